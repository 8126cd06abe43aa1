/*
 * Base of the noun, verb and adjective forms; wordId links them to their word.
 */
package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

public abstract class Inflectable implements Serializable {
    public int wordId;
}
