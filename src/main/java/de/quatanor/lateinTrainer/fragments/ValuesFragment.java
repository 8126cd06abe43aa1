/*
 * Shows a list of AnswerCheck results in a ListFragment, binding them through a SolutionAdapter
 * built from the list passed in by newInstance.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.ui.SolutionAdapter;
import de.quatanor.lateinTrainer.ui.TabSpec;

import java.util.ArrayList;

public class ValuesFragment extends ListFragment {

    private SolutionAdapter adapter;
    private ArrayList<AnswerCheck> values;

    /**
     * The list travels as a Serializable argument under "values". onCreate(Bundle) reads it back by the
     * same key.
     */
    public static TabSpec newInstance(ArrayList<AnswerCheck> values) {
        final Bundle args = new Bundle();
        args.putSerializable("values", values);
        return new TabSpec(ValuesFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The adapter is built and set here in onCreate, before any view exists, from the list
        // unpacked out of the fragment arguments.
        values = (ArrayList<AnswerCheck>)args.getSerializable("values");

        adapter = new SolutionAdapter(getActivity(), values);
        setListAdapter(adapter);
    }
}
