/*
 * Exercises MyProvider through the ContentResolver on its favorite, download, playlist and search
 * tables: it inserts rows, reads them back through the table URI and through single-row URIs, and
 * updates and deletes through those URIs. Values are read back with column, which joins a column's
 * values in _id order, so each expected string also checks the row order.
 */
package com.galbebex.sc_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galbebex.sc_music.db.MyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** MyProvider through the app's ContentResolver. */
public class ProviderTest extends AppTest {

	private ContentResolver mResolver;

	@Before
	public void resolver() {
		mResolver = app.getContentResolver();
	}

	/**
	 * Builds ContentValues holding one key; tests add further keys to the result where they need
	 * them.
	 */
	private static ContentValues values(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		return values;
	}

	/** The column's values in the rows that the URI gives. */
	private String column(Uri uri, String name) {
		// Sorting by _id gives the rows in insertion order, and a query with no rows yields an
		// empty string.
		Cursor cursor = mResolver.query(uri, null, null, null, "_id");
		StringBuilder values = new StringBuilder();
		while (cursor.moveToNext()) {
			values.append(values.length() > 0 ? "," : "").append(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return values.toString();
	}

	@Test
	public void favoritesOnAllAndSingleRowUris() {
		ContentValues favorite = values("track_id", "42");
		favorite.put("track_name", "Night Drive");
		assertNotNull(mResolver.insert(MyProvider.FAVORITE_URI, favorite));
		mResolver.insert(MyProvider.FAVORITE_URI, values("track_id", "7"));
		// The favorite row is addressed by its track_id, 42, not by its _id.
		Uri single = Uri.withAppendedPath(MyProvider.FAVORITE_URI, "42");

		assertEquals("42,7", column(MyProvider.FAVORITE_URI, "track_id"));
		assertEquals("Night Drive", column(single, "track_name"));
		// Update and delete on a single-row URI each report one row changed.
		assertEquals(1, mResolver.update(single, values("track_name", "Neon Rain"), null, null));
		assertEquals("Neon Rain", column(single, "track_name"));
		assertEquals(1, mResolver.delete(single, null, null));
		assertEquals("7", column(MyProvider.FAVORITE_URI, "track_id"));
	}

	@Test
	public void rulesOfTheTables() {
		mResolver.insert(MyProvider.FAVORITE_URI, values("track_id", "42"));
		// A second favorite with the same track_id is refused, and insert returns null.
		assertNull(mResolver.insert(MyProvider.FAVORITE_URI, values("track_id", "42")));

		mResolver.insert(MyProvider.DOWNLOAD_URI, values("track_id", "5"));
		// Downloads are addressed by track_id as well.
		assertEquals("5", column(Uri.withAppendedPath(MyProvider.DOWNLOAD_URI, "5"), "track_id"));

		mResolver.insert(MyProvider.PLAYLIST_URI, values("playlist_name", "Road"));
		// Playlists are addressed by the id that the insert returns as its last path segment.
		String second = mResolver.insert(MyProvider.PLAYLIST_URI, values("playlist_name", "Night")).getLastPathSegment();
		Uri playlist = Uri.withAppendedPath(MyProvider.PLAYLIST_URI, second);
		assertEquals("Night", column(playlist, "playlist_name"));
		assertEquals(1, mResolver.update(playlist, values("playlist_name", "Late"), null, null));
		// The update changes only the addressed row, and the order stays Road, then Late.
		assertEquals("Road,Late", column(MyProvider.PLAYLIST_URI, "playlist_name"));
		assertEquals(1, mResolver.delete(playlist, null, null));
		assertEquals("Road", column(MyProvider.PLAYLIST_URI, "playlist_name"));

		String search = mResolver.insert(MyProvider.SEARCH_URI, values("name", "jazz")).getLastPathSegment();
		mResolver.insert(MyProvider.SEARCH_URI, values("name", "rock"));
		// Searches are addressed by the inserted row's id, like playlists.
		assertEquals("jazz", column(Uri.withAppendedPath(MyProvider.SEARCH_URI, search), "name"));

		assertThrows(IllegalArgumentException.class, new ThrowingRunnable() {
			@Override
			public void run() {
				// A table name the provider does not know throws IllegalArgumentException.
				mResolver.query(Uri.withAppendedPath(MyProvider.CONTENT_URI, "table_nothing"), null, null, null, null);
			}
		});
	}
}
