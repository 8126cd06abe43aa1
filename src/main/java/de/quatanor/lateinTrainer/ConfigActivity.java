/*
 * Shows the preference screen from R.xml.pref in the language stored in Settings. It also makes
 * its "about" entry open AboutActivity and its "changelog" entry show a ChangelogDialog.
 */
package de.quatanor.lateinTrainer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;

import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.c.ChangelogDialog;
import de.quatanor.lateinTrainer.english.R;

import java.util.Locale;

/**
 * Shows and saves the preference-settings in the file pref.xml
 */
public class ConfigActivity extends PreferenceActivity {
  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);

    // The locale is applied before addPreferencesFromResource so that the preference texts load in
    // the chosen language; a null or empty setting falls back to the device default.
    Configuration newConfig = new Configuration();
    String locale = Settings.getInstance().locale;
    if (!TextUtils.isEmpty(locale)) {
      newConfig.locale = new Locale(locale);
    }
    else {
      newConfig.locale = Locale.getDefault();
    }

    getResources().updateConfiguration(newConfig, null);

    addPreferencesFromResource(R.xml.pref);

    getPreferenceScreen().findPreference("about")
        .setOnPreferenceClickListener(
            new Preference.OnPreferenceClickListener() {
              public boolean onPreferenceClick(final Preference preference) {
                Intent intent = new Intent(ConfigActivity.this,
                    AboutActivity.class);
                startActivity(intent);
                // Returning true reports the click as handled.
                return true;
              }
            });

    getPreferenceScreen().findPreference("changelog")
        .setOnPreferenceClickListener(
            new Preference.OnPreferenceClickListener() {
              public boolean onPreferenceClick(final Preference preference) {
                ChangelogDialog dialog = new ChangelogDialog(
                    ConfigActivity.this);
                dialog.create().show();
                return true;
              }
            });
  }
}
