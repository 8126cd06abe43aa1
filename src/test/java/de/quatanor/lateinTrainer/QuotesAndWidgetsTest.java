/*
 * Robolectric tests that drive the quotes list screen, the start screen's flipping quote and the
 * two home-screen widgets, checking what they show against the quotes loaded from
 * DatabaseProvider. setUp registers the widget receivers by hand and builds a lookup from the
 * displayed Latin text to its Quote. With that lookup, each test can take whatever quote the app
 * picked and know its translation and author. Widget views are read and clicked through the
 * ShadowAppWidgetManager, and each tap idles the main looper so the broadcast is handled before
 * the next assertion.
 */
package de.quatanor.lateinTrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import de.quatanor.lateinTrainer.application.QuoteWidget;
import de.quatanor.lateinTrainer.application.WordWidget;
import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Quote;
import de.quatanor.lateinTrainer.english.R;

/** Jobs 13 to 15: the quotes list, the start screen's quote, the quote widget and the word widget. */
@RunWith(RobolectricTestRunner.class)
public class QuotesAndWidgetsTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Keyed by the Latin text wrapped in double quotes, exactly as the screens and widgets display
     * it, so a displayed string can be looked up directly; two quotes with the same Latin would
     * keep only the last one put.
     */
    private final Map<String, Quote> quotesByLatin = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shadow of the real AppWidgetManager; createWidget and getViewFor below go through it to
        // create widget instances and read their current views.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric does not register the manifest's receivers from a binary resources apk
        registerReceiver(new QuoteWidget(), "de.quatanor.lateinTrainer.Action.UpdateWidget",
                "de.quatanor.lateinTrainer.Action.NextQuote");
        // An IntentFilter only matches the listed actions, so these strings have to equal the ones
        // in the widgets' PendingIntents or a tap's broadcast reaches no receiver.
        registerReceiver(new WordWidget(), "de.quatanor.lateinTrainer.Action.NextWord");
        for (Quote q : DatabaseProvider.getInstance().getQuotes()) {
            quotesByLatin.put("\"" + q.latin + "\"", q);
        }
    }

    /**
     * One filter holds every given action, so a single receiver instance answers all of them.
     */
    private void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        app.registerReceiver(receiver, filter);
    }

    /**
     * Throws ClassCastException if viewId is not a TextView, and NullPointerException if the
     * widget has no such view.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /** Fires the PendingIntent behind a widget's view; the broadcast reaches the manifest's receiver. */
    private void tap(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        // Runs the broadcast the click posted; without idling the main looper, the receiver would
        // not yet have changed the widget when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's ShadowViewAnimator keeps its own displayed index, so the real TextSwitcher always
     * writes into its second child: that child holds the text shown last.
     */
    private static String shown(TextSwitcher switcher) {
        return ((TextView) switcher.getChildAt(1)).getText().toString();
    }

    @Test
    public void quotesListShowsEveryQuoteWithItsAuthor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null is passed for the View argument, and the Intent it started is taken from the shadow
        // to build the quotes screen.
        main.showQuotes(null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.quotes);
        // Expects one adapter row per quote, five in all.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 must be Caesar's quote, its Latin and translation each in double quotes, then the
        // author; the three TextViews are joined with single spaces to compare them in one
        // assertion.
        assertEquals("\"Alea iacta est.\" \"The die is cast.\" Caesar",
                ((TextView) row.findViewById(R.id.latin)).getText() + " " + ((TextView) row.findViewById(R.id.translation)).getText()
                        + " " + ((TextView) row.findViewById(R.id.author)).getText());
    }

    @Test
    public void startScreenQuoteFlipsToItsTranslationOnATap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextSwitcher field = main.findViewById(R.id.quote_field);
        // The shown Latin text is looked up to find the expected author and translation; a text
        // that is no known quote gives null, and the next line throws.
        Quote quote = quotesByLatin.get(shown(field));
        assertEquals(quote.author, ((TextView) main.findViewById(R.id.quote_author)).getText().toString());
        // Each click toggles the same TextSwitcher between Latin and translation, so two clicks
        // return to the Latin.
        main.findViewById(R.id.quote_fragment).performClick();
        assertEquals("\"" + quote.translation + "\"", shown(field));
        main.findViewById(R.id.quote_fragment).performClick();
        assertEquals("\"" + quote.latin + "\"", shown(field));
    }

    @Test
    public void quoteWidgetShowsAQuoteFlipsOnATapAndLoadsAnotherOnItsButton() throws Exception {
        int first = widgets.createWidget(QuoteWidget.class, R.layout.widget_quote);
        int second = widgets.createWidget(QuoteWidget.class, R.layout.widget_quote);
        Quote quote = quotesByLatin.get(text(first, R.id.quote_latin));
        assertEquals(quote.author, text(first, R.id.quote_author));
        // The second widget only has to show some known quote, not necessarily a different one.
        assertTrue(quotesByLatin.containsKey(text(second, R.id.quote_latin)));

        tap(first, R.id.quote_layout);
        assertEquals("\"" + quote.translation + "\"", text(first, R.id.quote_latin));
        tap(first, R.id.quote_layout);
        assertEquals("\"" + quote.latin + "\"", text(first, R.id.quote_latin));

        // Flips to the translation first, so the next-quote button is shown to reset to the Latin
        // side rather than just leave it there.
        tap(first, R.id.quote_layout);
        tap(first, R.id.button_next_quote);
        assertTrue("a new quote starts on the Latin side", quotesByLatin.containsKey(text(first, R.id.quote_latin)));

        // the process ended and took the widgets' states with it: a tap rebuilds one and flips it
        Field states = QuoteWidget.class.getDeclaredField("widgetStates");
        states.setAccessible(true);
        // A null target works because widgetStates is static; the later tap on the second widget
        // must rebuild its state and still flip it.
        states.set(null, null);
        tap(second, R.id.quote_layout);
        String shown = text(second, R.id.quote_latin);
        boolean translation = false;
        // The second widget's quote was never looked up, so any quote's quoted translation counts;
        // the shown text becomes the failure message.
        for (Quote q : quotesByLatin.values()) {
            translation |= shown.equals("\"" + q.translation + "\"");
        }
        assertTrue(shown, translation);
    }

    @Test
    public void wordWidgetShowsWordsWithTheirLabelAndTranslation() {
        int id = widgets.createWidget(WordWidget.class, R.layout.widget_word);
        Map<String, String> expected = new HashMap<>();
        // Keys are the widget's Latin line: the word and its label joined by a comma and space, or
        // the bare word when it has no label, as with et.
        expected.put("rosa, feminine", "rose");
        expected.put("templum, neuter", "temple");
        expected.put("bonus, a-/o-declension", "good");
        expected.put("mittere, consonant conjugation", "to send");
        expected.put("et", "and");
        Set<String> seen = new HashSet<>();
        // Taps through the words until all five expected ones were seen, capped at 400 taps so a
        // word that never appears fails the test instead of looping forever; words outside the map
        // are skipped.
        for (int i = 0; i < 400 && seen.size() < expected.size(); i++) {
            String latin = text(id, R.id.latin);
            if (expected.containsKey(latin)) {
                assertEquals(expected.get(latin), text(id, R.id.translation));
                seen.add(latin);
            }
            tap(id, R.id.button_next_word);
        }
        // Comparing whole sets makes a failure name the words that never came up.
        assertEquals(expected.keySet(), seen);
    }
}
