package de.quatanor.lateinTrainer.database.model;

/**
 * Common label source for list entries. Vocabulary and Word return their latin field.
 */
public interface Named {
    public String getName();
}
