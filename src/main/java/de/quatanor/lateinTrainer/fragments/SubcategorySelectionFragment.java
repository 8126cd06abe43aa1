/*
 * Lists the subcategories of one category with checkboxes and reports which ones are checked. The
 * adapter is created in onCreate and bound to the list in onCreateView. setCategory loads the
 * category's vocabulary groups from the database and replaces the adapter's names.
 * getSelectedSubcategories maps checked positions back to the loaded list, and the select-all and
 * select-none buttons check or uncheck every row.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Vocabulary;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.Labels;

import java.util.ArrayList;
import java.util.List;

public class SubcategorySelectionFragment extends Fragment {

	private Category category;
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private List<String> subcategoryNames;
	private List<Vocabulary> subcategories;
	private View rootView;
	
	
	private void loadSubcategories(){
		subcategories = DatabaseProvider.getInstance().getSubcategories(category);
		subcategoryNames = Labels.toNames(subcategories);
		adapter.clear();
		for (String subcategory : subcategoryNames) {
			adapter.add(subcategory);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_selection_subcategory,
				container, false);

		
		rootView.findViewById(R.id.btn_select_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAllChecked(true);				
			}
		});
		rootView.findViewById(R.id.btn_select_none).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAllChecked(false);				
			}
		});
		listView = (ListView) rootView.findViewById(R.id.subcategories);
		listView.setAdapter(adapter);
		return rootView;
	}

	public ArrayList<Vocabulary> getSelectedSubcategories() {
		ArrayList<Vocabulary> return_list = new ArrayList<Vocabulary>();
		// Relies on toNames giving one name per subcategory in the same order, so that position i
		// matches subcategories.get(i).
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				return_list.add(subcategories.get(i));
			}
		}
		return return_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice);
	}

	/**
	 * Needs onCreate to have run, since loading fills the adapter; calling it again replaces the
	 * previous rows.
	 */
	public void setCategory(Category category){
		this.category = category;
		loadSubcategories();
	}
	/**
	 * Works on listView, so it needs onCreateView to have run.
	 */
	public void setAllChecked(boolean checked){
		for (int i = 0; i < listView.getCount(); i++) {
			listView.setItemChecked(i, checked);
		}
	}
}
