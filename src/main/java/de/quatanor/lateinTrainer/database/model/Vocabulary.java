package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

/**
 * Its list label is the latin field, not a separate name.
 */
public class Vocabulary implements Named,Serializable{
    public int number;
    public String latin;
    public int startNumber;
    public int endNumber;

    @Override
    public String getName() {
        return latin;
    }
}
