/*
 * Pairs a locale string with a database version number.
 */
package de.quatanor.lateinTrainer.database.model;

public class Reference {
    public String locale;
    public int dbVersion;
}
