package de.quatanor.lateinTrainer.database;

import android.database.Cursor;

import de.quatanor.lateinTrainer.database.model.SearchResult;
import de.quatanor.lateinTrainer.database.model.Word;

import java.util.ArrayList;

/**
 * Data access used by the widgets and screens. DatabaseProvider hands out the single instance.
 */
public interface Database {
    Cursor query(String sql);

    Word getCurrentWord();
    void setCurrentWord(Word word);

    int getWordCount();

    ArrayList<Word> getWordsIn(Word c);

    Cursor getAllWords();
    void markLearned(Word w);
    Word getNextWord();

    ArrayList<SearchResult> searchDictionary(String keyword);
}
