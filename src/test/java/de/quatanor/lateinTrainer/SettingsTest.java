/*
 * Robolectric tests for the start screen's dialogs, the store flow behind donating, the settings
 * screen and the screens it opens, the tips page, and the locale and ad banner. Every MainActivity
 * start goes through startMain, which clears the recorded dialogs first, so latestDialog only sees
 * what that start opened. The rating test calls Settings.init directly to count extra app starts.
 * The store test tells the package manager which URIs have a handler, so the app's choice shows in
 * the next started activity.
 */
package de.quatanor.lateinTrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.ui.Settings;

/** Jobs 2, 3 and 16 to 20: changelog, rating reminder, settings, tips, donate, ads, locale. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Without the reset, getLatestAlertDialog could return a dialog from an earlier start; with
     * it, a start that opens no dialog yields null.
     */
    private static MainActivity startMain() {
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        // Throws NullPointerException if the dialog has no title.
        return shadowOf(dialog).getTitle().toString();
    }

    /**
     * Adds a handler activity for exactly this VIEW intent, so the package manager resolves it;
     * URIs that were never registered still resolve to nothing.
     */
    private void offerActivityFor(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void changelogShowsOnceAndFromTheTenthStartTheRatingReminderUntilClosed() {
        assertEquals("What's new", title(startMainDialog()));
        AlertDialog second = startMainDialog();
        // The title is read only when a dialog exists, so a start without one gives null here
        // instead of a NullPointerException.
        assertNull("same version, no changelog", second == null ? null : title(second));

        for (int i = 0; i < 9; i++) {
            Settings.init(app); // nine more starts of the app
        }
        AlertDialog rating = startMainDialog();
        assertEquals("Do you like this app?", title(rating));
        rating.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // remind me later
        shadowOf(Looper.getMainLooper()).idle();
        // Remind me later keeps the reminder, so it shows on the next start again; the negative
        // button then ends it, and later starts open no dialog at all.
        rating = startMainDialog();
        assertEquals("Do you like this app?", title(rating));
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startMainDialog());
    }

    private static AlertDialog startMainDialog() {
        startMain();
        return latestDialog();
    }

    @Test
    public void storePageOpensTheStoreOrAppCenterOrSaysThereIsNone() {
        MainActivity main = startMain();
        main.donateApp(null);
        // No store URI resolves yet, so confirming must show the no-store dialog and start
        // nothing.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No store found", title(latestDialog()));
        assertNull(shadowOf(main).getNextStartedActivity());

        offerActivityFor("appcenter://package/de.example.lateinTrainer.donate");
        main.donateApp(null);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("appcenter", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // The app-center handler stays registered, so the market scheme winning here shows that
        // market is chosen when both resolve.
        offerActivityFor("market://details?id=de.example.lateinTrainer.donate");
        main.donateApp(null);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        // Checked by masking the flags, since other flags may be set as well.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    @Test
    public void settingsScreenChangesWhatTheQuizAsksAndOpensAboutAndChangelog() {
        MainActivity main = startMain();
        main.showConfig(null);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // On a fresh install all twelve quiz options start checked.
        for (String key : Arrays.asList("show-extended-questions", "ask-noun-gender", "ask-noun-genetive",
                "ask-noun-declension", "ask-verb-present", "ask-verb-perfect", "ask-verb-ppp", "ask-verb-conjugation",
                "ask-adj-genetive", "ask-adj-feminine", "ask-adj-neuter", "ask-adj-declension")) {
            assertTrue(key, ((CheckBoxPreference) config.findPreference(key)).isChecked());
        }
        ((CheckBoxPreference) config.findPreference("ask-noun-gender")).setChecked(false);
        // Unchecking the box must reach the Settings singleton at once, with no save or restart in
        // between.
        assertFalse(Settings.getInstance().askNounGender);

        // Word 1 is expected to be rosa; its inflection is loaded before the quiz Intent is built.
        Word rosa = DatabaseProvider.getInstance().getWordById(1);
        DatabaseProvider.getInstance().loadInflection(rosa);
        WordActivity quiz = Robolectric.buildActivity(WordActivity.class,
                WordActivity.createIntent(app, rosa, new ArrayList<>(Arrays.asList("rose")))).setup().get();
        // With ask-noun-gender off, the gender choice is GONE, while the genitive field, whose
        // option is still on, stays VISIBLE.
        assertEquals(View.GONE, quiz.findViewById(R.id.gender_radioGroup).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.genetive_edittext).getVisibility());

        Preference about = config.findPreference("about");
        // The listener is called directly instead of through a click, and the Intent it started is
        // then used to build AboutActivity.
        about.getOnPreferenceClickListener().onPreferenceClick(about);
        Intent aboutIntent = shadowOf(config).getNextStartedActivity();
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertTrue(aboutActivity.getString(R.string.about_text).contains("vocabulary"));

        Preference changelog = config.findPreference("changelog");
        changelog.getOnPreferenceClickListener().onPreferenceClick(changelog);
        // The changelog entry opens the same What's new dialog as the first start.
        assertEquals("What's new", title(latestDialog()));
    }

    @Test
    public void tipsPageIsShownFromTheAppsResources() throws Exception {
        MainActivity main = startMain();
        main.tipps(null);
        WebViewer viewer = Robolectric.buildActivity(WebViewer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Takes the first child of the content frame, so WebViewer must set the WebView as its
        // whole content view.
        WebView web = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow only records the URL, so the raw resource is read separately to check the
        // page; the \A delimiter makes Scanner return the whole stream as one token.
        assertEquals("file:///android_res/raw/tipps_de.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = app.getResources().openRawResource(R.raw.tipps_de)) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h2>Tips for learning</h2>"));
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void screensUseTheSavedLocaleAndShowOneBannerWhileNotDonated() {
        // The de qualifier sets a German device locale, yet both screens must come up in English.
        assertFalse("no donate app installed", Settings.getInstance().donateValid);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("en", about.getResources().getConfiguration().locale.getLanguage());
        ViewGroup ad = about.findViewById(R.id.dynamic_ad);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdView);
        // Setting the layout again gives a fresh ad container, which must stay empty: the banner
        // is added once per activity, not on every setContentView.
        about.setContentView(R.layout.layout_about);
        assertEquals("loaded once", 0, ((ViewGroup) about.findViewById(R.id.dynamic_ad)).getChildCount());

        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals("en", config.getResources().getConfiguration().locale.getLanguage());
    }
}
