package de.quatanor.lateinTrainer.database.model;

/**
 * Plain data holder. Fields are set directly by callers.
 */
public class Reference {
    public String title;
    public int page;
}
