package de.quatanor.lateinTrainer.database.model;

/**
 * Serializable through Inflectable, although it does not declare it itself.
 */
public class Adjective extends Inflectable{
    public String latin;
    public String translation;

    public AdjectiveDeclension declension;
    public String stem;

    public enum AdjectiveDeclension{
        AO_DECL,
        THIRD_DECL,
        IRREG_DECL
    }

}
