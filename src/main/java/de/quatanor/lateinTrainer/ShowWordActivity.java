/*
 * Shows one word, looked up by the id passed in the intent: its Latin form, its grammatical data
 * in a WordDataFragment, and a click handler that opens the matching inflection table. onCreate
 * builds maps from declension or conjugation to table layout. showTable reads these maps and
 * treats 0 as "no generic table". It then falls back to a map keyed by localized strings for
 * irregular words. If the result is still 0, a dialog reports that no table is available.
 */
package de.quatanor.lateinTrainer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Adjective;
import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.database.model.Verb;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.fragments.WordDataFragment;
import de.quatanor.lateinTrainer.c.Labels;

import java.util.HashMap;

public class ShowWordActivity extends LocaleAdActivity {

	/**
	 * Map values are layout resource ids; 0 marks a class that has no generic table.
	 */
	private HashMap<Adjective.AdjectiveDeclension, Integer> adjLayouts;
	private HashMap<Noun.NounDeclension, Integer> nounLayouts;
	private HashMap<String, Integer> unregLayouts;
	private HashMap<Verb.VerbConjugation, Integer> verbLayouts;

	/** The word for which the infos are shown */
	private Word word;

	private void initLayoutMaps() {
		nounLayouts = new HashMap<Noun.NounDeclension, Integer>();
		verbLayouts = new HashMap<Verb.VerbConjugation, Integer>();
		adjLayouts = new HashMap<Adjective.AdjectiveDeclension, Integer>();
		unregLayouts = new HashMap<String, Integer>();

		nounLayouts.put(Noun.NounDeclension.A_DECL, R.layout.layout_table_noun_a);
		nounLayouts.put(Noun.NounDeclension.E_DECL, R.layout.layout_table_noun_e);
		nounLayouts.put(Noun.NounDeclension.I_DECL, R.layout.layout_table_noun_i);
		nounLayouts.put(Noun.NounDeclension.O_DECL, R.layout.layout_table_noun_o);
		nounLayouts.put(Noun.NounDeclension.U_DECL, R.layout.layout_table_noun_u);
		nounLayouts.put(Noun.NounDeclension.CONS_DECL, R.layout.layout_table_noun_cons);
		nounLayouts.put(Noun.NounDeclension.MIX_DECL, R.layout.layout_table_noun_mix);
		// 0 is the sentinel that showTable reads as "irregular", which sends the lookup on to
		// unregLayouts.
		nounLayouts.put(Noun.NounDeclension.IRREG_DECL, 0);

		adjLayouts.put(Adjective.AdjectiveDeclension.AO_DECL, R.layout.layout_table_adj_ao);
		adjLayouts.put(Adjective.AdjectiveDeclension.THIRD_DECL, R.layout.layout_table_adj_third);
		adjLayouts.put(Adjective.AdjectiveDeclension.IRREG_DECL, 0);

		verbLayouts.put(Verb.VerbConjugation.A_CON, R.layout.layout_table_verb_a);
		verbLayouts.put(Verb.VerbConjugation.E_CON, R.layout.layout_table_verb_e);
		verbLayouts.put(Verb.VerbConjugation.I_CON, R.layout.layout_table_verb_i);
		verbLayouts.put(Verb.VerbConjugation.CONS_CON, R.layout.layout_table_verb_cons);
		verbLayouts.put(Verb.VerbConjugation.MIX_CON, R.layout.layout_table_verb_mix);
		verbLayouts.put(Verb.VerbConjugation.IRREG_CON, 0);

		// Keys are resource strings, so they match only when word.latin equals the string text
		// exactly.
		unregLayouts.put(getString(R.string.unreg_esse), R.layout.layout_table_word_esse);
		unregLayouts.put(getString(R.string.unreg_posse), R.layout.layout_table_word_posse);
		unregLayouts.put(getString(R.string.unreg_ire), R.layout.layout_table_word_ire);
	}

	private void showLatinWord() {
		TextView latinWord = (TextView) findViewById(R.id.latinWord);
		latinWord.setText(word.latin);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrieve the id of the word from the db
		int id = getIntent().getIntExtra("de.quatanor.lateinTrainer.wordId", 0);
		word = DatabaseProvider.getInstance().getWordById(id);
		// Fills word.inflection, which showTable casts according to the word type.
		DatabaseProvider.getInstance().loadInflection(word);

		setContentView(R.layout.layout_word_data);
		// Display the word's grammatical infos
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_data) == null) {
			WordDataFragment fragment = (WordDataFragment) WordDataFragment.newInstance(word, true, false).createFragment(this);
			addFragment(R.id.fragment_data, fragment);
		}

		showLatinWord();

		// The maps are built at the end of onCreate. showTable runs from a click after that, so
		// the maps already exist.
		initLayoutMaps();
	}

	/**
	 * Click handler from the layout. Example: a noun with O_DECL gets layout_table_noun_o. An
	 * IRREG_DECL noun gets 0 and is then looked up by its Latin text in unregLayouts.
	 */
	public void showTable(View view) {
		DatabaseProvider.getInstance().loadInflection(word);

		int layout = 0;
		switch (word.type) {
		case NOUN:
			// The declension must be a key in nounLayouts, because the result of get is unboxed
			// into an int.
			layout = nounLayouts.get(((Noun) word.inflection).declension);
			break;

		case VERB:
			layout = verbLayouts.get(((Verb) word.inflection).conjugation);
			break;

		case ADJECTIVE:
			layout = adjLayouts.get(((Adjective) word.inflection).declension);
			break;

		default:
			layout = 0;
			break;
		}

		// Unregelmäßig?
		if (layout == 0) {
			if (unregLayouts.containsKey(word.latin)) {
				layout = unregLayouts.get(word.latin);
			}
		}

		// TableActivity receives only the layout id and inflates it itself.
		if (layout != 0) {
			Intent intent = TableActivity.createIntent(ShowWordActivity.this, layout);
			startActivity(intent);
		} else {
			// Show error
			AlertDialog dialog = Labels.createMessageDialog(ShowWordActivity.this, R.string.sorry, R.string.table_not_available);
			// The listener is empty, so the button only closes the dialog.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		}
	}

}
// end ShowWordActivity
