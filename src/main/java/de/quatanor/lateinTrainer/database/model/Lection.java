/*
 * Lection with a number and an id; its name serves as its list label.
 */
package de.quatanor.lateinTrainer.database.model;

public class Lection implements Named{
    public int number;
    public String name;
    public int id;

    @Override public String getName() {
        return name;
    }
}
