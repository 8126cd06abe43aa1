/*
 * Shows a word's stored data: its forms by word type and its translations. newInstance packs the
 * word and two flags into a tab spec. onCreateView reads them back, picks a layout for verbs,
 * adjectives, nouns or other words, fills its fields, and then fills or hides the translation
 * rows. When extended questions are on and the caller asked for hiding, the plain word layout is
 * used and no inflection fields are filled.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.model.Adjective;
import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.database.model.Verb;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.ui.TabSpec;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.Labels;

public class WordDataFragment extends Fragment {

	private Word word;
	private View rootView;
	/**
	 * These defaults apply when the arguments lack the matching key.
	 */
	private boolean showAllTranslations = true;
	private boolean hideDataFieldsIfNecessary = false;
	/**
	 * Read once, when the fragment is constructed.
	 */
	private Settings settings = Settings.getInstance();
	
	
	/**
	 * Looks the field up in rootView, so it must run after the layout is inflated; an empty text
	 * is shown as a dash.
	 */
	private void setFieldText(int id, String text){
		TextView field = (TextView) rootView.findViewById(id);
		
		
		if (text.equals("")){
			field.setText("-");
		} else {
			field.setText(text);
		}
	}
	
	private void fillVerbFields(){
		Verb verb = (Verb) word.inflection;
		
		setFieldText(R.id.present, verb.present);
		setFieldText(R.id.perfect, verb.perfect);
		setFieldText(R.id.ppp, verb.ppp);
		setFieldText(R.id.conjugation, Labels.peekInstance().conjugationLabel(verb.conjugation));
	}
	
	private void fillAdjectiveFields(){
		Adjective adjective = (Adjective) word.inflection;
		
		setFieldText(R.id.genetive, adjective.genitive);
		setFieldText(R.id.feminine, adjective.feminine);
		setFieldText(R.id.neuter, adjective.neuter);
		setFieldText(R.id.declension, Labels.peekInstance().adjectiveDeclensionLabel(adjective.declension));
	}
	
	private void fillNounFields(){
		Noun noun = (Noun) word.inflection;
		
		setFieldText(R.id.gender, Labels.peekInstance().genderLabel(noun));
		setFieldText(R.id.genetive, noun.genitive);
		setFieldText(R.id.declension, Labels.peekInstance().nounDeclensionLabel(noun.declension));
	}
	
	/**
	 * The arguments are read back in onCreateView under the same keys.
	 */
	public static TabSpec newInstance(Word word, boolean showAllTranslations, boolean hideDataFieldsIfNecessary){
		Bundle bundle = new Bundle();
		bundle.putSerializable("word", word);
		bundle.putBoolean("show-all-translations", showAllTranslations);
		bundle.putBoolean("hide-data-fields-if-necessary", hideDataFieldsIfNecessary);
		return new TabSpec(WordDataFragment.class, bundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		
		if (getArguments() != null){
			Bundle arguments = getArguments();
			word = (Word) arguments.getSerializable("word");
			if (arguments.containsKey("show-all-translations")){
				showAllTranslations = arguments.getBoolean("show-all-translations");
			}
			if (arguments.containsKey("hide-data-fields-if-necessary")){
				hideDataFieldsIfNecessary = arguments.getBoolean("hide-data-fields-if-necessary");
			}
		}
		if (word != null){
			if (settings.showExtendedQuestions && hideDataFieldsIfNecessary){
				// Hide fields for data
				rootView = inflater.inflate(R.layout.fragment_data_word, container,
						false);
			} else {
				// Each case inflates first and fills second, since the fill methods find their
				// fields in rootView.
				switch (word.type){
				case VERB:
					rootView = inflater.inflate(R.layout.fragment_data_verb, container,
							false);
					fillVerbFields();
					break;
				case ADJECTIVE:
					rootView = inflater.inflate(R.layout.fragment_data_adjective, container,
							false);
					fillAdjectiveFields();
					break;
				case NOUN:
					rootView = inflater.inflate(R.layout.fragment_data_noun, container,
							false);
					fillNounFields();
					break;
				default:
					rootView = inflater.inflate(R.layout.fragment_data_word, container,
							false);
				}
			}

			// Example: the translation "good" with other translations "brave" shows "good, brave";
			// with no others it shows just "good".
			if (showAllTranslations){
				((TextView) rootView.findViewById(R.id.translation)).setText(word.translation + (TextUtils.isEmpty(word.otherTranslations) ? "" : (", " + word.otherTranslations)));
			} else if (TextUtils.isEmpty(word.otherTranslations)){
				// When only the other translations are wanted and there are none, the heading and
				// value rows disappear; otherwise the heading is relabelled and only the other
				// translations are shown.
				rootView.findViewById(R.id.translation_text).setVisibility(View.GONE);
				rootView.findViewById(R.id.translation).setVisibility(View.GONE);
			} else {
				((TextView) rootView.findViewById(R.id.translation_text)).setText(getString(R.string.other_translations));
				((TextView) rootView.findViewById(R.id.translation)).setText(word.otherTranslations);
			}
		}

		
		// rootView is only assigned when a word is present.
		return rootView;
	}
}
