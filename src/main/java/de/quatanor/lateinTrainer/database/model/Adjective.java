/*
 * Adjective forms (genitive, feminine and neuter) plus a declension class, tied to a word by
 * wordId.
 */
package de.quatanor.lateinTrainer.database.model;

public class Adjective extends Inflectable{
    public String genitive;
    public String feminine;

    public AdjectiveDeclension declension;
    public String neuter;

    public enum AdjectiveDeclension{
        AO_DECL,
        THIRD_DECL,
        IRREG_DECL
    }

}
