/*
 * Exposes an app-local SQLite database of search terms, playlists, favorite tracks and downloaded
 * tracks through the ContentProvider interface. Each call runs a URI through the static UriMatcher
 * to pick one of four tables and, for single-item URIs, turns the trailing number into an extra
 * WHERE condition. onCreate only builds the nested open helper, and the database file and its
 * tables are created when a query, insert, delete or update first asks for it. Each write notifies
 * observers of the URI it was given, and query cursors watch that same URI.
 */
package com.galbebex.sc_music.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class MyProvider extends ContentProvider {

    /**
     * Table names, used both as SQL table names and as the first path segment of each content URI.
     */
    private static final String TABLE_SEARCH="table_search";
    private static final String TABLE_PLAYLIST="table_playlist";
    private static final String TABLE_FAVORITE="table_favorite";
    private static final String TABLE_DOWNLOAD="table_download";

    public static final String AUTHORITY = "com.galbebex.sc_music.my_provider";
    /**
     * Root URI: insert builds returned row URIs from this, not from the per-table URIs below.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PLAYLIST);
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITE);
    public static final Uri DOWNLOAD_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DOWNLOAD);
    public static final Uri SEARCH_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_SEARCH);

    private static final String TAG = "AppProvider";


    /**
     * Column names used to turn a single-item URI's number into a condition.
     */
    private static final String _ID = "_id";
    // A playlist's id is its _id: table_playlist has no playlist_id column.
    private static final String PLAYLIST_ID = _ID;
    private static final String TRACK_ID = "track_id";

    /**
     * NO_MATCH makes match() return -1 for an unregistered URI, which falls to the default branch
     * and throws in every method.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Match codes: odd values address a whole table, even values address one item in it.
     */
    public static final int ALL_FAVORITE = 1;
    public static final int SINGLE_FAVORITE = 2;
    public static final int ALL_PLAYLIST = 3;
    public static final int SINGLE_PLAYLIST = 4;
    public static final int ALL_SEARCH = 5;
    public static final int SINGLE_SEARCH = 6;
    public static final int ALL_DOWNLOAD = 7;
    public static final int SINGLE_DOWNLOAD = 8;


    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, ALL_FAVORITE);
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", SINGLE_FAVORITE);
        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, ALL_PLAYLIST);
        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST + "/#", SINGLE_PLAYLIST);
        sUriMatcher.addURI(AUTHORITY, TABLE_SEARCH, ALL_SEARCH);
        sUriMatcher.addURI(AUTHORITY, TABLE_SEARCH + "/#", SINGLE_SEARCH);
        sUriMatcher.addURI(AUTHORITY, TABLE_DOWNLOAD, ALL_DOWNLOAD);
        sUriMatcher.addURI(AUTHORITY, TABLE_DOWNLOAD + "/#", SINGLE_DOWNLOAD);
    }


    /**
     * Set once in onCreate and shared by all four data methods.
     */
    private AppDB mDatabase;

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ALL_FAVORITE:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
            case SINGLE_FAVORITE:
                return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
            case ALL_PLAYLIST:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
            case SINGLE_PLAYLIST:
                return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
            case ALL_SEARCH:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_search";
            case SINGLE_SEARCH:
                return "vnd.android.cursor.item/vnd.endcodedev.single_search";
            case ALL_DOWNLOAD:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_download";
            case SINGLE_DOWNLOAD:
                return "vnd.android.cursor.item/vnd.endcodedev.single_download";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        String id;
        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                id = uri.getLastPathSegment();
                // The id condition is ANDed onto any caller selection: table_download/7 with "type
                // = ?" becomes "type = ? AND track_id = 7".
                if (TextUtils.isEmpty(selection)) {
                    selection = TRACK_ID + " = " + id;
                } else {
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                }
                break;
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // For playlists the URI number is matched against the playlist's _id.
                    selection = PLAYLIST_ID + " = " + id;
                } else {
                    selection = selection + " AND " + PLAYLIST_ID + " = " + id;
                }
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_SEARCH:
                table = TABLE_SEARCH;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Search rows are matched by _id, as in query.
                    selection = _ID + " = " + id;
                } else {
                    selection = selection + " AND " + _ID + " = " + id;
                }
                break;
            case ALL_SEARCH:
                table = TABLE_SEARCH;
                break;
            case SINGLE_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = TRACK_ID + " = " + id;
                } else {
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                }
                break;
            case ALL_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                break;
            default:

                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // Opening for writing here also creates the tables on first use through AppDB.onCreate.
        SQLiteDatabase db = mDatabase.getWritableDatabase();

        // A whole-table URI with no selection deletes every row of that table.
        int cnt = db.delete(table, selection, selectionArgs);
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return cnt;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "on create DB");
        mDatabase = new AppDB(getContext());

        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertedUri = null;

        // Rejected before the database is opened or the URI is checked.
        if (values == null) {
            throw new NullPointerException();
        }

        SQLiteDatabase db = mDatabase.getWritableDatabase();
        String table;

        // Single-item and whole-table URIs insert the same way; the number in a single-item URI is
        // ignored.
        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_SEARCH:
                table = TABLE_SEARCH;
                break;
            case ALL_SEARCH:
                table = TABLE_SEARCH;
                break;
            case SINGLE_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                break;
            case ALL_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, for example a duplicate track_id in
        // favorites or downloads, or a duplicate name in search or playlist.
        long rowId = db.insert(table, null, values);

        if (rowId > 0) {
            insertedUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.d(TAG, "INSERTED");
        } else {
            Log.d(TAG, "NOT INSERTED");
        }

        return insertedUri;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table;
        String id;
        String groupBy = null;

        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                id = uri.getLastPathSegment();
                // For favorites and downloads the URI number is compared with track_id, not with
                // the row's _id.
                queryBuilder.appendWhere(TRACK_ID + " =" + id);
                break;
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                // Grouping by track_id returns one row per track id in the favorite and download
                // listings.
                groupBy = TRACK_ID;
                break;

            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                queryBuilder.appendWhere(PLAYLIST_ID + " =" + id);
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;

            case SINGLE_SEARCH:
                table = TABLE_SEARCH;
                id = uri.getLastPathSegment();
                queryBuilder.appendWhere(_ID + " =" + id);
                break;
            case ALL_SEARCH:
                table = TABLE_SEARCH;
                break;

            case SINGLE_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                id = uri.getLastPathSegment();
                queryBuilder.appendWhere(TRACK_ID + " =" + id);
                break;
            case ALL_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                groupBy = TRACK_ID;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        // Set after the switch so every branch only has to choose the table name.
        queryBuilder.setTables(table);
        SQLiteDatabase db = mDatabase.getReadableDatabase();

        Cursor c = queryBuilder.query(db, projection, selection,
                selectionArgs, groupBy, null, sortOrder);

        // Lets the returned cursor learn of the notifyChange calls that insert, delete and update
        // make for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;
        String id;
        switch (sUriMatcher.match(uri)) {
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Same id rules as delete: favorites and downloads match track_id, playlists
                    // match the playlist's _id.
                    selection = TRACK_ID + " = " + id;
                } else {
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                }
                break;
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = PLAYLIST_ID + " = " + id;
                } else {
                    selection = selection + " AND " + PLAYLIST_ID + " = " + id;
                }
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = TRACK_ID + " = " + id;
                } else {
                    selection = selection + " AND " + TRACK_ID + " = " + id;
                }
                break;
            case ALL_DOWNLOAD:
                table = TABLE_DOWNLOAD;
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = mDatabase.getWritableDatabase();

        // Returns the count of changed rows; with a whole-table URI and no selection every row is
        // updated.
        int cnt = db.update(table, values, selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return cnt;
    }

    /**
     * Open helper that creates the four tables; its database file is opened lazily by
     * getReadableDatabase or getWritableDatabase.
     */
    private static class AppDB extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "sc_music_db";
        /**
         * Raising this value makes the framework call onUpgrade on devices with an older database
         * file.
         */
        public static final int DATABASE_VERSION = 1;

        public AppDB(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Search history holds one UNIQUE name per row, so repeating a search term fails the
            // insert instead of adding a row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SEARCH + " ( " +
                    "_id INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT," +
                    "name VARCHAR UNIQUE" +
                    ");"
            );
            // Playlists are a UNIQUE name keyed by _id, which single-playlist URIs match.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + " ( " +
                    "_id INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT," +
                    "playlist_name VARCHAR UNIQUE" +
                    ");"
            );
            // Favorite rows carry full track metadata, and the UNIQUE track_id allows each track
            // once; position columns default to 0 and date_added to the insert time.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ( " +
                    "_id INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT, " +
                    "playlist_name VARCHAR, " +
                    "genre VARCHAR, " +
                    "link VARCHAR, " +
                    "type VARCHAR, " +
                    "track_id VARCHAR UNIQUE, " +
                    "track_name VARCHAR, " +
                    "track_duration INTEGER, " +
                    "stream VARCHAR, " +
                    "position INTEGER DEFAULT 0, " +
                    "position_playlist INTEGER DEFAULT 0, " +
                    "album_id INTEGER, " +
                    "album_name VARCHAR, " +
                    "artwork VARCHAR, " +
                    "artist_name VARCHAR, " +
                    "artist_id VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP" +
                    ");"
            );
            // Same columns as favorites except playlist_name.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD + " ( " +
                    "_id INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT, " +
                    "genre VARCHAR, " +
                    "link VARCHAR, " +
                    "type VARCHAR, " +
                    "track_id VARCHAR UNIQUE, " +
                    "track_name VARCHAR, " +
                    "track_duration INTEGER, " +
                    "stream VARCHAR, " +
                    "position INTEGER DEFAULT 0, " +
                    "position_playlist INTEGER DEFAULT 0, " +
                    "album_id INTEGER, " +
                    "album_name VARCHAR, " +
                    "artwork VARCHAR, " +
                    "artist_name VARCHAR, " +
                    "artist_id VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP" +
                    ");"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i(TAG, "on upgrade table");
            // Existing tables keep their rows and columns, so a schema change to an existing table
            // is not applied here.
            onCreate(db);
        }
    }
}
