package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.english.R;

import java.util.List;

/**
 * Each row shows one checked answer. Wrong answers show the entered text in the wrong colour plus
 * the solution. Right answers show only the entered text.
 */
public class SolutionAdapter extends ArrayAdapter<AnswerCheck> {

    private List<AnswerCheck> solutions;

    public SolutionAdapter(Context context, List<AnswerCheck> solutions) {
        super(context, 0, solutions);
        this.solutions = solutions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_solution, null);
        }

        AnswerCheck check = solutions.get(position);

        if (check != null) {
            TextView type = (TextView) convertView.findViewById(R.id.type);
            TextView text = (TextView) convertView.findViewById(R.id.entered);

            type.setText(Labels.peekInstance().typeLabel(check.type));

            // The right view and image are set in both branches, because recycled rows may carry
            // the other state.
            if (!check.isCorrect()) {

                text.setTextColor(getContext().getResources().getColor(R.color.wrong));

                ImageView img = (ImageView) convertView.findViewById(R.id.image_view);
                TextView solutionText = (TextView) convertView.findViewById(R.id.right);

                solutionText.setVisibility(View.VISIBLE);
                solutionText.setText(check.solution);
                img.setImageResource(R.drawable.wrong);

                text.setText(check.entered);
            } else {
                ImageView img = (ImageView) convertView.findViewById(R.id.image_view);
                TextView right = (TextView) convertView.findViewById(R.id.right);
                right.setVisibility(View.GONE);
                img.setImageResource(R.drawable.right);
                // a recycled row may carry the wrong colour; the type label keeps the plain one
                text.setTextColor(type.getTextColors());

                // Lengths differ, for example "amo" entered for the solution "ego amo", which shows
                // "amo (ego amo)". Equal lengths show only the entered text.
                if (check.entered.length() != check.solution.length())
                    text.setText(check.entered + " (" + check.solution + ')');
                else
                    text.setText(check.entered);
            }
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
