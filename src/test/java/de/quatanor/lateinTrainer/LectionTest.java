/*
 * Drives the lection flow in Robolectric against the bundled database: choosing categories and
 * subcategories, the statistics shown by LectionActivity, quizzing a word in WordActivity, and
 * reading its solutions. It also covers the DatabaseHelper rules behind the flow: answer checking,
 * counting statistics, replacing the selection, marking words learned, and choosing wrong answers.
 * chooseLection replays the result chain by hand. The main screen starts categories for a result,
 * categories may start subcategories, and each result is delivered back with receiveResult before
 * main is asked for the LectionActivity it starts. Much of this is kept in the shared database and
 * settings, so each test sets up the state it needs first.
 */
package de.quatanor.lateinTrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.AnswerCheck.QuestionType;
import de.quatanor.lateinTrainer.c.Counter;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.database.DatabaseHelper;
import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Lection;
import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.database.model.Verb;
import de.quatanor.lateinTrainer.database.model.Vocabulary;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.ui.Settings;

/** Jobs 4 to 8: choose a lection, its statistics, quiz a word, the solutions, lection done. */
@RunWith(RobolectricTestRunner.class)
public class LectionTest {

    /**
     * setup runs create, start and resume, so views are filled before they are read.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue, so a second call returns the one after
     * it, and checks that it targets the expected activity.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** MainActivity -> categories -> (subcategories) -> LectionActivity, as a user picks them. */
    private static LectionActivity chooseLection(MainActivity main, int categoryPosition, boolean selectAll)
            throws InterruptedException {
        main.startLection(null);
        ShadowActivity.IntentForResult forCategories = shadowOf(main).getNextStartedActivityForResult();
        // The categories screen must be started for a result with request code 105.
        assertEquals(105, forCategories.requestCode);
        CategorySelectionActivity categories = start(CategorySelectionActivity.class, forCategories.intent);
        ListView list = categories.findViewById(android.R.id.list);
        list.performItemClick(null, categoryPosition, categoryPosition);

        ShadowActivity.IntentForResult forSubcategories = shadowOf(categories).getNextStartedActivityForResult();
        // No subcategory screen is started when the chosen category loads its words at once. The
        // selection was then already made by the click.
        if (forSubcategories != null) {
            SubcategorySelectionActivity subcategories = start(SubcategorySelectionActivity.class, forSubcategories.intent);
            subcategories.findViewById(selectAll ? R.id.btn_select_all : R.id.btn_select_none).performClick();
            subcategories.startLection(null);
            assertEquals(200, shadowOf(subcategories).getResultCode());
            // Robolectric does not pass results between activities by itself, so the subcategory
            // screen's result is handed to the categories screen here.
            shadowOf(categories).receiveResult(forSubcategories.intent, 200, shadowOf(subcategories).getResultIntent());
        }
        // The categories screen finishes only after its work is done, so the test waits for that
        // before reading the result code.
        Wait.until(categories::isFinishing);
        assertEquals(200, shadowOf(categories).getResultCode());

        // Main receives code 200 with no data and then starts LectionActivity, which is read with
        // next.
        shadowOf(main).receiveResult(forCategories.intent, 200, null);
        return start(LectionActivity.class, next(main, LectionActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Formats a statistics row as "total percentage", for example "3/4 75%", or "- -" before any
     * answer.
     */
    private static String row(Activity activity, int rowId) {
        View row = activity.findViewById(rowId);
        return ((TextView) row.findViewById(R.id.stats_total)).getText() + " "
                + ((TextView) row.findViewById(R.id.stats_percentage)).getText();
    }

    private static ArrayList<String> solutionTypes(WordActivity activity) {
        ListView list = activity.findViewById(R.id.fragment_solutions).findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            // A row counts as right only if its icon was made from the right drawable. Any other
            // icon reads as wrong.
            boolean right = shadowOf(((ImageView) view.findViewById(R.id.image_view)).getDrawable())
                    .getCreatedFromResId() == R.drawable.right;
            rows.add(((TextView) view.findViewById(R.id.type)).getText() + (right ? " right" : " wrong"));
        }
        return rows;
    }

    @Test
    public void choosingSeveralSubcategoriesOpensTheLectionWithTheirWordsAndFreshStatistics() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // rows: lection 1, Nouns, Verbs, lection 2, Adjectives, Irregular and small words
        CategorySelectionActivity categories = start(CategorySelectionActivity.class, new Intent());
        ListView list = categories.findViewById(android.R.id.list);
        // The list mixes lection headers with categories. Headers are disabled, so only categories
        // can be picked.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof Lection);
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("Nouns", ((Category) list.getAdapter().getItem(1)).name);

        LectionActivity lection = chooseLection(main, 1, true);
        // Selecting every subcategory of Nouns gives 9 words. No answer has been counted yet, so
        // every statistics row shows "- -".
        assertEquals("Words remaining: 9", text(lection, R.id.remaining_words));
        assertEquals("Start questions", text(lection, R.id.button_next_word));
        assertEquals("- -", row(lection, R.id.stats_gender));
        assertEquals("- -", row(lection, R.id.stats_totalAnswered));
        assertEquals(11, DatabaseProvider.getInstance().getStatistics().size() - 1);
    }

    @Test
    public void aCategoryWithOneSubcategoryLoadsAtOnce() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        LectionActivity lection = chooseLection(main, 2, true);
        assertEquals("Words remaining: 5", text(lection, R.id.remaining_words));
    }

