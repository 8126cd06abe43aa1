/*
 * Read-only content provider for search suggestions. query routes either to the database's recent
 * queries or to suggestions for the typed text. insert, update, delete and getType do nothing.
 */
package de.quatanor.lateinTrainer;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.quatanor.lateinTrainer.database.Database;
import de.quatanor.lateinTrainer.database.DatabaseProvider;

public class SuggestionProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Reports zero rows changed; update does the same.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Returns true without any setup; the database is fetched on each query through
		// DatabaseProvider.
		return true;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Database db = DatabaseProvider.getInstance();
		// The last segment is lowercased before db.getSuggestions gets it. The fixed segment
		// SUGGEST_URI_PATH_QUERY arrives with no typed text, so the recent queries are returned.
		String query = uri.getLastPathSegment().toLowerCase();
		if(SearchManager.SUGGEST_URI_PATH_QUERY.equalsIgnoreCase(query)) {
			return db.getRecentQueries();
		} else {
			return db.getSuggestions(query);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
}
