/*
 * Loads the quotes once in onCreate from DatabaseProvider and lists them in a ListView through a
 * QuoteAdapter; the list is not reloaded on resume.
 */
package de.quatanor.lateinTrainer;

import android.os.Bundle;
import android.widget.ListView;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.ui.QuoteAdapter;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.database.model.Quote;

import java.util.ArrayList;

/**
 * Shows a list of quotes
 */
public class QuoteActivity extends LocaleAdActivity {
  private QuoteAdapter adapter;

  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.layout_quote_list);

    ArrayList<Quote> quotes = DatabaseProvider.getInstance().getQuotes();
    ListView listView = (ListView) findViewById(R.id.quotes);

    this.adapter = new QuoteAdapter(this, quotes);
    listView.setAdapter(adapter);
  }
}