    @Test
    public void selectingNoSubcategoryLeavesALectionThatIsDone() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        LectionActivity lection = chooseLection(main, 1, false);
        Button button = lection.findViewById(R.id.button_next_word);
        // With no words selected the lection is already done, so its button is disabled and
        // labelled that way.
        assertFalse(button.isEnabled());
        assertEquals("Lection done", button.getText().toString());

        // Drains the intents left in the queue so that the check after showNextWord sees only what
        // that call started.
        while (shadowOf(lection).getNextStartedActivity() != null) {
            // forget the screens opened while choosing
        }
        lection.showNextWord(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lection done", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(lection).getNextStartedActivity());

        // A new main screen still offers no resume, because a lection without words does not count
        // as chosen.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.button_resume).isEnabled());
    }

    @Test
    @Config(qualifiers = "large")
    public void twoPaneSelectionFillsTheSubcategoryPaneAndKeepsItsCategory() throws Exception {
        ActivityController<CategorySelectionActivity> controller =
                Robolectric.buildActivity(CategorySelectionActivity.class).setup();
        ListView categories = controller.get().findViewById(android.R.id.list);
        categories.performItemClick(null, 1, 1);
        ListView subcategories = controller.get().findViewById(R.id.subcategories);
        assertEquals(3, subcategories.getAdapter().getCount());

        // After recreation the subcategory pane must show the same category's three entries again.
        controller.recreate();
        subcategories = controller.get().findViewById(R.id.subcategories);
        assertEquals(3, subcategories.getAdapter().getCount());
        // Item 2 alone holds two words, res and manus, which the word count confirms once the
        // selection is saved.
        subcategories.setItemChecked(2, true);
        controller.get().start(null);
        Wait.until(controller.get()::isFinishing);
        assertEquals(200, shadowOf(controller.get()).getResultCode());
        assertEquals(2, DatabaseProvider.getInstance().getWordCount()); // res, manus
    }

    @Test
    public void answeringANounCountsItsAnswersAndMovesOnToTheNextWord() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        LectionActivity lection = chooseLection(main, 1, true);
        lection.showNextWord(null);
        ShadowActivity.IntentForResult forWord = shadowOf(lection).getNextStartedActivityForResult();
        // Each word is started for a result with request code 102. The 6 choices always include
        // the right translation.
        assertEquals(102, forWord.requestCode);
        Word word = (Word) forWord.intent.getSerializableExtra("word");
        ArrayList<String> choices = forWord.intent.getStringArrayListExtra("translations");
        assertTrue(choices.contains(word.translation));
        assertEquals(6, choices.size());

