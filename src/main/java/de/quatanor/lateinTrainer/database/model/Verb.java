/*
 * Verb forms (present, perfect and ppp) plus a conjugation class, linked to the word through the
 * inherited wordId.
 */
package de.quatanor.lateinTrainer.database.model;

public class Verb extends Inflectable{
    public String present;
    public String perfect;

    public VerbConjugation conjugation;
    public String ppp;

    public enum VerbConjugation{
        A_CON,
        E_CON,
        I_CON,
        CONS_CON,  //consonantic conjugation
        MIX_CON,
        IRREG_CON  //irregular conjugation
    }

}
