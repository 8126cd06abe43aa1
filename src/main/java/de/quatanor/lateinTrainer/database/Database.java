/*
 * Data access contract implemented by DatabaseProvider's helper: suggestion and recent-query
 * cursors, current and random word, inflection loading, word count, other words for a word,
 * learned marks and dictionary search.
 */
package de.quatanor.lateinTrainer.database;

import android.database.Cursor;

import de.quatanor.lateinTrainer.database.model.SearchResult;
import de.quatanor.lateinTrainer.database.model.Word;

import java.util.ArrayList;

public interface Database {
    Cursor getSuggestions(String text);

    Word getCurrentWord();
    void loadInflection(Word word);

    int getWordCount();

    ArrayList<Word> getOtherWords(Word word);

    Cursor getRecentQueries();
    void markLearned(Word w);
    Word getRandomWord();

    ArrayList<SearchResult> searchDictionary(String keyword);
}
