/*
 * Supplies localized text for the trainer. A singleton, built from the first Context passed to
 * getInstance, maps question types, genders, declensions and conjugations to resource strings.
 * Static helpers build simple dialogs, collect word names and create per-question-type answer
 * counters. The instance methods need getInstance to have run, while peekInstance returns the
 * cached object, or null before that call. The enum-based labels index string arrays by ordinal,
 * so each array's order must follow its enum's declaration order.
 */
package de.quatanor.lateinTrainer.c;

import android.app.AlertDialog;
import android.content.Context;

import de.quatanor.lateinTrainer.database.model.Adjective.AdjectiveDeclension;
import de.quatanor.lateinTrainer.database.model.Named;
import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.database.model.Noun.NounDeclension;
import de.quatanor.lateinTrainer.database.model.Verb.VerbConjugation;
import de.quatanor.lateinTrainer.c.AnswerCheck.QuestionType;
import de.quatanor.lateinTrainer.english.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Labels
{

    /**
     * Keys are question types and values are R.string ids; the constructor fills in every type
     * except TOTAL.
     */
    private HashMap<AnswerCheck.QuestionType, Integer> labels;
    /**
     * This is the Context from the first getInstance call, and it is kept for every later string
     * lookup.
     */
    private Context context;
    private static Labels instance;
    /**
     * #RRGGBB hex color strings, from #FF0000 at index 0 to #05FF00 at the last index.
     */
    public static final String[] colors = { "#FF0000", "#FF0500", "#FF0A00", "#FF0F00", "#FF1400",
            "#FF1900", "#FF1E00", "#FF2300", "#FF2800", "#FF2D00", "#FF3200", "#FF3700", "#FF3C00",
            "#FF4100", "#FF4600", "#FF4B00", "#FF5000", "#FF5500", "#FF5A00", "#FF5F00", "#FF6400",
            "#FF6900", "#FF6E00", "#FF7300", "#FF7800", "#FF7D00", "#FF8200", "#FF8700", "#FF8C00",
            "#FF9100", "#FF9600", "#FF9B00", "#FFA000", "#FFA500", "#FFAA00", "#FFAF00", "#FFB400",
            "#FFB900", "#FFBE00", "#FFC300", "#FFC800", "#FFCD00", "#FFD200", "#FFD700", "#FFDC00",
            "#FFE100", "#FFE600", "#FFEB00", "#FFF000", "#FFF500", "#FFFF00", "#FAFF00", "#F5FF00",
            "#F0FF00", "#EBFF00", "#E6FF00", "#E1FF00", "#DCFF00", "#D7FF00", "#D2FF00", "#CDFF00",
            "#C8FF00", "#C3FF00", "#BEFF00", "#B9FF00", "#B4FF00", "#AFFF00", "#AAFF00", "#A5FF00",
            "#A0FF00", "#9BFF00", "#96FF00", "#91FF00", "#8CFF00", "#87FF00", "#82FF00", "#7DFF00",
            "#78FF00", "#73FF00", "#6EFF00", "#69FF00", "#64FF00", "#5FFF00", "#5AFF00", "#55FF00",
            "#50FF00", "#4BFF00", "#46FF00", "#41FF00", "#3CFF00", "#37FF00", "#32FF00", "#2DFF00",
            "#28FF00", "#23FF00", "#1EFF00", "#19FF00", "#14FF00", "#0FFF00", "#0AFF00", "#05FF00" };

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private Labels(final Context context) {
        this.context = context;
        labels = new HashMap<>();
        labels.put(QuestionType.ADJF, R.string.feminine_form);
        labels.put(QuestionType.ADJGENETIVE, R.string.genetive_adj);
        labels.put(QuestionType.ADJN, R.string.neuter_form);
        labels.put(QuestionType.DECLENSIONTYPE, R.string.declension_type);
        labels.put(QuestionType.CONJUGATIONTYPE, R.string.conjugation_type);
        labels.put(QuestionType.GENDER, R.string.gender);
        labels.put(QuestionType.GENETIVE, R.string.genetive);
        labels.put(QuestionType.PERFECT, R.string.perfect_form);
        labels.put(QuestionType.PPP, R.string.ppp_form);
        labels.put(QuestionType.PRESENT, R.string.present_form);
        labels.put(QuestionType.TRANSLATION, R.string.translations);
    }

    /**
     * Both the title and the message are resolved as string resource ids.
     */
    public static AlertDialog createMessageDialog(final Context context, final int title,
            final int message)
    {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getString(title));
        dialog.setMessage(context.getString(message));
        return dialog;
    }

    /**
     * The title is a resource id, but the message is used as given, so text built at runtime can
     * be shown.
     */
    public static AlertDialog createTitledDialog(final Context context, final int title,
            final String message)
    {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getString(title));
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * The first call builds the singleton; later calls return the same object and ignore their
     * context argument.
     */
    public static Labels getInstance(final Context context)
    {
        if (instance == null)
        {
            instance = new Labels(context);
        }
        return instance;
    }

    /**
     * Returns a new list of names in the collection's iteration order.
     */
    public static ArrayList<String> toNames(final Collection<? extends Named> series)
    {
        final ArrayList<String> l = new ArrayList<>();
        collectNames(l, series);
        return l;
    }

    /**
     * Appends to store without clearing it, so existing entries and duplicate names stay in the
     * list.
     */
    public static void collectNames(final List<String> store, final Collection<? extends Named> series)
    {
        for (final Named word : series)
        {
            store.add(word.getName());
        }
    }

    /**
     * Each call returns fresh zeroed counters for every type except TOTAL, so get(TOTAL) on the
     * result returns null.
     */
    public static HashMap<AnswerCheck.QuestionType, Counter> createCounterMap()
    {
        final HashMap<AnswerCheck.QuestionType, Counter> result = new HashMap<>();
        result.put(QuestionType.TRANSLATION, new Counter());
        result.put(QuestionType.ADJF, new Counter());
        result.put(QuestionType.ADJGENETIVE, new Counter());
        result.put(QuestionType.ADJN, new Counter());
        result.put(QuestionType.CONJUGATIONTYPE, new Counter());
        result.put(QuestionType.DECLENSIONTYPE, new Counter());
        result.put(QuestionType.GENDER, new Counter());
        result.put(QuestionType.GENETIVE, new Counter());
        result.put(QuestionType.PERFECT, new Counter());
        result.put(QuestionType.PPP, new Counter());
        result.put(QuestionType.PRESENT, new Counter());
        return result;
    }

    /**
     * Unlike getInstance, this never creates the object.
     */
    public static Labels peekInstance()
    {
        return instance;
    }

    /**
     * Maps a gender button's view id to its localized name; any other id returns the fixed text
     * "none".
     */
    public String genderButtonLabel(final int id)
    {
        // @formatter:off
        switch (id)
        {
        case R.id.gender_masculine:
            return context.getString(R.string.gender_masculine);
        case R.id.gender_neuter:
            return context.getString(R.string.gender_neuter);
        case R.id.gender_feminine:
            return context.getString(R.string.gender_feminine);

        default:
            return "none"; //$NON-NLS-1$
        }
        // @formatter:on
    }

    /**
     * The array is read on each call and indexed by enum ordinal, e.g. the constant with ordinal 2
     * gets the array's third entry; an array shorter than the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    public String adjectiveDeclensionLabel(final AdjectiveDeclension d)
    {
        final String[] labels = context.getResources().getStringArray(R.array.declensions_adjective);
        return labels[d.ordinal()];
    }

    /**
     * The noun array is indexed by ordinal in the same way, so its order must match
     * NounDeclension.
     */
    public String nounDeclensionLabel(final NounDeclension d)
    {
        final String[] labels = context.getResources().getStringArray(R.array.declensions_noun);
        return labels[d.ordinal()];
    }

    /**
     * The noun's gender letter m, f or n is matched case-insensitively.
     */
    public String genderLabel(final Noun noun)
    {
        // A null gender throws NullPointerException here.
        if (noun.gender.equalsIgnoreCase("m")) //$NON-NLS-1$
        {
            return context.getString(R.string.gender_masculine);
        } else if (noun.gender.equalsIgnoreCase("f")) //$NON-NLS-1$
        {
            return context.getString(R.string.gender_feminine);
        } else if (noun.gender.equalsIgnoreCase("n")) //$NON-NLS-1$
        {
            return context.getString(R.string.gender_neuter);
        } else
        {
            // This fallback text is not localized, e.g. gender "x" gives "Unknown gender: x".
            return "Unknown gender: " + noun.gender; //$NON-NLS-1$
        }
    }

    /**
     * The conjugation array is indexed by ordinal, so its order must follow VerbConjugation.
     */
    public String conjugationLabel(final VerbConjugation c)
    {
        final String[] labels = context.getResources().getStringArray(R.array.conjugations);
        return labels[c.ordinal()];
    }

    public String typeLabel(final QuestionType type)
    {
        // For TOTAL there is no entry, so id is null and the unboxing in getString throws
        // NullPointerException.
        final Integer id = labels.get(type);
        return context.getString(id);
    }
}
