/*
 * Starts the whole app in Robolectric, checks that the bundled database was copied and the main
 * screen was filled from it, then prints the visible texts and writes a screenshot. The test
 * reaches the screen in this order: database, activity setup, an idle main looper, then inspection
 * of the decor view. describe walks the view tree recursively and appends one line per visible
 * non-empty text, marking buttons and their enabled state.
 */
package de.quatanor.lateinTrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.english.R;

/**
 * Job 1: the app starts through the manifest's Application and shows the start screen. Also the
 * README's start command: it prints what the screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startScreenShowsButtonsAndAQuoteFromTheCopiedDatabase() throws Exception {
        // The database already exists before any activity is built, so the manifest's Application
        // must have copied it during startup.
        File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("dictionary.db");
        assertTrue("database copied from the assets", dbFile.exists());
        assertEquals(5, DatabaseProvider.getInstance().getQuotes().size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the looper lets posted work finish, such as filling the quote switcher, before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder();
        describe(decor, screen);
        System.out.println("Start screen:\n" + screen);

        TextSwitcher quote = activity.findViewById(R.id.quote_field);
        String quoteText = ((TextView) quote.getCurrentView()).getText().toString();
        // Checks only the shape of the quote: it opens with a double quote and has at least one
        // more character after it. The exact text is not compared.
        assertTrue(quoteText, quoteText.startsWith("\"") && quoteText.length() > 2);
        assertFalse("no lection chosen yet", activity.findViewById(R.id.button_resume).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_donate).getVisibility());

        // The bitmap takes the decor's laid-out size, so setup must have measured the window
        // first. Native graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Pre-order walk. An invisible view hides its whole subtree. A button is printed in brackets,
     * with a suffix when it is disabled. For example, an enabled "Start" gives "[Start]" and a
     * disabled one gives "[Start] (disabled)".
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view instanceof Button ? "[" + ((TextView) view).getText() + (view.isEnabled() ? "]" : "] (disabled)")
                    : ((TextView) view).getText()).append('\n');
        }
        // For a TextSwitcher only the current child is described, so the hidden second child of
        // the switcher is never printed.
        if (view instanceof TextSwitcher) {
            describe(((TextSwitcher) view).getCurrentView(), out);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
