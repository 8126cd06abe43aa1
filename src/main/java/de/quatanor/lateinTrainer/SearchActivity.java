/*
 * Handles the two intents used by the dictionary search. ACTION_SEARCH runs the query and lists
 * the results, and tapping a result opens that word in ShowWordActivity. ACTION_VIEW comes from a
 * search suggestion and carries the word id as its data string; the word is opened and this screen
 * finishes. Both routes use showWord.
 */
package de.quatanor.lateinTrainer;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.quatanor.lateinTrainer.database.Database;
import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.ui.SearchResultAdapter;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.database.model.SearchResult;

import java.util.ArrayList;

public class SearchActivity extends LocaleAdActivity implements
    AdapterView.OnItemClickListener {
  private Database dictionary;
  private SearchResultAdapter adapter;

  /**
   * Id 0 opens nothing, which makes the "nothing found" row inert.
   */
  private void showWord(final int wordId, final boolean finish) {
    if (wordId != 0) {
      Intent intent = new Intent(this, ShowWordActivity.class);
      intent.setAction(Intent.ACTION_VIEW);
      intent.putExtra("de.quatanor.lateinTrainer.wordId", wordId);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
          | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      startActivity(intent);

      // Finishing keeps a suggestion's search screen off the back stack; a result from the list
      // keeps the list open.
      if (finish) {
        finish();
      }

    }
  }

  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);

    setContentView(R.layout.layout_search_results);

    dictionary = DatabaseProvider.getInstance();

    Intent intent = getIntent();
    // Search Action was fired (search dialog)
    if (Intent.ACTION_SEARCH.equalsIgnoreCase(intent.getAction())) {
      // Search action is fired
      // get the query and search
      String query = intent.getStringExtra(SearchManager.QUERY);

      // Without a QUERY extra, the intent data is used as the query text.
      if (query == null) {
        query = intent.getData().toString();
      }

      ArrayList<SearchResult> results = dictionary.searchDictionary(query);

      // An empty result gets one placeholder row with id 0, so the list shows a message rather
      // than nothing.
      if (results.size() == 0) {
        SearchResult result = new SearchResult();
        result.latin = getString(R.string.nothing_found);
        result.translation = "";
        result.id = 0;

        results.add(result);
      }

      ListView listView = (ListView) findViewById(R.id.search_list_result);
      this.adapter = new SearchResultAdapter(this, results);
      listView.setAdapter(adapter);

      listView.setOnItemClickListener(this);
    }

    // Normal View action from search suggestion
    else if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
      // The data string must be a decimal number; Integer.parseInt throws on anything else.
      int result_number = Integer.parseInt(intent.getDataString());

      showWord(result_number, true);
    }
  }

  public void onItemClick(final AdapterView<?> parent,
                          final View view,
                          final int position,
                          final long id) {
    SearchResult result = (SearchResult) adapter.getItem(position);

    int wordId = result.id;
    showWord(wordId, false);
  }
}
