/*
 * Offers a chooser of inflection and reference tables. Each table group has its own spinner and
 * show button. showTable maps the clicked button to a group, looks up the spinner's selected text
 * in that group's map, and opens the layout it finds in TableActivity. The maps are keyed by
 * localized labels and are built in onCreate after the base class has applied the locale.
 */
package de.quatanor.lateinTrainer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.Labels;

import java.util.HashMap;

public class TableOverviewActivity extends LocaleAdActivity {

	public static Intent createIntent(Context context) {
		return new Intent(context, TableOverviewActivity.class);
	}

	/**
	 * Each map links a localized label to a table layout id. There is no 0 sentinel here: an
	 * unknown label is simply not a key.
	 */
	private HashMap<String, Integer> adjTables;
	private HashMap<String, Integer> miscTables;
	private HashMap<String, Integer> nounTables;
	private HashMap<String, Integer> unregTables;
	private HashMap<String, Integer> verbTables;

	/**
	 * Keys come from getString, so they follow the locale set in LocaleAdActivity.onCreate, which
	 * runs first.
	 */
	private void initTableMaps() {
		nounTables = new HashMap<String, Integer>();
		verbTables = new HashMap<String, Integer>();
		adjTables = new HashMap<String, Integer>();
		unregTables = new HashMap<String, Integer>();
		miscTables = new HashMap<String, Integer>();

		nounTables.put(getString(R.string.declension_a), R.layout.layout_table_noun_a);
		nounTables.put(getString(R.string.declension_e), R.layout.layout_table_noun_e);
		nounTables.put(getString(R.string.declension_i), R.layout.layout_table_noun_i);
		nounTables.put(getString(R.string.declension_o), R.layout.layout_table_noun_o);
		nounTables.put(getString(R.string.declension_u), R.layout.layout_table_noun_u);
		nounTables.put(getString(R.string.declension_cons), R.layout.layout_table_noun_cons);
		nounTables.put(getString(R.string.declension_mix), R.layout.layout_table_noun_mix);

		adjTables.put(getString(R.string.declension_ao), R.layout.layout_table_adj_ao);
		adjTables.put(getString(R.string.declension_third), R.layout.layout_table_adj_third);

		verbTables.put(getString(R.string.verb_a_con), R.layout.layout_table_verb_a);
		verbTables.put(getString(R.string.verb_e_con), R.layout.layout_table_verb_e);
		verbTables.put(getString(R.string.verb_i_con), R.layout.layout_table_verb_i);
		verbTables.put(getString(R.string.verb_cons_con), R.layout.layout_table_verb_cons);
		verbTables.put(getString(R.string.verb_mix_con), R.layout.layout_table_verb_mix);

		unregTables.put(getString(R.string.unreg_esse), R.layout.layout_table_word_esse);
		unregTables.put(getString(R.string.unreg_posse), R.layout.layout_table_word_posse);
		unregTables.put(getString(R.string.unreg_ire), R.layout.layout_table_word_ire);

		miscTables.put(getString(R.string.pronouns), R.layout.layout_table_pronouns);
		miscTables.put(getString(R.string.rel_pronouns), R.layout.layout_table_rel_pronouns);
		miscTables.put(getString(R.string.roman_calendar), R.layout.layout_table_calendar);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_table_overview);

		// The maps must exist before any button click, because showTable reads them.
		initTableMaps();
	}

	public void showTable(View view) {

		HashMap<String, Integer> layoutMap = null;
		Spinner spinner = null;
		// The button id selects the map and the spinner together; an unknown id returns without
		// doing anything.
		switch (view.getId()) {
		case R.id.show_noun_declension:
			layoutMap = nounTables;
			spinner = (Spinner) findViewById(R.id.declension_spinner);
			break;

		case R.id.show_verb_conj:
			layoutMap = verbTables;
			spinner = (Spinner) findViewById(R.id.conjugation_spinner);
			break;

		case R.id.show_adj_declension:
			layoutMap = adjTables;
			spinner = (Spinner) findViewById(R.id.declension_spinner_adj);
			break;

		case R.id.show_unreg_word:
			layoutMap = unregTables;
			spinner = (Spinner) findViewById(R.id.unreg_words_spinner);
			break;

		case R.id.show_misc_word:
			layoutMap = miscTables;
			spinner = (Spinner) findViewById(R.id.misc_spinner);
			break;
		default:
			return;
		}

		// The cast assumes the spinner's items are Strings.
		String selectedItem = (String) spinner.getSelectedItem();

		// A selected label with no entry in the map gets the "not available" dialog instead of a
		// null lookup.
		if (!layoutMap.containsKey(selectedItem)) {
			AlertDialog dialog = Labels.createMessageDialog(TableOverviewActivity.this, R.string.sorry, R.string.table_not_available);
			// The listener is empty, so the button only closes the dialog.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		} else {
			// Example: under show_noun_declension, selecting the declension_a label opens
			// layout_table_noun_a.
			Intent intent = TableActivity.createIntent(TableOverviewActivity.this, layoutMap.get(selectedItem));
			startActivity(intent);
		}
	}
}
// end TableOverviewActivity
