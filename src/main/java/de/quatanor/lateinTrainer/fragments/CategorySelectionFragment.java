/*
 * Shows lections and their categories as one flat list. onCreate loads the lection groups from the
 * database and flattens them so that each lection row is followed by its categories, then hands
 * the mixed list to the adapter. When a choice mode is set, the checked position is written to the
 * saved state and checked again when the view is recreated.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Lection;
import de.quatanor.lateinTrainer.ui.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment presents a list of available categories.
 * 
 */
public class CategorySelectionFragment extends ListFragment {
	private List<Object> listItems;
	private List<Pair<Lection, List<Category>>> categoryGroups;
	private CategoryAdapter		adapter;

	private void setSelectedIndex(int position) {
		if (position == -1) {
			getListView().setItemChecked(position, false);
		} else {
			getListView().setItemChecked(position, true);
		}
	}

	/**
	 * Must be called after the list view exists; without a choice mode no row counts as checked,
	 * so onSaveInstanceState saves nothing.
	 */
	public void setSingleChoiceMode() {
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryGroups = DatabaseProvider.getInstance().getLectionsWithCategories();

		//Build the list items
		listItems = new ArrayList<Object>();
		// Example: two lections with two and one categories give five rows, with the lections at
		// positions 0 and 3.
		for (Pair<Lection, List<Category>> p : categoryGroups){
		    listItems.add(p.first);
		    for (Category category : p.second){
		        listItems.add(category);
		    }
		}

		//And finally create an adapter and use it
		adapter = new CategoryAdapter(getActivity(), listItems);
		setListAdapter(adapter);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restore selection state
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("state-selected-index")) {
			setSelectedIndex(savedInstanceState.getInt("state-selected-index"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// save instance state
		super.onSaveInstanceState(outState);
		ListView listView = getListView();
		// If several rows are checked the last index wins; with none, the key is not written and
		// onViewCreated restores nothing.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				outState.putInt("state-selected-index", i);
			}
		}
	}
}
