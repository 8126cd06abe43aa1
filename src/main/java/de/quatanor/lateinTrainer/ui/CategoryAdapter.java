/*
 * Lists lections and categories in one mixed list. getView picks the row layout by the element's
 * runtime type, and isEnabled lets only category rows be selected, so lection rows act as headers.
 */
package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Lection;
import de.quatanor.lateinTrainer.english.R;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Object> {

    public CategoryAdapter(Context context, List<Object> categories)
    {
        super(context, R.layout.list_item_category, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused; every call inflates a fresh row, so a recycled lection row
        // cannot end up showing a category.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Object elem = getItem(position);

        View rowView = null;

        if(elem instanceof Lection){
            Lection lection = (Lection) elem;
            rowView = inflater.inflate(R.layout.list_item_lection, parent, false);
            TextView lectionNameView = (TextView) rowView.findViewById(R.id.name);
            // Lection number 3 named Verbs shows as 3. Verbs.
            lectionNameView.setText(String.valueOf(lection.number) + ". " + lection.name);
        }

        if(elem instanceof Category){
            Category category = (Category) elem;

            rowView = inflater.inflate(R.layout.list_item_category, parent, false);
            ((TextView) rowView.findViewById(R.id.name)).setText(category.name);
        }

        return rowView;
    }

    public boolean isEnabled(int position)
    {
        // Lection rows report themselves as disabled, so the list ignores clicks on them.
        return getItem(position) instanceof Category;
    }
}
