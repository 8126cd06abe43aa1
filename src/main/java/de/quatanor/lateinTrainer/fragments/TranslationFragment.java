/*
 * Offers a multiple-choice translation. newInstance packs the word and the candidate strings into
 * a TabSpec, onCreate reads the candidates back, and onCreateView builds one radio button per
 * candidate. collectAnswers turns the checked button into one TRANSLATION AnswerCheck against
 * word.translation. onSaveInstanceState stores the checked button's id so a recreated view can
 * restore it.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.ui.TabSpec;

import java.util.ArrayList;

public class TranslationFragment extends WordInputFragment {

    private ArrayList<String> translations;

    public static TabSpec newInstance(Word word, ArrayList<String> translations) {
        final Bundle args = new Bundle();
        args.putSerializable("word", word);
        // Only "translations" is read back in onCreate(Bundle).
        args.putSerializable("translations", translations);
        return new TabSpec(TranslationFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_input_translations, container, false);

        RadioGroup translations_radiogroup = (RadioGroup)v.findViewById(R.id.translations_radiogroup);

        // Button ids are assigned from 50 upward in list order, so three candidates get 50, 51 and
        // 52. The restore test below treats 0 as no saved choice, which never collides with these
        // ids.
        int i = 50;
        for (String translation : translations) {
            RadioButton radiobutton = (RadioButton)inflater.inflate(R.layout.translation_radiobutton, null);
            radiobutton.setId(i++);
            radiobutton.setText(translation);
            translations_radiogroup.addView(radiobutton);
        }

        // The saved value is a view id, not a list position. Re-checking it on the freshly built
        // group works because the ids are regenerated identically from the same list.
        if (savedInstanceState != null && savedInstanceState.getInt("state-selected-index") != 0) {
            translations_radiogroup.check(savedInstanceState.getInt("state-selected-index"));
        }

        return v;
    }

    @Override
    public ArrayList<AnswerCheck> collectAnswers() {
        ArrayList<AnswerCheck> questions = new ArrayList<>();

        RadioGroup translations_radiogroup = (RadioGroup) getView().findViewById(R.id.translations_radiogroup);
        // getCheckedRadioButtonId returns -1 when nothing is checked. Either branch adds exactly
        // one entry, using an empty answer when no choice was made.
        if (translations_radiogroup.getCheckedRadioButtonId() != -1){
            // get selected radio button from radioGroup
            RadioButton radioButton = (RadioButton)getView().findViewById(translations_radiogroup.getCheckedRadioButtonId());
            questions.add(new AnswerCheck(AnswerCheck.QuestionType.TRANSLATION, word.translation, radioButton.getText().toString()));
        } else {
            // nothing has been selected
            questions.add(new AnswerCheck(AnswerCheck.QuestionType.TRANSLATION, word.translation, ""));
        }

        return questions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        translations = args.getStringArrayList("translations");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        RadioGroup translations_radiogroup = (RadioGroup) getView().findViewById(R.id.translations_radiogroup);
        // Stores -1 when nothing is checked. On restore that value is non-zero, so it is passed to
        // check, which with -1 clears the selection.
        outState.putInt("state-selected-index", translations_radiogroup.getCheckedRadioButtonId());
    }
}
