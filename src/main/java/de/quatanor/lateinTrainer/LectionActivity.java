/*
 * Drives the quiz loop and shows its statistics: right/total counts and percentages per question
 * type, plus the number of words left. showNextWord takes the current word from the repository,
 * loads its inflection, builds shuffled answer choices and starts WordActivity with request 102.
 * onActivityResult marks the word learned on result 200, and it moves on to the next word when the
 * returned intent carries the NextWord action. onResume reloads the statistics and redraws the
 * table. The progress dialog opened by showNextWord is closed through LectionHandler.
 */
package de.quatanor.lateinTrainer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import de.quatanor.lateinTrainer.database.Database;
import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.c.AnswerCheck.QuestionType;
import de.quatanor.lateinTrainer.c.Counter;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.c.WeakHandler;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.database.model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows statistics and answered questions
 */
public class LectionActivity extends LocaleAdActivity {

  private Database wordRepository;
  /**
   * Counters keyed by question type; updateStatistics adds a computed TOTAL entry that onResume
   * then reads.
   */
  private HashMap<QuestionType, Counter> statistics;

  /**
   * Built once in onCreate from the statistics keys present then; updateStatistics looks up views
   * for every key, so later statistics must use the same keys plus TOTAL.
   */
  private HashMap<QuestionType, StatsRowViews> rowViews;
  private HashMap<QuestionType, Integer> rowIds;

  private Handler handler;
  private ProgressDialog progressDialog;
  /**
   * Kept until the word screen returns 200, so a word not answered that way is shown again; it
   * also survives recreation through "state-word".
   */
  private Word currentWord = null;

  private Button nextWordButton;

  private static class StatsRowViews {
    public final TextView countView, percentageView;

    private StatsRowViews(final TextView countView,
                          final TextView percentageView) {
      this.countView = countView;
      this.percentageView = percentageView;
    }
  }

  public static Intent createIntent(final Context context) {
    return new Intent(context, LectionActivity.class);
  }

  /**
   * Dismisses the progress dialog
   */
  static class LectionHandler extends WeakHandler<LectionActivity> {
    public LectionHandler(final LectionActivity parent) {
      super(parent);
    }

    @Override
    public void handleMessage(final Message msg) {
      // Dismissed only if still showing, so a repeated message does nothing.
      ProgressDialog progress = get().progressDialog;
      if (progress.isShowing()) {
        progress.dismiss();
      }
    }
  }

  /**
   * Sets next word: gathers and sends needed word information as intent
   */
  private void startWord(final Word word) {
    // The choices are the translations of the words from getOtherWords plus the current word's
    // own translation. Shuffling gives the right answer no fixed position.
    ArrayList<Word> otherWords = wordRepository.getOtherWords(word);

    ArrayList<String> word_choices = new ArrayList<String>();
    for (Word w : otherWords) {
      word_choices.add(w.translation);
    }
    word_choices.add(word.translation);

    Collections.shuffle(word_choices);

    // Passes currentWord, which showNextWord has set to the same word given here; 102 is the
    // request code onActivityResult checks.
    startActivityForResult(WordActivity.createIntent(this,
        currentWord,
        word_choices), 102);

    handler.sendEmptyMessage(0);
  }

  /**
   * Every question type used as a statistics key needs an entry here, since onCreate and
   * updateStatistics unbox the looked-up id.
   */
  private void initRowIds() {
    rowIds = new HashMap<QuestionType, Integer>();
    rowIds.put(QuestionType.TRANSLATION, R.id.stats_translations);
    rowIds.put(QuestionType.ADJF, R.id.stats_feminine);
    rowIds.put(QuestionType.ADJGENETIVE, R.id.stats_adj_genetive);
    rowIds.put(QuestionType.ADJN, R.id.stats_neuter);
    rowIds.put(QuestionType.CONJUGATIONTYPE, R.id.stats_conjugationtype);
    rowIds.put(QuestionType.DECLENSIONTYPE, R.id.stats_declensiontype);
    rowIds.put(QuestionType.GENDER, R.id.stats_gender);
    rowIds.put(QuestionType.GENETIVE, R.id.stats_genetive);
    rowIds.put(QuestionType.PERFECT, R.id.stats_perfect);
    rowIds.put(QuestionType.PPP, R.id.stats_ppp);
    rowIds.put(QuestionType.PRESENT, R.id.stats_present);
    rowIds.put(QuestionType.TOTAL, R.id.stats_totalAnswered);
  }

