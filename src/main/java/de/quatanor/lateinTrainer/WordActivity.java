/*
 * Runs one question round for a word. The user enters translations and, when extended questions
 * are enabled, grammatical data, then sees the solutions. Input uses either fragments on one page
 * or tabs in a ViewPager, depending on whether the layout has a viewpager. collectSolutions
 * gathers AnswerCheck results from whichever mode is active, storeSolutions writes statistics on a
 * background thread, and showSolutionsScreen swaps in the results layout. The answered flag and
 * the answers survive recreation through the saved state. The activity result is either 200 with
 * an action name or 201.
 */
package de.quatanor.lateinTrainer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.ui.TabPagerAdapter;
import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.fragments.TranslationFragment;
import de.quatanor.lateinTrainer.fragments.ValuesFragment;
import de.quatanor.lateinTrainer.fragments.WordDataFragment;
import de.quatanor.lateinTrainer.fragments.WordInputFragment;
import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.Labels;

import java.util.ArrayList;

public class WordActivity extends LocaleAdActivity {

	/**
	 * The word and translations travel as Serializable extras, which onCreate casts back.
	 */
	public static Intent createIntent(Context context, Word word, ArrayList<String> translations) {
		Intent intent = new Intent(context, WordActivity.class);
		intent.putExtra("word", word);
		intent.putExtra("translations", translations);
		return intent;
	}

	/** Whether solutions are displayed or not */
	private boolean answered = false;

	/** Fragment to ask for the translation */
	private TranslationFragment translationsFragment;

	/** Fragment to ask for grammatical infos */
	private WordInputFragment inputFragment;

	/** Fragment to show the solutions */
	private ValuesFragment solutionsFragment;

	/** Fragment to show the grammatical infos */
	private WordDataFragment dataFragment;

	/** Pager that shows inputFragments and translationsFragment in tabs */
	private ViewPager viewPager;
	/**
	 * Set only in paged mode; it stays null in single-page mode and after recreation on the
	 * solutions screen.
	 */
	private TabPagerAdapter pagerAdapter;

	/**
	 * Whether there is only one fragment for Translations and grammatical aspects
	 */
	private boolean singlePage;

	/** Currently displayed word */
	private Word word;

	/** Given solutions */
	private ArrayList<AnswerCheck> answerValues;

	/** Translations for the word to learn and that the user has to enter */
	private ArrayList<String> translations;

	/**
	 * The common tab needs a known word type and the extended-questions setting. Without both,
	 * paged mode shows only the translation tab.
	 */
	private boolean shouldShowCommonStrip() {
		Settings settings = Settings.getInstance();
		return word.type != Word.WordType.UNKNOWN && settings.showExtendedQuestions;
	}

	private void showLatinWord() {
		TextView latinWord = (TextView) findViewById(R.id.latinWord);
		latinWord.setText(word.latin);
	}

	/** Checks the given answers and refreshes the list */
	private void collectSolutions() {
		// A fresh list is built each time, so collecting twice replaces the earlier answers
		// instead of appending to them.
		answerValues = new ArrayList<AnswerCheck>();
		if (!singlePage) {
			for (int pageIdx = 0; pageIdx < pagerAdapter.getCount(); pageIdx++) {
				// Every page is cast to WordInputFragment, so the translation tab's fragment must
				// be one as well.
				WordInputFragment fragment = (WordInputFragment) pagerAdapter.instantiateItem(viewPager, pageIdx);
				answerValues.addAll(fragment.collectAnswers());
			}
		} else {
			// inputFragment is null when extended questions are off and the layout supplied none.
			if (inputFragment != null) {
				answerValues.addAll(inputFragment.collectAnswers());
			}
			answerValues.addAll(translationsFragment.collectAnswers());
		}
	}

	private void storeSolutions() {
		// The list is captured in a final local, so the thread stores this round's answers even if
		// answerValues is reassigned later.
		final ArrayList<AnswerCheck> answers = answerValues;
		new Thread() {
			@Override
			public void run() {
				DatabaseProvider.getInstance().updateStatistics(answers);
			}
		}.start();
	}

	/** Shows the solutions screen including the user's inputs in the form fields */
	private void showSolutionsScreen() {
		// Set before the layout swap, so onSaveInstanceState records that the solutions are
		// showing.
		answered = true;
		setContentView(R.layout.layout_solutions);

		showLatinWord();

		// Display the feedback fragment
		solutionsFragment = (ValuesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_solutions);
		dataFragment = (WordDataFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_data);

		// Display the view from the fragment to show results
		if (solutionsFragment == null) {
			solutionsFragment = (ValuesFragment) ValuesFragment.newInstance(answerValues).createFragment(this);
			addFragment(R.id.fragment_solutions, solutionsFragment);
		}

		// Display the view from the fragment to show word data
		if (dataFragment == null) {
			dataFragment = (WordDataFragment) WordDataFragment.newInstance(word, false, true).createFragment(this);
			addFragment(R.id.fragment_data, dataFragment);
		}
	}

