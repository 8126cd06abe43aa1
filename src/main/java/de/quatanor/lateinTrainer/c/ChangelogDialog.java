/*
 * Decides whether the installed version's changelog still needs showing, and builds the dialog
 * that shows it. isNewVersion compares the package's version code with the one stored under
 * "changelog-version" and stores the new one, so a caller checks it first and calls create only
 * when it returns true.
 */
package de.quatanor.lateinTrainer.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import de.quatanor.lateinTrainer.english.R;

/**
 * Shows what changed in this version. The version whose changelog was last announced is kept in
 * the preferences under "changelog-version".
 */
public class ChangelogDialog
{
    private final Context context;

    public ChangelogDialog(final Context context)
    {
        this.context = context;
    }

    /**
     * True on the first call after a new version was installed; that version is then remembered,
     * so later calls return false.
     */
    public boolean isNewVersion()
    {
        int version;
        try
        {
            // The version code comes from the package manager's entry for this very package.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            // If the package lookup fails, nothing is stored, so a later call can still report the
            // new version.
            return false;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty store reads as 0, so the first call after a fresh install returns true unless
        // the version code is itself 0.
        if (prefs.getInt("changelog-version", 0) == version)
        {
            return false;
        }
        // The write may reach disk later, but later reads through the same preferences object
        // already see the new value.
        prefs.edit().putInt("changelog-version", version).apply();
        return true;
    }

    /**
     * The dialog is returned unshown.
     */
    public AlertDialog create()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.changelog_title);
        builder.setMessage(R.string.changelog);
        // With a null listener the button only dismisses the dialog.
        builder.setPositiveButton(R.string.close, null);
        return builder.create();
    }
}
