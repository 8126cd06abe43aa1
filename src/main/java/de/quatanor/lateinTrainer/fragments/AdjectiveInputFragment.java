/*
 * Builds the answer form for an adjective and turns the user's input into answer checks. When the
 * view is created, the genitive, feminine and neuter fields are hidden unless their setting is on
 * and the adjective has that form. The declension spinner is hidden unless its setting is on.
 * collectAnswers later tests the same conditions, so it only reads fields that are visible. The
 * word comes from the base class, which reads it from the fragment arguments in onCreate before
 * the view is built.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import de.quatanor.lateinTrainer.database.model.Adjective;
import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.AnswerCheck.QuestionType;
import de.quatanor.lateinTrainer.c.Labels;

import java.util.ArrayList;

public class AdjectiveInputFragment extends WordInputFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Inflate right layout
		View rootView = inflater.inflate(R.layout.fragment_input_adjective,
				container, false);
		
		Settings settings = Settings.getInstance();
		// The cast relies on createFragmentFor choosing this class only for adjective words.
		Adjective adjective = (Adjective)  word.inflection;
		
		if (!settings.askAdjGenitive || TextUtils.isEmpty(adjective.genitive)){
			hideViews(rootView, 
					R.id.genetive_edittext, 
					R.id.genetive_textview);
		}
		if (!settings.askAdjFeminine || TextUtils.isEmpty(adjective.feminine)){
			hideViews(rootView, 
					R.id.feminine_edittext, 
					R.id.feminine_textview);
		}
		if (!settings.askAdjNeuter || TextUtils.isEmpty(adjective.neuter)){
			hideViews(rootView, 
					R.id.neuter_edittext, 
					R.id.neuter_textview);
		}
		if (!settings.askAdjDeclension){
			hideViews(rootView, 
					R.id.declension_spinner, 
					R.id.declension_textview);
		}
		
		// Return Input View
		return rootView;
	}

	
	
	@Override
	public ArrayList<AnswerCheck> collectAnswers() {
		ArrayList<AnswerCheck> answers = new ArrayList<AnswerCheck>();
		Settings settings = Settings.getInstance();
		Adjective adjective = (Adjective)  word.inflection;
		// getView() is only non-null once onCreateView has run, so answers can be collected only
		// while the form exists.
		View rootView = getView();
		if (settings.askAdjGenitive && !TextUtils.isEmpty(adjective.genitive)){
			EditText editText = (EditText) rootView.findViewById(R.id.genetive_edittext);
			answers.add(new AnswerCheck(QuestionType.ADJGENETIVE, adjective.genitive, editText.getText().toString()));
		}
		if (settings.askAdjFeminine && !TextUtils.isEmpty(adjective.feminine)){
			EditText editText = (EditText) rootView.findViewById(R.id.feminine_edittext);
			answers.add(new AnswerCheck(QuestionType.ADJF, adjective.feminine, editText.getText().toString()));
		}
		if (settings.askAdjNeuter && !TextUtils.isEmpty(adjective.neuter)){
			EditText editText = (EditText) rootView.findViewById(R.id.neuter_edittext);
			answers.add(new AnswerCheck(QuestionType.ADJN, adjective.neuter, editText.getText().toString()));	
		}
		// Unlike the text forms, declension is asked even when the adjective has no value; the
		// expected text is the declension label, compared with the spinner's selected string.
		// Example: with all four settings on and an empty feminine, the list holds three checks in
		// the order genitive, neuter, declension.
		if (settings.askAdjDeclension){
			Spinner select = (Spinner) rootView.findViewById(R.id.declension_spinner);
			answers.add(new AnswerCheck(QuestionType.DECLENSIONTYPE, Labels.peekInstance().adjectiveDeclensionLabel(adjective.declension), (String) select.getSelectedItem()));
		}
		
		
		return answers;
	}

}
