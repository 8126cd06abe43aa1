package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

/**
 * A subcategory; its list label is its name.
 */
public class Vocabulary implements Named,Serializable{
    public int id;
    public String name;
    public int categoryId;
    public int number;

    @Override
    public String getName() {
        return name;
    }
}