  /**
   * Updates statistics
   */
  private void updateStatistics() {
    int answeredTotal = 0, rightTotal = 0;

    for (Map.Entry<QuestionType, Counter> entry : statistics.entrySet()) {
      int rowId = rowIds.get(entry.getKey());
      Counter count = entry.getValue();

      StatsRowViews rowViews = this.rowViews.get(entry.getKey());
      TextView countView = rowViews.countView;
      TextView percentageView = rowViews.percentageView;

      // Rows without any answers show dashes, which also keeps the division below from
      // dividing by zero.
      if (count.totalCount != 0) {
        answeredTotal += count.totalCount;
        rightTotal += count.rightCount;

        countView.setText(count.rightCount + "/" + count.totalCount);

        // Right over total: 3 right of 12 give round(3 / 12 * 100) = 25, shown as "3/12" and
        // "25%". It never exceeds 100, so it also indexes Labels.colors.
        int percentage = Math.round(((float) count.rightCount)
            / count.totalCount * 100);
        percentageView.setText(percentage + "%");

        // Percentages run from 0 to 100, so Labels.colors needs entries for indexes 0 through 100.
        percentageView.setTextColor(Color.parseColor(Labels.colors[percentage]));

        countView.setTextColor(Color.parseColor(Labels.colors[percentage]));
      }
      else {
        countView.setText("-");
        percentageView.setText("-");
      }
    }

    StatsRowViews rowViews = this.rowViews.get(QuestionType.TOTAL);
    TextView totalCountView = rowViews.countView;
    TextView totalPercentView = rowViews.percentageView;

    // Totals are summed only from rows with a non-zero answer count.
    if (answeredTotal != 0) {
      // Each row with answers adds to the sums; rows of 3/12 and 5/8 contribute 8 right of 20,
      // shown as "8/20" and round(8 / 20 * 100) = 40%.
      totalCountView.setText(rightTotal + "/" + answeredTotal);

      int percentage = Math.round(((float) rightTotal) / answeredTotal
          * 100);
      totalPercentView.setText(percentage + "%");
      totalPercentView.setTextColor(Color.parseColor(Labels.colors[percentage]));

      totalCountView.setTextColor(Color.parseColor(Labels.colors[percentage]));
    }
    else {
      totalCountView.setText("-");
      totalPercentView.setText("-");
    }

    // The total is stored in the in-memory map so onResume can test TOTAL right after this call.
    Counter totalAnswers = new Counter();
    totalAnswers.rightCount = rightTotal;
    totalAnswers.totalCount = answeredTotal;
    statistics.put(QuestionType.TOTAL, totalAnswers);

    int count_remaining = wordRepository.getWordCount();
    TextView wordsRemaining = (TextView) findViewById(R.id.remaining_words);
    String wr = getString(R.string.words_remaining);
    wordsRemaining.setText(wr + ": " + count_remaining);
  }

  /**
   * Shows the next word of the lection
   */
  private void showNextWord() {
    // The dialog opens before the lookup; both branches below send the handler message that closes
    // it.
    progressDialog = ProgressDialog.show(LectionActivity.this,
        getText(R.string.please_wait),
        getText(R.string.loading),
        true,
        false);

    // A new word is fetched only when none is pending, so an unfinished or restored word is asked
    // again.
    if (currentWord == null) {
      currentWord = wordRepository.getCurrentWord();
    }

    if (currentWord != null) {
      // The inflection is loaded before the word is handed to the word screen.
      wordRepository.loadInflection(currentWord);

      startWord(currentWord);
    }
    else {
      handler.sendEmptyMessage(0);

      AlertDialog alert = Labels.createMessageDialog(this,
          R.string.lection_done,
          R.string.lection_done_long);
      // The close button only dismisses the dialog.
      alert.setButton(DialogInterface.BUTTON_POSITIVE,
          getString(R.string.close),
          new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
            }
          });

      // With no word left, the next-word button is turned off until onResume checks the count
      // again.
      Button button_start_words = (Button) findViewById(R.id.button_next_word);
      button_start_words.setEnabled(false);

      alert.show();
    }
  }

  @Override
  public void onActivityResult(final int requestCode,
                               final int resultCode,
                               final Intent data) {
    // Result 200 marks the word learned and clears currentWord so the next call fetches a new
    // word; any other result keeps it.
    if (requestCode == 102
        || requestCode == 103) {
      if (resultCode == 200) {
        wordRepository.markLearned(currentWord);

        currentWord = null;
      }
    }

    // Whatever the result code, the NextWord action makes the word screen chain straight into the
    // next word.
    if (data != null) {

      if ("de.quatanor.lateinTrainer.Action.NextWord".equals(data.getAction())) {
        showNextWord();
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.layout_statistics);

    rowViews = new HashMap<QuestionType, StatsRowViews>();

    nextWordButton = (Button) findViewById(R.id.button_next_word);

    this.wordRepository = DatabaseProvider.getInstance();

    initRowIds();

    this.statistics = DatabaseProvider.getInstance().getStatistics();
    handler = new LectionHandler(this);

    // A word that was being asked before recreation is restored so it is asked again.
    if (savedState != null) {
      currentWord = (Word) savedState.getSerializable("state-word");
    }

    // Each row is found by its id from rowIds; its count and percentage views share ids across
    // rows, so they are searched inside that row.
    for (Map.Entry<QuestionType, Counter> entry : statistics.entrySet()) {
      TableRow tableRow = (TableRow) findViewById(rowIds.get(entry.getKey()));
      TextView countView = (TextView) tableRow.findViewById(R.id.stats_total);
      TextView percentageView = (TextView) tableRow.findViewById(R.id.stats_percentage);

      rowViews.put(entry.getKey(), new StatsRowViews(countView, percentageView));
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reloaded every time the screen returns, so answers recorded elsewhere appear in the table.
    statistics = DatabaseProvider.getInstance().getStatistics();
    updateStatistics();

    // TOTAL is present here because updateStatistics has just put it.
    if (statistics.get(QuestionType.TOTAL).totalCount == 0) {
      this.nextWordButton.setText(getString(R.string.start_questions));
    }

    // An empty word list overrides the label set above and disables the button.
    if (DatabaseProvider.getInstance().getWordCount() == 0) {
      nextWordButton.setEnabled(false);
      nextWordButton.setText(getString(R.string.lection_done));
    }
    else {
      nextWordButton.setEnabled(true);
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle state) {
    super.onSaveInstanceState(state);
    if (currentWord != null) {
      state.putSerializable("state-word", currentWord);
    }
  }

  /**
   * Click handler from the layout; the view argument is not used.
   */
  public void showNextWord(final View view) {
    showNextWord();
  }
}
