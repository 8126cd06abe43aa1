/*
 * Quote in Latin with its translation and author, keyed by id.
 */
package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

public class Quote implements Serializable {
    public String latin;
    public String translation;
    public String author;

    public int id;
}
