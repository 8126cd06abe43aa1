/*
 * Builds the answer form for a noun and collects the user's answers as checks. Gender and
 * declension fields are hidden when their setting is off, and the genitive field is also hidden
 * when the noun has no genitive. collectAnswers reads exactly the fields that stayed visible. The
 * noun comes from the word that the base class loads from the arguments in onCreate.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.AnswerCheck.QuestionType;
import de.quatanor.lateinTrainer.c.Labels;

import java.util.ArrayList;

public class NounInputFragment extends WordInputFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate right fragment layout
		View rootView = inflater.inflate(R.layout.fragment_input_noun,
				container, false);
				
		Settings settings = Settings.getInstance();
		Noun noun = (Noun) word.inflection;
		// These conditions must mirror those in collectAnswers; gender and declension are asked
		// whenever their setting is on, the genitive only if the noun has one.
		if (!settings.askNounGender) {
			hideViews(rootView, R.id.gender_radioGroup, R.id.gender_textview);
		}
		if (!settings.askNounGenitive || TextUtils.isEmpty(noun.genitive)) {
			hideViews(rootView, R.id.genetive_edittext,
					R.id.genetive_textview);
		}
		if (!settings.askNounDeclension) {
			hideViews(rootView, R.id.declension_spinner,
					R.id.declension_textview);
		}
		return rootView;
	}

	@Override
	public ArrayList<AnswerCheck> collectAnswers() {
		Noun noun = (Noun) word.inflection;

		ArrayList<AnswerCheck> answerChecks = new ArrayList<AnswerCheck>();

		// getView() is only set once onCreateView has run, so this must be called while the form
		// exists.
		View view = getView();
		Settings settings = Settings.getInstance();

		if (settings.askNounGender) {
			RadioGroup radioGroup = (RadioGroup) view
					.findViewById(R.id.gender_radioGroup);
			// Both sides are compared as labels: the expected one comes from the noun, the given
			// one from the checked button's id, which is -1 when no button is checked.
			answerChecks.add(new AnswerCheck(QuestionType.GENDER, Labels
					.peekInstance().genderLabel(noun),
					Labels.peekInstance().genderButtonLabel(radioGroup.getCheckedRadioButtonId())));
		}
		if (settings.askNounGenitive
				&& !TextUtils.isEmpty(noun.genitive)) {
			EditText editText = (EditText) view
					.findViewById(R.id.genetive_edittext);
			answerChecks.add(new AnswerCheck(QuestionType.GENETIVE, noun.genitive, editText
					.getText().toString()));
		}
		if (settings.askNounDeclension) {
			Spinner select = (Spinner) view
					.findViewById(R.id.declension_spinner);
			String selectedItem = (String) select.getSelectedItem();
			// Checks are added in a fixed order: gender, genitive, declension. With all three
			// settings on and an empty genitive, two checks result.
			answerChecks.add(new AnswerCheck(QuestionType.DECLENSIONTYPE, Labels.peekInstance().nounDeclensionLabel(noun.declension), selectedItem));
		}

		return answerChecks;
	}
}
