/*
 * Gives the app access to a bundled SQLite dictionary of Latin words. open checks the file on the
 * device against the expected CREATE statements and a minimum config version, replaces the file
 * from the assets when the check fails, and then keeps one writable connection in db that every
 * query method uses. Most queries join word, lection or category rows with the translation for the
 * locale held in Settings; small read* helpers turn cursor rows into model objects, and the
 * get*Data helpers attach noun, adjective or verb inflection by word id. Training state lives in
 * the same file: selected_subcategories and selected_words hold the current selection,
 * current_statistic holds counters for each question type, and recent_queries records dictionary
 * searches for the suggestion cursors.
 */
package de.quatanor.lateinTrainer.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import de.quatanor.lateinTrainer.database.model.Adjective;
import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Lection;
import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.database.model.Quote;
import de.quatanor.lateinTrainer.database.model.Reference;
import de.quatanor.lateinTrainer.database.model.SearchResult;
import de.quatanor.lateinTrainer.database.model.Verb;
import de.quatanor.lateinTrainer.database.model.Vocabulary;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.c.AnswerCheck;
import de.quatanor.lateinTrainer.c.Counter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Diese Klasse ist für den Zugriff auf die Datenbank verantwortlich
 */
@SuppressLint("DefaultLocale")
public class DatabaseHelper extends SQLiteOpenHelper implements Database {

	/**
	 * Expected CREATE statement for each table name. buildTableSchemas fills it once in the
	 * constructor, and isDatabaseValid compares it with sqlite_master after removing newlines and
	 * tabs.
	 */
	private HashMap<String, String> tableSchemas = new HashMap<String, String>();
	/**
	 * The connection opened by open; it stays null until open has run.
	 */
	private SQLiteDatabase db;
	private Context context;
	/**
	 * Holds the locale and db-version read from the config table during the latest validity check.
	 */
	private Reference config;
	/**
	 * Supplies the locale string that most queries use to pick translation rows by their lang
	 * column.
	 */
	private Settings settings;

	DatabaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the contents come only from the asset copy
		// made in open.
		super(context, "dictionary.db", null, 1);
		this.buildTableSchemas();
		this.context = context;
		this.settings = Settings.getInstance();
	}

	/**
	 * Joins the marked and unmarked translations into one display string. For example, marked
	 * "love" with unmarked "like" gives "love, like", while an empty unmarked string leaves just
	 * "love".
	 */
	private SearchResult readSearchResult(Cursor c) {
		SearchResult result = new SearchResult();
		result.latin = c.getString(c.getColumnIndex("latin"));
		String mark = c.getString(c.getColumnIndex("markedTranslation"));
		String unmark = c.getString(c.getColumnIndex("unmarkedTranslation"));
		if (unmark.equals(""))
			result.translation = mark;
		else
			result.translation = mark + ", " + unmark;
		result.id = c.getInt(c.getColumnIndex("id"));
		return result;
	}

	/**
	 * Maps a row with the aliases adid, f, n, genetive and wid to an Adjective. adid is 1-based,
	 * so adid 1 selects the first AdjectiveDeclension constant, and an id larger than the enum's
	 * size throws ArrayIndexOutOfBoundsException.
	 */
	private Adjective readAdjectiveData(Cursor c) {
		Adjective inflectionData = new Adjective();
		int id = c.getInt(c.getColumnIndex("adid"));
		inflectionData.declension = Adjective.AdjectiveDeclension.values()[id - 1];
		inflectionData.feminine = c.getString(c.getColumnIndex("f"));
		inflectionData.neuter = c.getString(c.getColumnIndex("n"));
		inflectionData.genitive = c.getString(c.getColumnIndex("genetive"));
		inflectionData.wordId = c.getInt(c.getColumnIndex("wid"));
		return inflectionData;
	}

	/**
	 * Uses the same 1-based mapping for vcid onto VerbConjugation: vcid 2 gives values()[1].
	 */
	private Verb readVerbData(Cursor c) {
		Verb inflectionData = new Verb();
		inflectionData.wordId = c.getInt(c.getColumnIndex("wid"));
		inflectionData.conjugation = Verb.VerbConjugation.values()[c
				.getInt(c.getColumnIndex("vcid")) - 1];
		inflectionData.present = c.getString(c.getColumnIndex("present"));
		inflectionData.perfect = c.getString(c.getColumnIndex("perfect"));
		inflectionData.ppp = c.getString(c.getColumnIndex("ppp"));
		return inflectionData;
	}

	/**
	 * Expects the columns ndid, genetive, gender and wid; ndid is lowered by one to index
	 * NounDeclension.
	 */
	private Noun readNounData(Cursor c) {
		Noun inflection = new Noun();
		inflection.declension = Noun.NounDeclension.values()[c.getInt(c
				.getColumnIndex("ndid")) - 1];
		inflection.genitive = c.getString(c.getColumnIndex("genetive"));
		inflection.gender = c.getString(c.getColumnIndex("gender"));
		inflection.wordId = c.getInt(c.getColumnIndex("wid"));
		return inflection;
	}

	/**
	 * Returns the noun_data row for the word's id, or null when there is none. wid is the primary
	 * key of noun_data, so at most one row can match.
	 */
	private Noun getNounData(Word word) {
		String accessQuery = "SELECT s.wid as wid, s.gender AS gender, s.genetive AS genetive, s.ndid AS ndid "
				+ "FROM noun_data AS s "
				+ "WHERE s.wid = %d;";
		accessQuery = String.format(accessQuery, word.id);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		Noun inflection = null;
		if (!c.isAfterLast()) {
			inflection = readNounData(c);
		}
		c.close();
		return inflection;
	}

	/**
	 * Returns the single verb_data row keyed by the word's id, or null when the word has no verb
	 * data.
	 */
	private Verb getVerbData(Word word) {
		String accessQuery = "SELECT s.wid AS wid, s.present AS present, s.perfect AS perfect, s.ppp AS ppp, s.vcid AS vcid "
				+ "FROM verb_data AS s "
				+ "WHERE s.wid = %d;";
		accessQuery = String.format(accessQuery, word.id);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		Verb inflection = null;
		if (!c.isAfterLast()) {
			inflection = readVerbData(c);
		}
		c.close();
		return inflection;
	}

	/**
	 * Needs the aliases id, latin, markedTranslation, unmarkedTranslation and wtid; each query in
	 * this class whose rows reach here selects exactly these.
	 */
	private Word readWord(Cursor c) {
		Word word = new Word();
		word.id = c.getInt(c.getColumnIndex("id"));
		word.latin = c.getString(c.getColumnIndex("latin"));
		word.translation = c.getString(c.getColumnIndex("markedTranslation"));
		word.otherTranslations = c.getString(c.getColumnIndex("unmarkedTranslation"));
		int id = c.getInt(c.getColumnIndex("wtid"));
		// Word type ids are 1-based like the other lookup tables; getOtherWords relies on this
		// mapping by writing ordinal() + 1 back into the query.
		word.type = Word.WordType.values()[id - 1];
		return word;
	}

	/**
	 * Returns the adjective_data row for the word's id, or null when there is none; wid is that
	 * table's primary key.
	 */
	private Adjective getAdjectiveData(Word word) {
		String accessQuery = "SELECT s.wid AS wid, s.genetive AS genetive, s.n AS n, s.f AS f, s.adid AS adid "
				+ "FROM adjective_data AS s "
				+ "WHERE s.wid = %d;";
		accessQuery = String.format(accessQuery, word.id);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		Adjective inflection = null;
		if (!c.isAfterLast()) {
			inflection = readAdjectiveData(c);
		}
		c.close();
		return inflection;
	}

	/**
	 * Maps a subcategory row; the display name comes from the translation column for the current
	 * locale.
	 */
	private Vocabulary readSubcategory(Cursor c) {
		Vocabulary subcategory = new Vocabulary();
		subcategory.name = c.getString(c.getColumnIndex("translation"));
		subcategory.id = c.getInt(c.getColumnIndex("id"));
		subcategory.categoryId = c.getInt(c.getColumnIndex("cid"));
		subcategory.number = c.getInt(c.getColumnIndex("number"));
		return subcategory;
	}

	private Lection readLection(Cursor c) {
		Lection lection = new Lection();
		lection.name = c.getString(c.getColumnIndex("translation"));
		lection.id = c.getInt(c.getColumnIndex("id"));
		lection.number = c.getInt(c.getColumnIndex("number"));
		return lection;
	}

	/**
	 * lectionId comes from the lid column and is the key that getLectionsWithCategories uses to
	 * group categories.
	 */
	private Category readCategory(Cursor c) {
		Category category = new Category();
		category.name = c.getString(c.getColumnIndex("translation"));
		category.lectionId = c.getInt(c.getColumnIndex("lid"));
		category.id = c.getInt(c.getColumnIndex("id"));
		category.number = c.getInt(c.getColumnIndex("number"));
		return category;
	}

	private Quote readQuote(Cursor c) {
		Quote quote = new Quote();
		quote.id = c.getInt(c.getColumnIndex("id"));
		quote.latin = c.getString(c.getColumnIndex("latin"));
		quote.translation = c.getString(c.getColumnIndex("translation"));
		quote.author = c.getString(c.getColumnIndex("author"));
		return quote;
	}

	/**
	 * Overwrites the database file at the app's database path with the bundled asset of the same
	 * name. It copies 1024 bytes at a time until read returns -1 at the end of the stream; a read
	 * of zero bytes also ends the loop.
	 */
	private void copyDatabaseFromAssets() throws IOException {
		InputStream input = context.getAssets().open("dictionary.db");
		OutputStream output = new FileOutputStream(context.getDatabasePath("dictionary.db").getPath());

		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		while ((bytesRead = input.read(buffer)) > 0) {
			output.write(buffer, 0, bytesRead);
		}
		// Flushing before closing makes sure every byte is written before isDatabaseValid and
		// getWritableDatabase reopen the file.
		output.flush();
		output.close();
		input.close();
	}

	/**
	 * Opens the file read-only on a local connection, separate from the db field. Returns true
	 * only if every expected table matches and the config version is at least 10. Any exception,
	 * for example from a missing file or a missing config table, gives false instead of being
	 * thrown.
	 */
	private boolean isDatabaseValid() {
		SQLiteDatabase db = null;
		boolean isValid = true;
		// config is rebuilt on every check, so it reflects the file examined last.
		config = new Reference();
		try {
			db = SQLiteDatabase.openDatabase(context.getDatabasePath("dictionary.db").getPath(),
					null, SQLiteDatabase.OPEN_READONLY);
			HashMap<String, String> currentSchemas = new HashMap<String, String>();
			Cursor c = db.rawQuery(
					"SELECT name, sql FROM sqlite_master WHERE sql LIKE 'CREATE %';",
					null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String name = c.getString(c.getColumnIndex("name"));
				// Newlines and tabs are removed so that CREATE text stored over several lines
				// compares equal to the one-line strings in tableSchemas. Spaces are kept, so
				// their exact count still matters.
				String sql = c.getString(c.getColumnIndex("sql")).replace(
						"\n", "");
				sql = sql.replace("\t", "");
				currentSchemas.put(name, sql);
				c.moveToNext();
			}
			c.close();
			// Only the expected names are checked, so extra tables or indexes in the file pass. A
			// missing table gives null for currentValue, so equals returns false.
			for (String key : tableSchemas.keySet()) {
				String currentValue = currentSchemas.get(key);
				String expectedValue = tableSchemas.get(key);
				boolean correctSchema = expectedValue.equals(currentValue);
				isValid = isValid && correctSchema;
			}
			Cursor configCursor = db.rawQuery("SELECT name, value FROM config;",
					null);
			configCursor.moveToFirst();
			while (!configCursor.isAfterLast()) {
				String name = configCursor.getString(configCursor
						.getColumnIndex("name"));
				String value = configCursor.getString(configCursor
						.getColumnIndex("value"));
				// Names are matched without regard to case, and other config names are ignored. A
				// db-version that is not a number makes parseInt throw, which the catch turns into
				// false.
				if (name.equalsIgnoreCase("locale")) {
					this.config.locale = value;
				}
				if (name.equalsIgnoreCase("db-version")) {
					this.config.dbVersion = Integer.parseInt(value);
				}
				configCursor.moveToNext();
			}
			configCursor.close();
			// A db-version below 10, or no db-version row (dbVersion keeps its default), marks the file
			// invalid.
			isValid = isValid && this.config.dbVersion >= 10;
		} catch (Exception ex) {
			isValid = false;
		}
		// The read-only connection is closed whether the checks passed or not, so open can then
		// replace the file or reopen it.
		if (db != null)
			db.close();
		return isValid;
	}

	/**
	 * Each value must match sqlite_master's text for that table exactly once newlines and tabs are
	 * removed, including backticks and the doubled spaces in selected_subcategories and quotes. If
	 * a table in the bundled database changes without a matching change here, every open treats
	 * the file as invalid.
	 */
	private void buildTableSchemas() {
		tableSchemas.put(
				"android_metadata",
				"CREATE TABLE `android_metadata` (`locale` TEXT DEFAULT 'en_EN')");
		tableSchemas
				.put("config",
						"CREATE TABLE `config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
								+ "`name` CHAR(30) NOT NULL,"
								+ "`value` CHAR(100) NOT NULL)");
		// SQLite creates sqlite_sequence itself once an AUTOINCREMENT table exists, and stores it
		// in this form without backticks.
		tableSchemas.put("sqlite_sequence",
				"CREATE TABLE sqlite_sequence(name,seq)");
		tableSchemas
				.put("wordtype",
						"CREATE TABLE `wordtype` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
								+ "`name` CHAR(100) NOT NULL)");
		tableSchemas
				.put("n_declension",
						"CREATE TABLE `n_declension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
								+ "`name` CHAR(20) NOT NULL UNIQUE)");
		tableSchemas
				.put("a_declension",
						"CREATE TABLE `a_declension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
								+ "`name` CHAR(20) NOT NULL UNIQUE)");
		tableSchemas
				.put("conjugation",
						"CREATE TABLE `conjugation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
								+ "`name` CHAR(20) NOT NULL UNIQUE)");
		tableSchemas.put("lection", "CREATE TABLE `lection` ("
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "`number` INTEGER NOT NULL)");
		// Each translation table keys names by (id, lang), so queries choose one language by
		// comparing lang with the locale.
		tableSchemas.put("lection_translation",
				"CREATE TABLE `lection_translation` ("
						+ "`lid` INTEGER NOT NULL,"
						+ "`lang` CHAR(10) NOT NULL,"
						+ "`translation` CHAR(100) NOT NULL,"
						+ "PRIMARY KEY (`lid`, `lang`),"
						+ "FOREIGN KEY (`lid`) REFERENCES `lection` (`id`))");
		tableSchemas.put("category",
				"CREATE TABLE `category` ("
						+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
						+ "`lid` INTEGER NOT NULL,"
						+ "`number` INTEGER NOT NULL,"
						+ "FOREIGN KEY (`lid`) REFERENCES `lection` (`id`))");
		tableSchemas.put("category_translation",
				"CREATE TABLE `category_translation` ("
						+ "`cid` INTEGER NOT NULL,"
						+ "`lang` CHAR(10) NOT NULL,"
						+ "`translation` CHAR(100) NOT NULL,"
						+ "PRIMARY KEY (`cid`, `lang`),"
						+ "FOREIGN KEY (`cid`) REFERENCES `category` (`id`))");
		tableSchemas.put("subcategory",
				"CREATE TABLE `subcategory` ("
						+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
						+ "`cid` INTEGER NOT NULL,"
						+ "`number` INTEGER NOT NULL,"
						+ "FOREIGN KEY (`cid`) REFERENCES `category` (`id`))");
		tableSchemas.put(
				"subcategory_translation",
				"CREATE TABLE `subcategory_translation` ("
						+ "`scid` INTEGER NOT NULL,"
						+ "`lang` CHAR(10) NOT NULL,"
						+ "`translation` CHAR(100) NOT NULL,"
						+ "PRIMARY KEY (`scid`, `lang`),"
						+ "FOREIGN KEY (`scid`) REFERENCES `subcategory` (`id`))");
		// Each of the two selection tables has a single column, which lets queries write "IN
		// selected_subcategories" and "IN selected_words" as sets of ids.
		tableSchemas.put("selected_subcategories",
				"CREATE TABLE `selected_subcategories` ("
						+ "`scid` INTEGER  NOT  NULL PRIMARY KEY,"
						+ "FOREIGN KEY (`scid`) REFERENCES `subcategory` (`id`))");
		tableSchemas.put("selected_words",
				"CREATE TABLE `selected_words` ("
						+ "`wid` INTEGER NOT NULL PRIMARY KEY,"
						+ "FOREIGN KEY (`wid`) REFERENCES `word` (`id`))");
		tableSchemas.put("word", "CREATE TABLE `word` ("
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "`wtid` INTEGER NOT NULL," + "`latin` CHAR(100) NOT NULL,"
				+ "`display` CHAR(100),"
				+ "FOREIGN KEY (`wtid`) REFERENCES `wordtype` (`id`))");
		tableSchemas
				.put("word_translation",
						"CREATE TABLE `word_translation` ("
								+ "`wid` INTEGER NOT NULL,"
								+ "`lang` CHAR(10) NOT NULL,"
								+ "`marked` CHAR(200) NOT NULL,"
								+ "`unmarked` CHAR(200) NOT NULL,"
								+ "PRIMARY KEY (`wid`, `lang`),"
								+ "FOREIGN KEY (`wid`) REFERENCES `word` (`id`))");
		tableSchemas.put("word_subcategory",
				"CREATE TABLE `word_subcategory` ("
						+ "`scid` INTEGER NOT NULL,"
						+ "`wid` INTEGER NOT NULL," + "PRIMARY KEY (`scid`, `wid`),"
						+ "FOREIGN KEY (`wid`) REFERENCES `word` (`id`),"
						+ "FOREIGN KEY (`scid`) REFERENCES `subcategory` (`id`))");
		tableSchemas.put("noun_data", "CREATE TABLE `noun_data` ("
				+ "`wid` INTEGER PRIMARY KEY NOT NULL,"
				+ "`gender` CHAR(1) NOT NULL,"
				+ "`genetive` CHAR(100) NOT NULL," + "`ndid` INTEGER NOT NULL,"
				+ "FOREIGN KEY (`wid`) REFERENCES `word` (`id`),"
				+ "FOREIGN KEY (`ndid`) REFERENCES `n_declension` (`id`))");
		tableSchemas.put("adjective_data", "CREATE TABLE `adjective_data` ("
				+ "`wid` INTEGER PRIMARY KEY NOT NULL,"
				+ "`genetive` CHAR(100) NOT NULL," + "`f` CHAR(100) NOT NULL,"
				+ "`n` CHAR(100) NOT NULL," + "`adid` INTEGER NOT NULL,"
				+ "FOREIGN KEY (`adid`) REFERENCES `a_declension` (`id`),"
				+ "FOREIGN KEY (`wid`) REFERENCES `word` (`id`))");
		tableSchemas.put("verb_data", "CREATE TABLE `verb_data` ("
				+ "`wid` INTEGER PRIMARY KEY NOT NULL,"
				+ "`present` CHAR(30) NOT NULL,"
				+ "`perfect` CHAR(30) NOT NULL," + "`ppp` CHAR(30) NOT NULL,"
				+ "`vcid` INTEGER NOT NULL,"
				+ "FOREIGN KEY (`wid`) REFERENCES `word` (`id`),"
				+ "FOREIGN KEY (`vcid`) REFERENCES `conjugation` (`id`))");
		tableSchemas
				.put("current_statistic",
						"CREATE TABLE `current_statistic` (type INTEGER PRIMARY KEY,"
								+ "total INTEGER NOT NULL," + "right INTEGER NOT NULL)");
		tableSchemas
				.put("quotes",
						"CREATE TABLE `quotes` (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
								+ "    lang CHAR(10) NOT NULL,"
								+ "    translation TEXT NOT NULL,"
								+ "latin TEXT NOT NULL," + "author TEXT)");
		tableSchemas
				.put("conflicts",
						"CREATE TABLE `conflicts` (shown_wid INTEGER NOT NULL,"
								+ "invis_wid INTEGER NOT NULL,"
								+ "FOREIGN KEY (shown_wid) REFERENCES word (id),"
								+ "FOREIGN KEY (invis_wid) REFERENCES word (id))");
		tableSchemas
				.put("recent_queries",
						"CREATE TABLE `recent_queries` (id INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "query CHAR(100) NOT NULL,"
								+ "timestamp DATETIME NOT NULL)");
	}

	/**
	 * Returns an open cursor whose aliases _id, suggest_text_1, suggest_text_2 and
	 * suggest_intent_data follow Android's search suggestion columns; the caller must close it.
	 * The typed text is wrapped in %...%, so "am" matches both "amare" and "clamor". Because
	 * t.lang is tested in WHERE, words without a translation in the current locale drop out even
	 * though the join is a LEFT JOIN.
	 */
	@Override
	public Cursor getSuggestions(String word) {
		String accessQuery = "SELECT DISTINCT w.id AS _id, "
				+ "w.display AS suggest_text_1, "
				+ "t.marked AS suggest_text_2, "
				+ "w.id AS suggest_intent_data "
				+ "FROM word AS w "
				+ "LEFT JOIN word_translation AS t ON t.wid = w.id "
				+ "WHERE (t.marked LIKE ? OR w.display LIKE ?) AND t.lang = '%s';";
		// Only the locale is formatted into the SQL; the typed text goes through the bound ?
		// placeholders.
		accessQuery = String.format(accessQuery, this.settings.locale);
		String pattern = "%" + word + "%";
		Cursor c = db.rawQuery(accessQuery, new String[] { pattern, pattern });
		return c;
	}

	/**
	 * Picks one random word from selected_words that has a translation in the current locale.
	 * Returns null when the selection is empty, for example after markLearned has removed every
	 * word.
	 */
	@Override
	public Word getCurrentWord() {
		String accessQuery = "SELECT w.id AS id, "
				+ "w.latin AS latin, "
				+ "w.wtid AS wtid, "
				+ "t.marked AS markedTranslation, "
				+ "t.unmarked AS unmarkedTranslation "
				+ "FROM word AS w "
				+ "LEFT JOIN word_translation AS t ON t.wid = w.id "
				+ "WHERE w.id IN selected_words AND t.lang = '%s'"
				+ "ORDER BY RANDOM() LIMIT 1;";
		accessQuery = String.format(accessQuery, this.settings.locale);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		Word word = null;
		if (!c.isAfterLast()) {
			word = readWord(c);
		}
		c.close();
		return word;
	}

	/**
	 * Returns null both when the id does not exist and when the word has no translation in the
	 * current locale.
	 */
	public Word getWordById(int id) {
		String accessQuery = "SELECT w.id AS id, "
				+ "w.latin AS latin, "
				+ "t.marked AS markedTranslation, "
				+ "t.unmarked AS unmarkedTranslation, "
				+ "w.wtid AS wtid "
				+ "FROM word AS w "
				+ "LEFT JOIN word_translation AS t ON t.wid = w.id "
				+ "WHERE w.id = %d AND t.lang = '%s';";
		accessQuery = String.format(accessQuery, id, this.settings.locale);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		Word word = null;
		if (!c.isAfterLast())
			word = readWord(c);
		c.close();
		return word;
	}

	/**
	 * Lists the subcategories of the given category in the current locale. The query has no ORDER
	 * BY, so rows come back in whatever order SQLite returns them.
	 */
	public List<Vocabulary> getSubcategories(Category category) {
		List<Vocabulary> result = new ArrayList<Vocabulary>();
		String accessQuery = "SELECT t.translation as translation, s.id as id, s.number as number, s.cid as cid "
				+ "FROM subcategory as s "
				+ "left join subcategory_translation as t on t.scid = s.id "
				+ "WHERE s.cid = %d AND t.lang = '%s';";
		accessQuery = String.format(accessQuery, category.id,
				this.settings.locale);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result.add(readSubcategory(c));
			c.moveToNext();
		}
		c.close();
		return result;
	}

	/**
	 * Fills word.inflection from the table that matches its type. Any other type leaves inflection
	 * unchanged, and a matching type with no data row sets it to null.
	 */
	@Override
	public void loadInflection(Word word) {
		if (word.type == Word.WordType.NOUN) {
			word.inflection = getNounData(word);
		} else if (word.type == Word.WordType.ADJECTIVE) {
			word.inflection = getAdjectiveData(word);
		} else if (word.type == Word.WordType.VERB) {
			word.inflection = getVerbData(word);
		}
	}

	/**
	 * For each answer, adds one to total, and one to right if the answer was correct, in the row
	 * whose type equals the question type's ordinal. This is an UPDATE only, so a type with no
	 * current_statistic row, for example before saveStatistics has written one, is not counted.
	 */
	public void updateStatistics(ArrayList<AnswerCheck> list) {
		for (AnswerCheck answer : list) {
			String query = "UPDATE current_statistic SET total = total + 1, right = right + %d WHERE type = %d;";
			int right = answer.isCorrect() ? 1 : 0;
			db.execSQL(String.format(query, right, answer.type.ordinal()));
		}
	}

	/**
	 * Replaces the whole selection. Both selection tables are emptied, the chosen subcategory ids
	 * are inserted, and selected_words is rebuilt from the distinct words in those subcategories
	 * that have a translation in the current locale. An empty collection leaves both tables empty,
	 * so getWordCount returns 0 and getCurrentWord returns null. A duplicate id in the collection
	 * breaks the scid primary key, and execSQL throws.
	 */
	public void saveSelectedSubcategories(Collection<Vocabulary> list) {
		db.execSQL("DELETE FROM selected_subcategories;");
		db.execSQL("DELETE FROM selected_words;");
		for (Vocabulary sub : list) {
			int id = sub.id;
			String query = "INSERT INTO selected_subcategories (scid) VALUES (%d);";
			query = String.format(query, id);
			db.execSQL(query);
		}
		// The word_subcategory join can yield the same word once per selected subcategory, so
		// DISTINCT keeps the wid primary key of selected_words from receiving duplicates.
		String query = "INSERT INTO selected_words SELECT DISTINCT w.id FROM word AS w "
				+ "LEFT JOIN word_subcategory AS ws ON ws.wid = w.id "
				+ "WHERE ws.scid IN selected_subcategories AND w.id IN"
				+ " (SELECT t.wid FROM word_translation AS T WHERE t.lang='%s');";
		query = String.format(Locale.US, query, this.settings.locale);
		db.execSQL(query);
	}

	/**
	 * Rewrites current_statistic from the map, one row per key, stored under the key's ordinal.
	 * getStatistics reverses this by indexing QuestionType.values() with the stored type, so
	 * reordering that enum changes which stored counts belong to which type.
	 */
	public void saveStatistics(HashMap<AnswerCheck.QuestionType, Counter> list) {
		db.execSQL("DELETE FROM current_statistic;");
		for (HashMap.Entry<AnswerCheck.QuestionType, Counter> entry : list
				.entrySet()) {
			Counter c = entry.getValue();
			String query = "INSERT INTO current_statistic (type, total, right) "
					+ "VALUES (%d, %d, %d);";
			query = String.format(query, entry.getKey().ordinal(),
					c.totalCount, c.rightCount);
			db.execSQL(query);
		}
	}

	/**
	 * COUNT(*) always returns exactly one row, so moveToFirst needs no check. The result is the
	 * number of words still selected, which markLearned lowers.
	 */
	@Override
	public int getWordCount() {
		String accessQuery = "SELECT COUNT(*) AS count FROM selected_words;";
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		int word_count = c.getInt(c.getColumnIndex("count"));
		c.close();
		return word_count;
	}

	/**
	 * Draws up to five random distractors: words of the same type in the selected subcategories,
	 * excluding the current word and every word listed as invis_wid for it in conflicts. DISTINCT
	 * keeps a word that belongs to two selected subcategories from appearing twice, and fewer than
	 * five rows come back when the selection is small.
	 */
	@Override
	public ArrayList<Word> getOtherWords(Word current_word) {
		String accessQuery = "SELECT DISTINCT w.id AS id, "
				+ "w.latin AS latin, "
				+ "w.wtid AS wtid, "
				+ "t.marked as markedTranslation, "
				+ "t.unmarked AS unmarkedTranslation "
				+ "FROM word AS w "
				+ "LEFT JOIN word_translation AS t ON t.wid = w.id "
				+ "LEFT JOIN word_subcategory AS ws ON ws.wid = w.id "
				+ "WHERE ws.scid IN selected_subcategories AND w.id <> %d AND w.wtid = %d AND t.lang = '%s' "
				+ "AND w.id NOT IN (SELECT invis_wid FROM conflicts WHERE shown_wid = %d) ORDER BY RANDOM() LIMIT 5;";
		// The type goes back as ordinal() + 1, so the enum's third constant becomes wtid 3.
		// current_word.id is passed twice: once to exclude the word itself and once for the
		// conflicts subquery.
		accessQuery = String.format(accessQuery, current_word.id,
				current_word.type.ordinal() + 1, this.settings.locale,
				current_word.id);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		ArrayList<Word> words = new ArrayList<Word>();
		while (!c.isAfterLast()) {
			words.add(readWord(c));
			c.moveToNext();
		}
		c.close();
		return words;
	}

	/**
	 * Returns an open suggestion cursor with at most the 50 most recent searches, newest first,
	 * each firing the SEARCH intent action with its own text; the caller must close it. SQLite
	 * reads the double-quoted action as a string literal because no column has that name.
	 */
	@Override
	public Cursor getRecentQueries() {
		String query = "SELECT r.id AS _id, r.query AS suggest_text_1, \"android.intent.action.SEARCH\" AS suggest_intent_action, "
				+ "r.query AS suggest_intent_data FROM recent_queries AS r ORDER BY r.timestamp DESC LIMIT 50;";
		return db.rawQuery(query, null);
	}

	/**
	 * Removes the word from the current selection only. Statistics and the chosen subcategories
	 * stay, and the next saveSelectedSubcategories call would select the word again.
	 */
	@Override
	public void markLearned(Word word) {
		String query = "DELETE FROM selected_words WHERE wid = %d;";
		query = String.format(query, word.id);
		db.execSQL(query);
	}

	/**
	 * Picks from the whole dictionary, not only the selection, and loads display into the latin
	 * alias, so the returned Word holds the display form. Returns null only when no word has a
	 * translation in the current locale.
	 */
	@Override
	public Word getRandomWord() {
		String query = "SELECT w.id AS id, "
				+ "w.display AS latin, "
				+ "w.wtid AS wtid, "
				+ "t.marked AS markedTranslation, "
				+ "t.unmarked AS unmarkedTranslation "
				+ "FROM word AS w "
				+ "LEFT JOIN word_translation AS t ON t.wid = w.id "
				+ "WHERE t.lang='%s' "
				+ "ORDER BY RANDOM() LIMIT 1;";
		query = String.format(query, this.settings.locale);
		Cursor c = db.rawQuery(query, null);
		Word word = null;
		if (c.moveToFirst()) {
			word = readWord(c);
		}
		c.close();
		return word;
	}

	/**
	 * Sorted by lection id and then by number; getLectionsWithCategories groups this list by
	 * lectionId.
	 */
	public List<Category> getCategories() {
		List<Category> result = new ArrayList<Category>();
		String accessQuery = "SELECT t.translation as translation, c.id as id, c.number as number, c.lid as lid FROM category AS c "
				+ "LEFT JOIN category_translation AS t ON t.cid = c.id WHERE t.lang = '%s' ORDER BY lid, number;";
		accessQuery = String.format(accessQuery, this.settings.locale);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result.add(readCategory(c));
			c.moveToNext();
		}
		c.close();
		return result;
	}

	/**
	 * Loads every category once and then scans the whole list for each lection, so the work is
	 * lections times categories. A lection with no categories still gets an empty list, and
	 * lections keep the order from getLections.
	 */
	public List<Pair<Lection, List<Category>>> getLectionsWithCategories() {
		List<Pair<Lection, List<Category>>> result = new ArrayList<Pair<Lection, List<Category>>>();
		List<Category> categories = this.getCategories();
		for (Lection l : this.getLections()) {
			List<Category> categoryInLection = new ArrayList<Category>();
			for (Category c : categories) {
				if (c.lectionId == l.id) {
					categoryInLection.add(c);
				}
			}
			// Sorts each lection's list by number. Collections.sort is stable, so categories with
			// equal numbers keep the order they had from getCategories.
			Collections.sort(categoryInLection, new Comparator<Category>() {
				public int compareByNumber(Category object1, Category object2) {
					if (object1.number < object2.number)
						return -1;
					if (object1.number == object2.number)
						return 0;
					return 1;
				}

				@Override
				public int compare(Category object1, Category object2) {
					return compareByNumber(object1, object2);
				}
			});
			result.add(new Pair<Lection, List<Category>>(l, categoryInLection));
		}
		return result;
	}

	/**
	 * Returns every quote in the current locale, sorted by its Latin text.
	 */
	public ArrayList<Quote> getQuotes() {
		ArrayList<Quote> result = new ArrayList<Quote>();
		String query = "SELECT q.id AS id, q.latin AS latin, q.author AS author, q.translation AS translation FROM quotes AS q WHERE q.lang = '%s' ORDER BY q.latin;";
		query = String.format(query, this.settings.locale);
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result.add(readQuote(c));
			c.moveToNext();
		}
		c.close();
		return result;
	}

	/**
	 * Returns one random quote for the locale, or null when the locale has no quotes.
	 */
	public Quote randomQuote() {
		String query = "SELECT q.id AS id, q.latin AS latin, q.author AS author, q.translation as translation FROM quotes AS q WHERE q.lang = '%s' ORDER BY RANDOM() LIMIT 1;";
		query = String.format(query, this.settings.locale);
		Cursor c = db.rawQuery(query, null);
		Quote result;
		if (c.moveToFirst()) {
			result = readQuote(c);
		} else {
			result = null;
		}
		c.close();
		return result;
	}

	/**
	 * Rebuilds the map written by saveStatistics, turning each stored type back into an enum with
	 * values()[type]; a type outside the enum's range throws. The TOTAL entry is then put with
	 * zero counts and replaces any stored TOTAL row, so the returned TOTAL counter always starts
	 * at 0 and 0.
	 */
	public HashMap<AnswerCheck.QuestionType, Counter> getStatistics() {
		String accessQuery = "SELECT s.type AS type, s.total AS total, s.right AS right FROM current_statistic as s;";
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		HashMap<AnswerCheck.QuestionType, Counter> list = new HashMap<AnswerCheck.QuestionType, Counter>();
		while (!c.isAfterLast()) {
			Counter stats = new Counter();
			AnswerCheck.QuestionType type = AnswerCheck.QuestionType.values()[c
					.getInt(c.getColumnIndex("type"))];
			stats.totalCount = c.getInt(c.getColumnIndex("total"));
			stats.rightCount = c.getInt(c.getColumnIndex("right"));
			list.put(type, stats);
			c.moveToNext();
		}
		c.close();

		Counter total_count = new Counter();
		total_count.totalCount = 0;
		total_count.rightCount = 0;
		list.put(AnswerCheck.QuestionType.TOTAL, total_count);
		return list;
	}

	/**
	 * The query has no ORDER BY, so lections come in SQLite's row order, which also sets the order
	 * of getLectionsWithCategories.
	 */
	public List<Lection> getLections() {
		List<Lection> result = new ArrayList<Lection>();
		String accessQuery = "SELECT t.translation as translation, l.id as id, l.number as number FROM lection as l "
				+ "LEFT JOIN lection_translation as t on t.lid = l.id WHERE t.lang = '%s';";
		accessQuery = String.format(accessQuery, this.settings.locale);
		Cursor c = db.rawQuery(accessQuery, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result.add(readLection(c));
			c.moveToNext();
		}
		c.close();
		return result;
	}

	/**
	 * Checks the dictionary database, replaces it with the copy from the
	 * assets if it is invalid, and opens it for writing.
	 */
	public void open() throws IOException {
		// A valid file is kept as it is, so the selections and statistics stored in it survive
		// restarts; only an invalid or missing file is replaced.
		if (!isDatabaseValid()) {
			// Opening and closing through the helper first creates the database directory and file
			// if they do not exist yet, so the FileOutputStream in copyDatabaseFromAssets has a
			// path to write to.
			SQLiteDatabase tempDB = getReadableDatabase();
			tempDB.close();
			try {
				copyDatabaseFromAssets();
				// The second check after copying only logs an error; open still goes on with the
				// copied file even if it does not match the expected schemas.
				if (!isDatabaseValid()) {
					Log.e("LateinTrainer-Datenbank",
							"Fehler in der Datenbank!");
				}
			} catch (IOException e) {
				// An IOException during the copy is rethrown as an Error, so open never returns
				// with a partial copy unreported.
				throw new Error("Error copying database");
			}
		}
		// Every query method uses db, so open must run before any of them.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Matches the query as a substring of the display form or of either translation in the current
	 * locale. Results are sorted by the plain latin column while showing display. Afterwards the
	 * query is moved to the top of recent_queries: any earlier row with the same text is deleted,
	 * and a new row is inserted with the current time, so repeated searches keep only one row.
	 */
	@Override
	public ArrayList<SearchResult> searchDictionary(String query) {
		String accessQuery = "SELECT DISTINCT w.id AS id, "
				+ "w.display AS latin, "
				+ "t.marked as markedTranslation, "
				+ "t.unmarked AS unmarkedTranslation "
				+ "FROM word AS w "
				+ "LEFT JOIN word_translation AS t ON t.wid = w.id "
				+ "WHERE (w.display LIKE ? OR t.marked LIKE ? OR t.unmarked LIKE ?) AND t.lang = '%s' "
				+ "ORDER BY w.latin;";
		accessQuery = String.format(accessQuery, this.settings.locale);
		String pattern = "%" + query + "%";
		Cursor c = db.rawQuery(accessQuery, new String[] { pattern, pattern,
				pattern });
		c.moveToFirst();
		ArrayList<SearchResult> results = new ArrayList<SearchResult>();
		while (!c.isAfterLast()) {
			results.add(readSearchResult(c));
			c.moveToNext();
		}
		c.close();
		// String.valueOf turns a null query into the text "null", which satisfies the NOT NULL
		// query column. datetime() stores UTC text in a form that sorts correctly for the ORDER BY
		// timestamp DESC in getRecentQueries.
		db.execSQL("DELETE FROM recent_queries WHERE query = ?;",
				new Object[] { String.valueOf(query) });
		db.execSQL("INSERT INTO recent_queries (query, timestamp) VALUES (?, datetime());",
				new Object[] { String.valueOf(query) });
		return results;
	}
}
