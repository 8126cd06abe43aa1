/*
 * Adapter that shows each quote as its Latin text and translation in double quotes, plus its
 * author, reusing recycled rows and reading entries from the list it was built with.
 */
package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.model.Quote;
import de.quatanor.lateinTrainer.english.R;

import java.util.ArrayList;

public class QuoteAdapter extends ArrayAdapter<Quote> {

    private ArrayList<Quote> list;

    public QuoteAdapter(Context context, ArrayList<Quote> list) {
        super(context, R.layout.list_item_quote, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_quote, null);
        }

        // Reads the stored list directly rather than through getItem, so the position must lie
        // within that list.
        Quote q = list.get(position);

        // A null entry returns the row unchanged, so a recycled row keeps the previous quote's
        // text.
        if (q != null) {
            TextView latin = (TextView) convertView.findViewById(R.id.latin);
            TextView translation = (TextView) convertView.findViewById(R.id.translation);
            TextView author = (TextView) convertView.findViewById(R.id.author);

            // Each text view is optional; a layout without one simply skips that field.
            if (latin != null)
                latin.setText('\"' + q.latin + '\"');

            if (translation != null)
                translation.setText('\"' + q.translation + '\"');

            if (author != null)
                author.setText(q.author);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
