/*
 * Dictionary entry holding the Latin text, main and other translations, a word type and its
 * inflection; getName returns the Latin text for list labels.
 */
package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

public class Word implements Named, Serializable{
    public int id;
    public String latin;
    public String translation;
    public String otherTranslations;

    public WordType type;
    public Inflectable inflection;

    @Override
    public String getName() {
        return latin;
    }

    public enum WordType{
        NOUN,
        VERB,
        ADJECTIVE,
        UNKNOWN,
    }

}
