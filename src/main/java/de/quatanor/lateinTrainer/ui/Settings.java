/*
 * Holds user options and app counters as public fields copied from the default SharedPreferences.
 * init must run before getInstance, which otherwise returns null. Construction applies the XML
 * defaults, loads every field, counts one more start, sets the locale to "en", writes everything
 * back and then listens for changes. Any change to a stored key reloads all fields, so in-memory
 * edits that have not been saved are replaced by the stored values; callers persist their edits
 * with savePreferences. Construction also sets donateValid by checking the signing certificate of
 * a separate donate package.
 */
package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import de.quatanor.lateinTrainer.database.model.Word.WordType;
import de.quatanor.lateinTrainer.english.R;

public class Settings implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Number of times Settings has been constructed, kept across runs through the "starts" key.
     */
    public int starts;
    public String locale;

    public boolean showAdjectiveHelp;
    public boolean showNounHelp;
    public boolean showVerbHelp;

    public boolean ratingDialogShown;
    public boolean remindRating;

    public boolean showExtendedQuestions;

    /**
     * This field is never stored; it is recomputed on each construction and stays false unless
     * checkDonateApp succeeds.
     */
    public boolean donateValid = false;

    public boolean askNounGender;
    public boolean askNounGenitive;
    public boolean askNounDeclension;

    public boolean askAdjGenitive;
    public boolean askAdjFeminine;
    public boolean askAdjNeuter;
    public boolean askAdjDeclension;

    public boolean askVerbPresent;
    public boolean askVerbPerfect;
    public boolean askVerbPpp;
    public boolean askVerbConjugation;

    /**
     * Set only by init; each init call replaces it with a new object.
     */
    private static Settings instance;

    private SharedPreferences preferences;

    private Settings(final Context context)
    {
        // With readAgain false, the XML defaults are written only if defaults have not been
        // applied before, so stored user choices are not reset.
        PreferenceManager.setDefaultValues(context, R.xml.pref, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        loadPreferences(preferences);

        // One increment per construction, e.g. a stored 4 becomes 5 and is written by the
        // savePreferences call below.
        starts++;

        // This replaces the loaded locale, so after the save the stored locale is always "en".
        locale = "en";

        savePreferences();
        // Registered after the first save, so that later writes to the preferences reload these
        // fields.
        preferences.registerOnSharedPreferenceChangeListener(this);

        checkDonateApp(context);
    }

    public static Settings getInstance()
    {
        return instance;
    }

    /**
     * Key strings must match those in savePreferences exactly, or values are lost between runs.
     * Defaults for absent keys: help and ask flags true, starts 0, rating flags false, locale
     * empty.
     */
    private void loadPreferences(SharedPreferences prefs)
    {
        locale = prefs.getString("locale", "");
        showExtendedQuestions = prefs.getBoolean("show-extended-questions", true);
        showAdjectiveHelp = prefs.getBoolean("show-adjective-help", true);
        showNounHelp = prefs.getBoolean("show-noun-help", true);
        showVerbHelp = prefs.getBoolean("show-verb-help", true);
        starts = prefs.getInt("starts", 0);
        remindRating = prefs.getBoolean("reming-rating", false);
        ratingDialogShown = prefs.getBoolean("rating-dialog-shown", false);

        askVerbPresent = prefs.getBoolean("ask-verb-present", true);
        askVerbPerfect = prefs.getBoolean("ask-verb-perfect", true);
        askVerbPpp = prefs.getBoolean("ask-verb-ppp", true);
        askVerbConjugation = prefs.getBoolean("ask-verb-conjugation", true);

        askNounGender = prefs.getBoolean("ask-noun-gender", true);
        askNounGenitive = prefs.getBoolean("ask-noun-genetive", true);
        askNounDeclension = prefs.getBoolean("ask-noun-declension", true);

        askAdjGenitive = prefs.getBoolean("ask-adj-genetive", true);
        askAdjFeminine = prefs.getBoolean("ask-adj-feminine", true);
        askAdjNeuter = prefs.getBoolean("ask-adj-neuter", true);
        askAdjDeclension = prefs.getBoolean("ask-adj-declension", true);
    }

    public static void init(final Context context)
    {
        instance = new Settings(context);
    }

    /**
     * Sets donateValid to true only if the donate package exists and both of its signature tests
     * pass; otherwise the failure is logged.
     */
    public void checkDonateApp(final Context context)
    {
        final PackageManager pm = context.getPackageManager();
        try
        {
            final PackageInfo packageInfo = pm.getPackageInfo("de.sample.lateinTrainer.donate",
                    PackageManager.GET_SIGNATURES);

            // Only the first certificate is compared, as its hex character form.
            final String sign = packageInfo.signatures[0].toCharsString();

            final String validSign = "308202f5308201dda003020102020448fd330c300d06092a864886f70d01010b0500302a310b3009060355040613024445311b3019060355040b13125765696e676172647420536f6674776172653020170d3132303132323139333535355a180f32303632303130393139333535355a302a310b3009060355040613024445311b3019060355040b13125765696e676172647420536f66747761726530820122300d06092a864886f70d01010105000382010f003082010a0282010100831095d2b879c0a8abc06d1fbeca299cf1f579be84ebf23235251d36f8047120d2fe7053ce110351dff4754490188dde8396cf7b9941031bbd1a351bf41063030172cc9f5695f8b1bdca163cf61288a3297ea5350884472f00f08f7ddb0e3336bc2eb7140d24b5b94fb220ec9b731cd42a687d774b93ec7c75dde9f600ce52e7ed099129f596e0ffd2e47c1a0ddc7309d0cacbba6b24e3cdf62d20c4a2ad847007745d897a86f478f023764b3fd9dd6323803e11c70793379b18b7045d6d2f0344e4706af610e55643e98b3140670d832b65f78cd8ccefb7640f470a1621eb02af37ad15a4eb9d50f0880ac3f8cb792e08635e7098e39da03a168be083293bb10203010001a321301f301d0603551d0e041604143059332802c944d6cefcf241f89091e785921cd9300d06092a864886f70d01010b0500038201010043b45d2012e1475935ac60fcf64d2e2d31eb96c41cb9682d05cf7c04045f53e822144df606ef470019504387f6fd5129c9587081c8f3b1092d3de7526a6fcbb0ae94c9a9ba90df0d0b95ef7c5f0a875e8d5b77cf78bfbe026a5454a20a6a9ff0437a88b933e49d161f68b921f295a1dacb552fe6e7f1ed7030bb4470abb6b5e8e9f2f41743fb524b4e1606d5bd87123242c3b7aff6e29e68184f52f9a1a00ff673c43d9b101e3c8c142f588ef5707e208fe16640a7867d7464dcd337e40f623e4767cfaf24f8d1e63bfd4bd5ea8b0d747dfacbfe2137930b2a7355d3ee16433ff42b912a6ddc4f2e52a18040da47e5965bde5fccbf617af347f589ccb4ddeb45";

            // The package-to-package check runs only after the string comparison has matched; it
            // requires the platform to report matching signatures between this app and the donate
            // package.
            if (sign.equals(validSign)
                    && pm.checkSignatures("de.sample.lateinTrainer.english",
                            "de.sample.lateinTrainer.donate") == PackageManager.SIGNATURE_MATCH)
            {
                donateValid = true;
            } else
            {
                // On a mismatch the full certificate string is logged at error level.
                Log.e("de.sample.latein", "Failed Signature: " + sign);
                donateValid = false;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            // If the package is missing, donateValid is left unchanged, which means false during
            // construction.
            Log.w("de.sample.latein", "Donate applcation not found.");
        }
    }

    /**
     * Null or any other word type gives false.
     */
    public boolean showHelp(final WordType wordType)
    {
        return (wordType == WordType.NOUN && showNounHelp)
                || (wordType == WordType.VERB && showVerbHelp) || (wordType == WordType.ADJECTIVE && showAdjectiveHelp);
    }

    /**
     * Only the field changes; the choice is not stored until savePreferences runs, and a
     * preference change before then reloads the stored value.
     */
    public void disableHelpFor(final WordType wordType)
    {
        if (wordType == WordType.NOUN)
            showNounHelp = false;
        if (wordType == WordType.VERB) 
            showVerbHelp = false;
        if (wordType == WordType.ADJECTIVE)
            showAdjectiveHelp = false;
    }

    /**
     * Writes every stored field through one editor; apply updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public void savePreferences()
    {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("show-extended-questions", showExtendedQuestions);
        edit.putBoolean("show-adjective-help", showAdjectiveHelp);
        edit.putBoolean("show-noun-help", showNounHelp);
        edit.putBoolean("show-verb-help", showVerbHelp);
        edit.putString("locale", locale);
        edit.putInt("starts", starts);
        edit.putBoolean("reming-rating", remindRating);
        edit.putBoolean("rating-dialog-shown", ratingDialogShown);

        edit.putBoolean("ask-verb-present", askVerbPresent);
        edit.putBoolean("ask-verb-perfect", askVerbPerfect);
        edit.putBoolean("ask-verb-ppp", askVerbPpp);
        edit.putBoolean("ask-verb-conjugation", askVerbConjugation);

        edit.putBoolean("ask-noun-gender", askNounGender);
        edit.putBoolean("ask-noun-genetive", askNounGenitive);
        edit.putBoolean("ask-noun-declension", askNounDeclension);

        edit.putBoolean("ask-adj-genetive", askAdjGenitive);
        edit.putBoolean("ask-adj-feminine", askAdjFeminine);
        edit.putBoolean("ask-adj-neuter", askAdjNeuter);
        edit.putBoolean("ask-adj-declension", askAdjDeclension);

        edit.apply();
    }

    /**
     * Reloads every field, whatever the changed key was.
     */
    @Override
    public void
            onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
    {
        loadPreferences(sharedPreferences);
    }
}
