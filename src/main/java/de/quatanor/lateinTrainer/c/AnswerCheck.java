package de.quatanor.lateinTrainer.c;

import java.io.Serializable;

public class AnswerCheck implements Serializable
{

    private boolean correct = false;
    private boolean checked = false;
    public QuestionType type;
    public String solution;
    public String entered;

    public AnswerCheck(final QuestionType t, final String correctAnswer, final String enteredAnswer) {
        type = t;
        solution = correctAnswer;
        entered = enteredAnswer;
    }

    /**
     * The result is computed once and cached, so later edits to solution or entered do not change
     * it. Null answers throw NullPointerException.
     */
    synchronized public boolean isCorrect()
    {
        if (!checked)
        {
            final String enteredText = entered.trim();
            final String solutionText = solution.trim();

            // Exact match ignores case and surrounding spaces; the suffix rules are case-sensitive
            // and need at least 2 characters, e.g. "amo" entered for the solution "ego amo" is
            // right, while "a" is right only for "a" or "A".
            correct = enteredText.equalsIgnoreCase(solutionText) ||
                    (enteredText.length() >= 2 && (
                            solutionText.endsWith(enteredText) ||
                                    solutionText.endsWith(enteredText + " sum") // complete 1st person singular
                            ));
            checked = true;
        }

        return correct;
    }

    public static enum QuestionType
    {
        GENDER,
        DECLENSIONTYPE,
        GENETIVE,
        CONJUGATIONTYPE,
        TRANSLATION,
        PRESENT,
        PERFECT,
        PPP,
        ADJGENETIVE,
        ADJF,
        ADJN,
        /**
         * Has no label in Labels and no counter in createCounterMap().
         */
        TOTAL;
    }
}
