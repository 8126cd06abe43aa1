/*
 * Drives the dictionary screens in Robolectric against the bundled database. The helpers build
 * search intents, start activities through their full lifecycle, and read back list rows, view
 * texts, cursor columns and the latest alert dialog. The tests check that the manifest routes
 * search and suggestions, search results and taps on them, the recent-query and typed suggestions
 * from the provider, the word page for each word type, and that every entry of the table overview
 * either opens a table or shows the no-table dialog. Word ids such as 2, 13, 15, 17, 19 and 21
 * refer to rows in the bundled database, and the asserted texts show which words they are.
 */
package de.quatanor.lateinTrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.english.R;

/** Jobs 9 to 12: dictionary search, suggestions, a word and its table, the table overview. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup runs create, start and resume, so the layout is inflated and filled before the caller
     * reads views.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Builds the same intent the system search sends, with the query in the SearchManager.QUERY
     * extra.
     */
    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /**
     * Each row is inflated afresh from the adapter with no view to reuse, so no recycled state
     * leaks in. It is rendered as "latin = translation". An empty translation leaves a trailing "=
     * ", as the empty-result test expects.
     */
    private static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.latin)).getText() + " = "
                    + ((TextView) row.findViewById(R.id.translation)).getText());
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the most recent alert dialog of the whole test. If no dialog was shown, the shadow
     * lookup fails, so callers must call this only after a dialog is expected.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Starts from the cursor's initial position before the first row and closes the cursor, so the
     * caller must not use it afterwards.
     */
    private static List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        c.close();
        return values;
    }

    /** TableActivity inflates its table on a worker thread and shows it through its handler. */
    private static String tableText(Intent intent) throws InterruptedException {
        TableActivity table = start(TableActivity.class, intent);
        ViewGroup content = table.findViewById(android.R.id.content);
        // Polls until the worker's result has replaced the content with a ScrollView. The first
        // child of that ScrollView is the table's text view.
        Wait.until(() -> content.getChildAt(0) instanceof android.widget.ScrollView);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void searchIsWiredAsTheAppsSearchableWithSuggestionsFromTheProvider() throws Exception {
        PackageManager pm = app.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(app, SearchActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt("android.app.searchable"));
        // getName is null for events that are not tags, so the parser is advanced until it reaches
        // the start tag named searchable.
        while (xml.getName() == null || !xml.getName().equals("searchable")) {
            xml.next();
        }
        // The attribute is read by namespace and name, exactly as the manifest's searchable XML
        // declares it.
        String authority = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority");
        // The provider registered for that authority must be SuggestionProvider, otherwise
        // suggestions would not reach it.
        assertEquals(SuggestionProvider.class.getName(), pm.resolveContentProvider(authority, 0).name);
        assertEquals(SearchActivity.class.getName(), pm.getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
        // Limiting the search intent to this package checks that SearchActivity handles
        // ACTION_SEARCH inside the app.
        Intent searchIntent = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        assertEquals(SearchActivity.class.getName(), pm.resolveActivity(searchIntent, 0).activityInfo.name);
    }

    @Test
    public void searchFindsLatinAndEnglishAndOpensTheTappedWord() throws Exception {
        // "serv" finds the Latin servus by its beginning, while "city" finds two words through
        // their English translations.
        assertEquals(List.of("servus = slave, servant"), rows(start(SearchActivity.class, search("serv")), R.id.search_list_result));

        SearchActivity activity = start(SearchActivity.class, search("city"));
        assertEquals(List.of("oppidum = town, city", "urbs = city"), rows(activity, R.id.search_list_result));
        ListView list = activity.findViewById(R.id.search_list_result);
        // Position 1 is the second row, urbs. The tap starts ShowWordActivity, and the started
        // word page shows "urbs".
        list.performItemClick(null, 1, 1);
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowWordActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("urbs", text(start(ShowWordActivity.class, show), R.id.latinWord));
    }

    @Test
    public void anEmptyResultShowsOneRowThatOpensNothing() {
        SearchActivity activity = start(SearchActivity.class, search("xyz"));
        // With no match the list still holds one placeholder row with an empty translation.
        assertEquals(List.of("Nothing found = "), rows(activity, R.id.search_list_result));
        ((ListView) activity.findViewById(R.id.search_list_result)).performItemClick(null, 0, 0);
        // Tapping the placeholder must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recentQueriesAreKeptOnceNewestFirstAndSuggestedWhenNothingIsTyped() throws Exception {
        start(SearchActivity.class, search("rose"));
        // The third search repeats "rose", so the expected list checks that a repeated query moves
        // to the front and is not stored twice.
        Thread.sleep(1100); // timestamps have whole seconds
        start(SearchActivity.class, search("king"));
        Thread.sleep(1100);
        start(SearchActivity.class, search("rose"));
        // An empty path after search_suggest_query stands for an empty search box, which yields
        // the recent queries.
        Cursor recent = app.getContentResolver().query(
                Uri.parse("content://de.quatanor.lateinTrainer.english.SuggestionProvider/search_suggest_query/"),
                null, null, null, null);
        assertEquals(List.of("rose", "king"), column(recent, SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    @Test
    public void aTypedSuggestionOpensItsWord() {
        // "ROS" is typed in capitals, so finding rosa shows that the typed suggestions ignore
        // case.
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://de.quatanor.lateinTrainer.english.SuggestionProvider/search_suggest_query/ROS"),
                null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("rosa", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("rose", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        // The intent data carries the word to open. It is passed back as an ACTION_VIEW intent, as
        // the search framework would do when a suggestion is tapped.
        String data = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        c.close();

        SearchActivity activity = start(SearchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        // For a view intent SearchActivity only forwards: it finishes itself and starts the word
        // page with the word id extra.
        assertTrue(activity.isFinishing());
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("de.quatanor.lateinTrainer.wordId", 0));
    }

    @Test
    public void wordPageShowsTheDataOfEachTypeAndItsTable() throws Exception {
        Intent intent = new Intent(app, ShowWordActivity.class);
        // Id 2 is servus, a noun. Each text view holds one field, and the fields are joined with
        // spaces for a single comparison.
        ShowWordActivity noun = start(ShowWordActivity.class, new Intent(intent).putExtra("de.quatanor.lateinTrainer.wordId", 2));
        assertEquals("masculine servi o-declension slave, servant", text(noun, R.id.gender) + " " + text(noun, R.id.genetive)
                + " " + text(noun, R.id.declension) + " " + text(noun, R.id.translation));
        // showTable takes a View argument that these calls pass as null.
        noun.showTable(null);
        assertTrue(tableText(shadowOf(noun).getNextStartedActivity()).startsWith("o-declension"));

        ShowWordActivity verb = start(ShowWordActivity.class, new Intent(intent).putExtra("de.quatanor.lateinTrainer.wordId", 13));
        assertEquals("mitto misi missum consonant conjugation", text(verb, R.id.present) + " " + text(verb, R.id.perfect)
                + " " + text(verb, R.id.ppp) + " " + text(verb, R.id.conjugation));
        verb.showTable(null);
        // The word page passes the chosen table layout to TableActivity in the "table-id" extra.
        // The test compares it with the layout for consonant conjugation.
        assertEquals(R.layout.layout_table_verb_cons, shadowOf(verb).getNextStartedActivity().getIntExtra("table-id", 0));

        ShowWordActivity adjective = start(ShowWordActivity.class, new Intent(intent).putExtra("de.quatanor.lateinTrainer.wordId", 19));
        assertEquals("acris acris acre third declension", text(adjective, R.id.genetive) + " " + text(adjective, R.id.feminine)
                + " " + text(adjective, R.id.neuter) + " " + text(adjective, R.id.declension));
        adjective.showTable(null);
        assertEquals(R.layout.layout_table_adj_third, shadowOf(adjective).getNextStartedActivity().getIntExtra("table-id", 0));
    }

    @Test
    public void irregularVerbsHaveTablesByTheirLatinAndOtherWordsNone() throws Exception {
        Intent intent = new Intent(app, ShowWordActivity.class);
        ShowWordActivity esse = start(ShowWordActivity.class, new Intent(intent).putExtra("de.quatanor.lateinTrainer.wordId", 15));
        // esse shows "-" for its missing PPP.
        assertEquals("-", text(esse, R.id.ppp));
        esse.showTable(null);
        // Irregular verbs get a table picked by their Latin. Here the table's text starts with the
        // word itself.
        assertTrue(tableText(shadowOf(esse).getNextStartedActivity()).startsWith("esse"));
        ShowWordActivity ire = start(ShowWordActivity.class, new Intent(intent).putExtra("de.quatanor.lateinTrainer.wordId", 17));
        ire.showTable(null);
        assertEquals(R.layout.layout_table_word_ire, shadowOf(ire).getNextStartedActivity().getIntExtra("table-id", 0));

        ShowWordActivity et = start(ShowWordActivity.class, new Intent(intent).putExtra("de.quatanor.lateinTrainer.wordId", 21));
        assertEquals("and, also, even", text(et, R.id.translation));
        et.showTable(null);
        // A word without a table starts no activity and shows the dialog instead.
        assertNull(shadowOf(et).getNextStartedActivity());
        assertEquals("There is no table for this word.", dialogMessage());
    }

    @Test
    public void tableOverviewOpensEveryTableAndSaysWhenThereIsNone() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.showTableOverview(null);
        TableOverviewActivity overview = start(TableOverviewActivity.class, shadowOf(main).getNextStartedActivity());
        // Each pair links a spinner with the button that opens the table for its current
        // selection.
        int[][] spinnersAndButtons = {
                {R.id.declension_spinner, R.id.show_noun_declension}, {R.id.conjugation_spinner, R.id.show_verb_conj},
                {R.id.declension_spinner_adj, R.id.show_adj_declension}, {R.id.unreg_words_spinner, R.id.show_unreg_word},
                {R.id.misc_spinner, R.id.show_misc_word}};
        int tables = 0;
        int missing = 0;
        for (int[] pair : spinnersAndButtons) {
            Spinner spinner = overview.findViewById(pair[0]);
            for (int i = 0; i < spinner.getCount(); i++) {
                spinner.setSelection(i);
                // Clearing old dialogs makes the dialog read below belong to this click, not to an
                // earlier entry without a table.
                ShadowAlertDialog.reset();
                overview.findViewById(pair[1]).performClick();
                Intent table = shadowOf(overview).getNextStartedActivity();
                if (table == null) {
                    assertEquals("There is no table for this word.", dialogMessage());
                    missing++;
                } else {
                    // More than 40 characters proves the inflated table has content, not just a
                    // title.
                    assertTrue(tableText(table).length() > 40);
                    tables++;
                }
            }
        }
        // Together the spinners hold 23 entries: 20 of them open a table and 3 show the dialog.
        assertEquals(20, tables);
        assertEquals(3, missing); // irregular declension twice, irregular conjugation
        assertNotNull(DatabaseProvider.getInstance());
    }
}
