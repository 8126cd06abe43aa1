package de.quatanor.lateinTrainer.database.model;

/**
 * Common label source for list entries. Word returns its latin field.
 */
public interface Named {
    public String getName();
}
