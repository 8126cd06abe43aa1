/*
 * Start screen that sends each button to another screen. A new lection goes through
 * CategorySelectionActivity with request 105, and a returned 200 opens LectionActivity directly.
 * On create it shows the changelog for a new version; otherwise it may show a rating reminder and
 * saves the reminder flags in Settings. onResume enables the resume button only while words
 * remain, and it shows the donate button when no valid donation is recorded.
 */
package de.quatanor.lateinTrainer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.c.ChangelogDialog;
import de.quatanor.lateinTrainer.c.Dialogs;
import de.quatanor.lateinTrainer.english.R;

/**
 * Shows the start screen.
 */
public class MainActivity extends LocaleAdActivity {

  private Button resumeButton;
  private Button donateButton;

  private ScrollView scrollView;

  @Override
  protected void onActivityResult(final int requestCode,
                                  final int resultCode,
                                  final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 105
        && resultCode == 200) {
      // A null view is passed because this call does not come from a click.
      resumeLection(null); // proceed
    }
  }

  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);

    Settings settings = Settings.getInstance();
    settings.checkDonateApp(this);

    setContentView(R.layout.layout_start);

    resumeButton = (Button) findViewById(R.id.button_resume);
    donateButton = (Button) findViewById(R.id.button_donate);
    scrollView = (ScrollView) findViewById(R.id.scroll_view);

    ChangelogDialog dialog = new ChangelogDialog(this);
    // The changelog comes first; the rating reminder is only considered on starts that show no
    // changelog.
    if (dialog.isNewVersion()) {
      dialog.create().show();
    }

    else {
      // rating reminder
      final Settings s = Settings.getInstance();
      // Shown when the user asked to be reminded, or from the tenth start if it was never shown;
      // for example starts = 10 with ratingDialogShown false shows it. The flags are saved before
      // it appears, so it returns only after "remind" is chosen.
      if (s.remindRating
          || (s.starts >= 10 && !s.ratingDialogShown)) {
        s.ratingDialogShown = true;
        s.remindRating = false;
        s.savePreferences();
        DialogInterface.OnClickListener rate = new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int which) {
            // the store page of this app, not of the donate app
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
            // The store link opens only if some activity handles it; otherwise the no-market
            // dialog is shown instead.
            if (getPackageManager().queryIntentActivities(rateIntent, 0).size() != 0) {
              startActivity(rateIntent);
            }
            else {
              Dialogs.createNoMarketDialog(MainActivity.this).show();
            }
          }
        };

        DialogInterface.OnClickListener remind = new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int which) {
            s.remindRating = true;
            s.savePreferences();
          }
        };

        AlertDialog ratingDialog = Dialogs.createRatingDialog(this,
            rate,
            null,
            remind);
        ratingDialog.show();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    Settings settings = Settings.getInstance();
    settings.checkDonateApp(this);

    scrollView.requestLayout();

    // The buttons are null-checked because findViewById returns null when the layout in use lacks
    // them.
    if (this.resumeButton != null) {
      if (DatabaseProvider.getInstance().getWordCount() == 0) {
        resumeButton.setEnabled(false);
      }
      else {
        resumeButton.setEnabled(true);
      }

    }

    // This only makes the button visible; nothing here hides it again.
    if (this.donateButton != null && !Settings.getInstance().donateValid) {
      this.donateButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Opens the search dialog
   */
  public void searchDictionary(final View view) {
    onSearchRequested();
  }

  private void openDonatePage() {
    Intent shopIntent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=de.example.lateinTrainer.donate"));
    if (getPackageManager() != null) {

      if (getPackageManager().queryIntentActivities(shopIntent, 0).size() != 0) {
        shopIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(shopIntent);
      }
      else {
        Intent shopIntent2 = new Intent(Intent.ACTION_VIEW,
            Uri.parse("appcenter://package/de.example.lateinTrainer.donate"));
        if (getPackageManager().queryIntentActivities(shopIntent2, 0).size() != 0) {
          shopIntent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          startActivity(shopIntent2);
        }
        else {
          Dialogs.createNoMarketDialog(MainActivity.this).show();
        }
      }
    }
    else {
      Dialogs.createNoMarketDialog(MainActivity.this).show();
    }
  }

  /**
   * Opens the "Donate" page to purchase the donate-app
   */
  public void donateApp(final View view) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setTitle(R.string.ad_free_dialog_title);
    dialogBuilder.setMessage(R.string.ad_free_dialog_text);
    dialogBuilder.setNegativeButton(R.string.abort, null);
    dialogBuilder.setPositiveButton(R.string.ad_free_dialog_shop,
        new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int which) {
            openDonatePage();
          }
        });

    AlertDialog dialog = dialogBuilder.create();
    dialog.show();
  }

  /**
   * Resumes the lection
   */
  public void resumeLection(final View view) {
    startActivity(LectionActivity.createIntent(this));
  }

  /**
   * Shows the configuration activity
   */
  public void showConfig(final View view) {
    Intent intent = new Intent(this, ConfigActivity.class);
    startActivity(intent);
  }

  /**
   * Opens the quote activity
   */
  public void showQuotes(final View view) {
    Intent intent = new Intent(this, QuoteActivity.class);
    startActivity(intent);
  }

  /**
   * Shows the table overview (all categories)
   */
  public void showTableOverview(final View view) {
    startActivity(TableOverviewActivity.createIntent(this));
  }

  /**
   * Starts the category selection for a new lection
   */
  public void startLection(final View view) {
    // The 105 result is handled in onActivityResult, which moves on to the lection.
    startActivityForResult(CategorySelectionActivity.createIntent(this),
        105);
  }

  /**
   * Shows Tipps (Webviewer)
   */
  public void tipps(final View view) {
    // Opens a bundled HTML page from the app's raw resources in WebViewer.
    startActivity(WebViewer.createIntent(this,
        "file:///android_res/raw/tipps_de.html"));
  }
}
