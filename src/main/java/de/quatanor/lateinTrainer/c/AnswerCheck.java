package de.quatanor.lateinTrainer.c;

import java.io.Serializable;

public class AnswerCheck implements Serializable
{

    private boolean correct = false;
    private boolean checked = false;
    public QuestionType type;
    public String given;
    public String expected;

    public AnswerCheck(final QuestionType t, final String givenAnswer, final String correctAnswer) {
        type = t;
        given = givenAnswer;
        expected = correctAnswer;
    }

    /**
     * The result is computed once and cached, so later edits to given or expected do not change
     * it. Null answers throw NullPointerException.
     */
    synchronized public boolean isCorrect()
    {
        if (!checked)
        {
            final String exp = expected.trim();
            final String giv = given.trim();

            // Exact match ignores case and surrounding spaces; the suffix rules are case-sensitive
            // and need at least 2 characters, e.g. expected "amo" accepts "ego amo", while
            // expected "a" accepts only "a" or "A".
            correct = exp.equalsIgnoreCase(giv) ||
                    (exp.length() >= 2 && (
                            giv.endsWith(exp) ||
                                    giv.endsWith(exp + " sum") // complete 1st person singular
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