	private void goToNextPage() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}

	private void goToPreviousPage() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
	}

	public void next(View v) {
		// Single-page layouts have no pager, so next does nothing there.
		if (viewPager != null) {
			// With two tabs, next on index 0 moves to tab 1, and next on index 1 collects, stores
			// and shows the solutions.
			if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
				// show solutions
				collectSolutions();
				storeSolutions();
				showSolutionsScreen();
			} else {
				goToNextPage();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Once answered, back returns 200 with the statistics action instead of stepping back
		// through the pages.
		if (answered) {
			setResult(200, new Intent("de.quatanor.lateinTrainer.showStatistics"));
			finish();
		} else {
			if (viewPager != null) {
				if (viewPager.getCurrentItem() == 0) {
					super.onBackPressed();
				} else {
					goToPreviousPage();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		word = (Word) getIntent().getSerializableExtra("word");
		translations = (ArrayList<String>) getIntent().getSerializableExtra("translations");

		// Only the answered flag and its answers are read back. Otherwise the input screen is
		// rebuilt from the intent extras.
		if (savedInstanceState != null) {
			answered = savedInstanceState.getBoolean("state-answered");
			if (answered) {
				answerValues = (ArrayList<AnswerCheck>) savedInstanceState.getSerializable("state-values");
			}
		}

		if (answered) {
			showSolutionsScreen();
		} else {
			setContentView(R.layout.layout_input_word);

			showLatinWord();

			// Display the views from the fragments that ask for common data
			// and the translations
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			// The layout variant decides the mode: a layout without viewpager means single page.
			singlePage = viewPager == null;

			Settings settings = Settings.getInstance();
			if (singlePage) {
				// Let the fragments show the views
				inputFragment = (WordInputFragment) getSupportFragmentManager().findFragmentById(R.id.input_fragment);
				translationsFragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translations_fragment);

				// The grammar fragment is added only when extended questions are on. Unlike
				// shouldShowCommonStrip, an UNKNOWN word type does not prevent it here.
				if (inputFragment == null && settings.showExtendedQuestions) {
					inputFragment = (WordInputFragment) WordInputFragment.createFragmentFor(word).createFragment(this);
					addFragment(R.id.input_fragment, inputFragment);
				}

				if (translationsFragment == null) {
					translationsFragment = (TranslationFragment) TranslationFragment.newInstance(word, translations).createFragment(this);
					addFragment(R.id.translations_fragment, translationsFragment);
				}
			} else {
				// Use a ViewPager with Page- or TitleStrips to display the views
				pagerAdapter = new TabPagerAdapter(this);

				if (shouldShowCommonStrip()) {
					pagerAdapter.addTab(WordInputFragment.createFragmentFor(word).withTitle(getString(R.string.strip_common)));
				}

				pagerAdapter.addTab(TranslationFragment.newInstance(word, translations).withTitle(getString(R.string.strip_translation)));

				viewPager.setAdapter(pagerAdapter);
			}

			if (settings.showHelp(word.type)) {
				showHelp(true);
			}

			// 201 is the result if the user leaves before answering; the handlers below overwrite
			// it.
			setResult(201);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("state-answered", answered);
		// answerValues is null until the first answer, so it is saved only after that.
		if (answerValues != null)
			outState.putSerializable("state-values", answerValues);
	}

	public void showHelp(View v) {
		showHelp(false);
	}

	/**
	 * Picks the message by word type: for example, a VERB gets verb_help, and any type other than
	 * the three listed gets unknown_help. With showNeverAgain, a second button turns off automatic
	 * help for this type and saves the setting on a background thread.
	 */
	protected void showHelp(boolean showNeverAgain) {
		String message = null;
		if (word.type == Word.WordType.NOUN) {
			message = getString(R.string.noun_help);
		}
		if (word.type == Word.WordType.VERB) {
			message = getString(R.string.verb_help);
		}
		if (word.type == Word.WordType.ADJECTIVE) {
			message = getString(R.string.adj_help);
		}
		if (message == null) {
			message = getString(R.string.unknown_help);
		}

		AlertDialog dialog = Labels.createTitledDialog(WordActivity.this, R.string.hint, message);

		dialog.setTitle(getString(R.string.hint));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		if (showNeverAgain) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.never_show_again), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new Thread() {
						public void run() {
							Settings settings = Settings.getInstance();
							settings.disableHelpFor(word.type);
							settings.savePreferences();
						}
					}.start();
				}
			});
		}

		dialog.show();
	}

	public void showNextWord(View v) {
		// Result 200 as on the solutions path; the action string tells it apart from the
		// statistics result.
		setResult(200, new Intent("de.quatanor.lateinTrainer.Action.NextWord"));
		finish();
	}

	public void showSolutions(View v) {
		collectSolutions();
		storeSolutions();
		showSolutionsScreen();
	}

	public void showStatistics(View v) {
		Intent intent = new Intent("de.quatanor.lateinTrainer.showStatistics");
		// 200 after answering and 201 before, both carrying the statistics action.
		setResult(answered ? 200 : 201, intent);
		finish();
	}

}
