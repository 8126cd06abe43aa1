/*
 * Quizzes the principal parts and the conjugation of a verb. onCreateView hides each input whose
 * setting is off or whose stored form is empty. collectAnswers later reads the remaining inputs
 * back into AnswerCheck entries. Both methods apply the same per-field conditions from the
 * Settings singleton to the verb taken from the inherited word, so a field is read only when it
 * was left visible. collectAnswers relies on getView(), so it must run after the view exists.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.model.Verb;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.ui.Settings;

import java.util.ArrayList;

public class InputVerbFragment extends WordInputFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_input_verb, container, false);
        Settings settings = Settings.getInstance();
        // The word's inflection is cast to Verb, and collectAnswers repeats the same cast and the
        // same checks. Changing a condition here needs the matching change there.
        Verb verb = (Verb)word.inflection;
        if (!settings.askVerbPresent || TextUtils.isEmpty(verb.present)) {
            hideViews(v, R.id.present_edittext, R.id.present_textview);
        }
        // With the perfect hidden, the present field's keyboard action becomes Done and the
        // fullscreen extract editor is suppressed. The block below does the same for the perfect
        // field when the PPP is hidden.
        if (!settings.askVerbPerfect || TextUtils.isEmpty(verb.perfect)) {
            hideViews(v, R.id.perfect_edittext, R.id.perfect_textview);
            ((TextView)v.findViewById(R.id.present_edittext)).setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        }
        if (!settings.askVerbPpp || TextUtils.isEmpty(verb.ppp)) {
            hideViews(v, R.id.ppp_edittext, R.id.ppp_textview);
            ((TextView)v.findViewById(R.id.perfect_edittext)).setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        }
        // Unlike the three text fields, conjugation is tested only against its setting, with no
        // check on the verb's data.
        if (!settings.askVerbConjugation) {
            hideViews(v, R.id.conjugation_spinner, R.id.conjugation_textview);
        }
        return v;
    }

    @Override
    public ArrayList<AnswerCheck> collectAnswers() {
        ArrayList<AnswerCheck> questions = new ArrayList<>();
        Settings settings = Settings.getInstance();
        Verb verb = (Verb)word.inflection;

        // Entries are appended in the fixed order present, perfect, PPP, conjugation, and each
        // pairs the stored form as expected value with the typed text. Example: askVerbPerfect on
        // but an empty verb.perfect yields no PERFECT entry, matching the hidden field.
        if (settings.askVerbPresent && !TextUtils.isEmpty(verb.present)) {
            EditText editText = (EditText)getView().findViewById(R.id.present_edittext);
            questions.add(new AnswerCheck(AnswerCheck.QuestionType.PRESENT, verb.present, editText.getText().toString()));
        }

        if (settings.askVerbPerfect && !TextUtils.isEmpty(verb.perfect)) {
            EditText editText = (EditText)getView().findViewById(R.id.perfect_edittext);
            questions.add(new AnswerCheck(AnswerCheck.QuestionType.PERFECT, verb.perfect, editText.getText().toString()));
        }

        if (settings.askVerbPpp && !TextUtils.isEmpty(verb.ppp)) {
            EditText editText = (EditText)getView().findViewById(R.id.ppp_edittext);
            questions.add(new AnswerCheck(AnswerCheck.QuestionType.PPP, verb.ppp, editText.getText().toString()));
        }

        if (settings.askVerbConjugation) {
            Spinner spinner = (Spinner)getView().findViewById(R.id.conjugation_spinner);
            // The expected value is the label text for verb.conjugation, compared with the
            // spinner's selected item, which the cast assumes to be a String.
            questions.add(
                    new AnswerCheck(
                            AnswerCheck.QuestionType.CONJUGATIONTYPE,
                            Labels.peekInstance().conjugationLabel(verb.conjugation),
                            (String)spinner.getSelectedItem()
                    )
            );
        }

        return questions;
    }
}
