package de.quatanor.lateinTrainer;

import android.os.Bundle;

import de.quatanor.lateinTrainer.english.R;

/**
 * Prints a short info page about this app
 */
public class AboutActivity extends LocaleAdActivity {
  /**
   * Only inflates the static about layout; this screen keeps no state.
   */
  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.layout_about);
  }
}
