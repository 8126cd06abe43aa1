/*
 * Category linked to its lection by lectionId; its name serves as its list label.
 */
package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

public class Category implements Named,Serializable{
    public int id;
    public int lectionId;
    public int number;
    public String name;

    @Override
    public String getName() {
        return name;
    }
}
