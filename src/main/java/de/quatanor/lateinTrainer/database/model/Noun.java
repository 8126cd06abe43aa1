/*
 * Noun inflection data: gender string, genitive form and declension class, tied to its word
 * through the inherited wordId.
 */
package de.quatanor.lateinTrainer.database.model;

import java.io.Serializable;

public class Noun extends Inflectable implements Serializable{
    public String gender;
    public String genitive;

    public NounDeclension declension;

    public enum NounDeclension{
        A_DECL,
        E_DECL,
        I_DECL,
        O_DECL,
        U_DECL,
        CONS_DECL,   //consonantic declension
        MIX_DECL,
        IRREG_DECL   //irregular declension
    }
}
