/*
 * Adapter that shows each search hit as its Latin text and translation, without quotes, reusing
 * recycled rows and reading entries from the list passed in.
 */
package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.model.SearchResult;
import de.quatanor.lateinTrainer.english.R;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<SearchResult> {

    private ArrayList<SearchResult> list;

    public SearchResultAdapter(Context context, ArrayList<SearchResult> list) {
        super(context, R.layout.list_item_search_result, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_search_result, null);
        }

        // Indexes straight into the stored list, the same one handed to super.
        SearchResult entry = list.get(position);

        // For a null entry the recycled row is returned unchanged and keeps the earlier hit's
        // text.
        if (entry != null) {
            TextView latin = (TextView) convertView.findViewById(R.id.latin);
            TextView translation = (TextView) convertView.findViewById(R.id.translation);

            // Missing views are skipped, so the row layout may leave out either field.
            if(latin != null)
                latin.setText(entry.latin);

            if(translation != null)
                translation.setText(entry.translation);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
