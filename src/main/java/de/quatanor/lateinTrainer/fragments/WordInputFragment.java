/*
 * Base class of the per-type answer forms. createFragmentFor chooses the fragment class for a
 * word's type and packs the word into arguments, and onCreate reads it back into word for
 * subclasses. Used as is for other types, it shows an empty layout and yields no answers.
 * Subclasses override onCreateView and collectAnswers and hide rows through hideViews.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.ui.TabSpec;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.AnswerCheck;

import java.util.ArrayList;

public class WordInputFragment extends Fragment {

	protected Word word;

	public static TabSpec createFragmentFor(Word word) {
		Class<? extends WordInputFragment> newFragmentClass = null;
		Bundle args = new Bundle();
		args.putSerializable("word", word);

		switch (word.type) {
		case ADJECTIVE:
			newFragmentClass = AdjectiveInputFragment.class;
			break;
		case NOUN:
			newFragmentClass = NounInputFragment.class;
			break;
		case VERB:
			newFragmentClass = InputVerbFragment.class;
			break;
		default:
			newFragmentClass = WordInputFragment.class;
			break;
		}
		return newFragmentClass != null ? new TabSpec(newFragmentClass, args)
				: null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_input_empty,
				container, false);

		return rootView;
	}

	public ArrayList<AnswerCheck> collectAnswers() {
		return new ArrayList<AnswerCheck>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Needs arguments holding the word, as createFragmentFor supplies.
		word = (Word) bundle.getSerializable("word");
	}

	protected void hideViews(View rootView, int... viewIds) {
		for (int id : viewIds) {
			// GONE removes the row from the layout entirely; each id must exist in rootView.
			rootView.findViewById(id).setVisibility(View.GONE);
		}
	}
}