        WordActivity quiz = start(WordActivity.class, forWord.intent);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(help).getMessage().toString().startsWith("Enter the gender"));
        // The negative button turns off the noun help. The test waits until the setting reflects
        // it.
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> !Settings.getInstance().showNounHelp);

        ViewPager pager = quiz.findViewById(R.id.viewpager);
        assertEquals("Grammar", pager.getAdapter().getPageTitle(0));
        assertEquals("Translation", pager.getAdapter().getPageTitle(1));
        assertEquals(word.latin, text(quiz, R.id.latinWord));

        Noun noun = (Noun) word.inflection;
        // Maps the noun's gender letter to its radio button. Any letter other than "m" or "f"
        // counts as neuter.
        int gender = noun.gender.equals("m") ? R.id.gender_masculine
                : noun.gender.equals("f") ? R.id.gender_feminine : R.id.gender_neuter;
        ((RadioGroup) quiz.findViewById(R.id.gender_radioGroup)).check(gender);
        ((EditText) quiz.findViewById(R.id.genetive_edittext)).setText("wrong");
        ((Spinner) quiz.findViewById(R.id.declension_spinner)).setSelection(noun.declension.ordinal());
        // The first next only moves to the translation page. The second one submits, and
        // statistics are written in the background.
        quiz.next(null);
        assertEquals(1, pager.getCurrentItem());
        RadioGroup translations = quiz.findViewById(R.id.translations_radiogroup);
        for (int i = 0; i < translations.getChildCount(); i++) {
            RadioButton button = (RadioButton) translations.getChildAt(i);
            if (button.getText().toString().equals(word.translation)) {
                button.setChecked(true);
            }
        }
        quiz.next(null);
        Wait.until(() -> DatabaseProvider.getInstance().getStatistics().get(QuestionType.GENDER).totalCount == 1);
        // Runs the posted UI work so the solutions list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Gender right", "Genitive wrong", "Declension right", "Translation right"),
                solutionTypes(quiz));
        // the genitive's row, reused for the gender's right answer, loses the wrong answer's colour
        ListView solutions = quiz.findViewById(R.id.fragment_solutions).findViewById(android.R.id.list);
        ListAdapter adapter = solutions.getAdapter();
        // Row 1 is the wrong genitive and is reused to draw row 0, the right gender. The text
        // colour must match a freshly inflated row 0, so the reused row must reset the colour.
        View reused = adapter.getView(0, adapter.getView(1, null, solutions), solutions);
        assertEquals(((TextView) adapter.getView(0, null, solutions).findViewById(R.id.entered)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.entered)).getCurrentTextColor());
        quiz.showNextWord(null);
        assertEquals("de.quatanor.lateinTrainer.Action.NextWord", shadowOf(quiz).getResultIntent().getAction());

        // Result 200 with the next-word action makes LectionActivity start the next word at once.
        // The word count falls from 9 to 8 and the new word differs from the last.
        shadowOf(lection).receiveResult(forWord.intent, 200, shadowOf(quiz).getResultIntent());
        ShadowActivity.IntentForResult forNext = shadowOf(lection).getNextStartedActivityForResult();
        assertNotNull("the next word opens at once", forNext);
        assertNotEquals(word.id, ((Word) forNext.intent.getSerializableExtra("word")).id);
        assertEquals(8, DatabaseProvider.getInstance().getWordCount());

        // Result 201 starts nothing further. A fresh LectionActivity then shows the saved
        // statistics: 3 of 4 answers were right (gender, declension, translation), which is 75%.
        shadowOf(lection).receiveResult(forNext.intent, 201, null);
        lection = start(LectionActivity.class, new Intent());
        assertEquals("1/1 100%", row(lection, R.id.stats_gender));
        assertEquals("0/1 0%", row(lection, R.id.stats_genetive));
        assertEquals("3/4 75%", row(lection, R.id.stats_totalAnswered));
        assertEquals("Next word", text(lection, R.id.button_next_word));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenAsksOnOnePageAndAnUnansweredTranslationIsWrong() throws Exception {
        DatabaseHelper db = DatabaseProvider.getInstance();
        // Sets the Verbs subcategories and zeroed statistics directly in the database, bypassing
        // the selection screens.
        Category verbs = db.getLectionsWithCategories().get(0).second.get(1);
        db.saveSelectedSubcategories(db.getSubcategories(verbs));
        db.saveStatistics(Labels.createCounterMap());
        LectionActivity lection = start(LectionActivity.class, new Intent());
        lection.showNextWord(null);
        Intent intent = shadowOf(lection).getNextStartedActivityForResult().intent;

        WordActivity quiz = start(WordActivity.class, intent);
        // On a large screen all questions sit on one page, so no ViewPager exists.
        assertNull(quiz.findViewById(R.id.viewpager));
        assertNotNull(quiz.findViewById(R.id.present_edittext));
        // Solutions are shown without any input, so every typed field and the translation count as
        // wrong.
        quiz.showSolutions(null);
        Wait.until(() -> db.getStatistics().get(QuestionType.TRANSLATION).totalCount == 1);
        shadowOf(Looper.getMainLooper()).idle();

        // the spinner starts at the a-conjugation
        boolean aConjugation = ((Verb) ((Word) intent.getSerializableExtra("word")).inflection).conjugation
                == Verb.VerbConjugation.A_CON;
        assertEquals(Arrays.asList("Present wrong", "Perfect wrong", "PPP wrong",
                aConjugation ? "Conjugation right" : "Conjugation wrong", "Translation wrong"), solutionTypes(quiz));
        assertEquals(0, db.getStatistics().get(QuestionType.TRANSLATION).rightCount);
        quiz.showStatistics(null);
        assertEquals(200, shadowOf(quiz).getResultCode());
    }

    @Test
    public void unknownWordsAreAskedOnlyForTheirTranslation() throws Exception {
        DatabaseHelper db = DatabaseProvider.getInstance();
        Word et = db.getWordById(21);
        db.loadInflection(et);
        WordActivity quiz = start(WordActivity.class,
                WordActivity.createIntent(RuntimeEnvironment.getApplication(), et, new ArrayList<>(Arrays.asList("and"))));
        ViewPager pager = quiz.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // No help dialog appears on start. Help shows only when asked for, and then with the
        // translation text.
        assertNull("no help of its own at the start", ShadowAlertDialog.getLatestAlertDialog());
        quiz.showHelp((View) null);
        assertEquals("Choose the right translation.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void answerCheckRules() {
        // Spaces and case are ignored. A PPP answer may carry an extra "sum", and a present answer
        // a leading "ego". A different form is wrong, and for gender "ba" does not match "a".
        assertTrue(new AnswerCheck(QuestionType.PRESENT, " Amo ", "amo").isCorrect());
        assertTrue(new AnswerCheck(QuestionType.PPP, "amatum sum", "amatum").isCorrect());
        assertTrue(new AnswerCheck(QuestionType.PRESENT, "ego amo", "amo").isCorrect());
        assertFalse(new AnswerCheck(QuestionType.PRESENT, "amo", "amas").isCorrect());
        assertFalse(new AnswerCheck(QuestionType.GENDER, "ba", "a").isCorrect());
        // An empty expected translation never accepts an answer.
        assertFalse(new AnswerCheck(QuestionType.TRANSLATION, "rose", "").isCorrect());
    }

    @Test
    public void statisticsCountPerQuestionType() {
        DatabaseHelper db = DatabaseProvider.getInstance();
        // Zeroed counters come first, so the counts below come only from these three checks.
        db.saveStatistics(Labels.createCounterMap());
        db.updateStatistics(new ArrayList<>(Arrays.asList(
                new AnswerCheck(QuestionType.GENDER, "m", "m"),
                new AnswerCheck(QuestionType.GENDER, "m", "f"),
                new AnswerCheck(QuestionType.TRANSLATION, "king", "king"))));
        HashMap<QuestionType, Counter> stats = db.getStatistics();
        assertEquals(2, stats.get(QuestionType.GENDER).totalCount);
        assertEquals(1, stats.get(QuestionType.GENDER).rightCount);
        assertEquals(1, stats.get(QuestionType.TRANSLATION).totalCount);
        // Question types that received no answers keep a total of 0.
        assertEquals(0, stats.get(QuestionType.PPP).totalCount);
    }

    @Test
    public void selectionReplacesThePreviousOneAndLearnedWordsLeaveIt() {
        DatabaseHelper db = DatabaseProvider.getInstance();
        Category nouns = db.getLectionsWithCategories().get(0).second.get(0);
        ArrayList<Vocabulary> subcategories = (ArrayList<Vocabulary>) db.getSubcategories(nouns);
        db.saveSelectedSubcategories(subcategories);
        assertEquals(9, db.getWordCount());
        // Saving a new selection replaces the old one instead of adding to it. Sublist 2..3 is the
        // single subcategory holding res and manus.
        db.saveSelectedSubcategories(subcategories.subList(2, 3)); // res, manus
        assertEquals(2, db.getWordCount());

        Word first = db.getCurrentWord();
        // A learned word leaves the pool, so the count drops to 1 and the learned word is never
        // picked again over five draws.
        db.markLearned(first);
        assertEquals(1, db.getWordCount());
        for (int i = 0; i < 5; i++) {
            assertNotEquals(first.id, db.getCurrentWord().id);
        }
        // An empty selection leaves 0 words, and getCurrentWord then returns null.
        db.saveSelectedSubcategories(new ArrayList<Vocabulary>());
        assertEquals(0, db.getWordCount());
        assertNull(db.getCurrentWord());
    }

    @Test
    public void distractorsAreOtherWordsOfTheSameTypeAndNeverAConflict() {
        DatabaseHelper db = DatabaseProvider.getInstance();
        Category nouns = db.getLectionsWithCategories().get(0).second.get(0);
        db.saveSelectedSubcategories(db.getSubcategories(nouns));
        Word urbs = db.getWordById(5);
        for (int i = 0; i < 10; i++) {
            // The choice is random, so the test repeats it ten times. Each draw must give 5 other
            // nouns, never urbs itself, and never oppidum, whose translation also contains "city".
            ArrayList<Word> words = db.getOtherWords(urbs);
            assertEquals(5, words.size());
            for (Word w : words) {
                assertEquals(Word.WordType.NOUN, w.type);
                assertNotEquals(5, w.id);
                assertNotEquals("oppidum is hidden for urbs", 9, w.id);
            }
        }
    }
}
