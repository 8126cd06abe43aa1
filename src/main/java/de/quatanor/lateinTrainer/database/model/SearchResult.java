/*
 * One dictionary search hit: word id, Latin text and translation.
 */
package de.quatanor.lateinTrainer.database.model;

public class SearchResult {
    public int id;
    public String latin;
    public String translation;
}
