/*
 * Lets the user pick subcategories of the Category passed in the intent and returns them to the
 * caller. createIntent packs the category, and onCreate hands it to the fragment declared in the
 * layout. startLection sends the selected Vocabulary list back with result code 200 and closes the
 * activity.
 */
package de.quatanor.lateinTrainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Vocabulary;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.fragments.SubcategorySelectionFragment;

import java.util.ArrayList;

public class SubcategorySelectionActivity extends LocaleAdActivity {

	private SubcategorySelectionFragment subcategoryFragment;

	public static Intent createIntent(Context context, Category category) {
		Intent intent = new Intent(context, SubcategorySelectionActivity.class);
		intent.putExtra("category", category);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selection_subcategory);
		// The fragment is declared in the layout, so it exists once setContentView returns.
		subcategoryFragment = (SubcategorySelectionFragment) getSupportFragmentManager().findFragmentById(R.id.selection_subcategory_fragment);
		subcategoryFragment.setCategory((Category) getIntent().getSerializableExtra("category"));
	}

	public void startLection(View v) {
		ArrayList<Vocabulary> vocabularies = subcategoryFragment.getSelectedSubcategories();
		Intent intent = new Intent();
		intent.putExtra("selected-subcategories", vocabularies);
		// Uses the custom code 200 rather than RESULT_OK.
		setResult(200, intent);
		finish();
	}

}
// end SubcategorySelectionActivity
