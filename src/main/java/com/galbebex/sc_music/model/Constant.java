/*
 * Shared string keys and integer request codes that let separate parts of the app agree on names.
 * ACTION_ values name intent or broadcast actions. EXTRA_ values label intent extras. SPINNER_ and
 * SORT_ values are keys for saved preferences. The nested Names class holds lowercase field names
 * for track, album, artist and genre data. Sender and receiver only match when both use the same
 * constant, so changing a value breaks every side that still uses the old string.
 */
package com.galbebex.sc_music.model;

public class Constant {
	
    /**
     * Action strings are compared as exact text. Each one must stay unique, or one receiver's
     * filter would also match another action.
     */
    public static final String ACTION_SWITCH_TABS =	"com.galbebex.sc_music.ACTION_SWITCH_TABS";
    /**
     * Unlike its neighbours, this value has no package prefix, and a receiver must register for
     * exactly this text.
     */
    public static final String ACTION_UPDATE_MAIN_FAVORITE =	"ACTION_UPDATE_MAIN_FAVORITE";
    public static final String ACTION_UPDATE_PLAYER_BAR =	"com.galbebex.sc_music.ACTION_UPDATE_PLAYER_BAR";
    /**
     * TracksListActivity filters on this action to refresh its title, selection and rows after the
     * playing track changes.
     */
    public static final String ACTION_UPDATE_PLAYING_ROW =	"com.galbebex.sc_music.ACTION_UPDATE_PLAYING_ROW";
    /**
     * Uses the same ".player." prefix as the playback actions below, not the prefix of the UI
     * update actions above.
     */
    public static final String ACTION_CLOSE_NOTIFICATION =	"com.galbebex.sc_music.player.CLOSE_NOTIFICATION";
    // Pegue a próxima música e inicie-a (autoplay)
    public static final String ACTION_NEXT_SONG_AUTOPLAY = "com.galbebex.sc_music.player.NEXT_SONG_AUTOPLAY";
    // Repeat play modos
    public static final String ACTION_REPEAT =	"com.galbebex.sc_music.player.repeat";
    // Shuffle play modos
    public static final String ACTION_SHUFFLE =	"com.galbebex.sc_music.player.shuffle";
    // Player play event
    public static final String ACTION_PLAY = 	"com.galbebex.sc_music.player.play";
    // Player pause event
    public static final String ACTION_PAUSE = 	"com.galbebex.sc_music.player.pause";
    // Player stop event
    public static final String ACTION_STOP = 	"com.galbebex.sc_music.player.stop";
    // Player next event
    public static final String ACTION_NEXT = 	"com.galbebex.sc_music.player.next";
    // Player previos event
    public static final String ACTION_PREV = 	"com.galbebex.sc_music.player.prev";
    // Player toggle play state event
    public static final String ACTION_TOGGLE_PLAYBACK = "com.galbebex.sc_music.player.toggle_play";
    // Player skip event
    public static final String ACTION_SKIP_TO = "com.galbebex.sc_music.player.skip_to";
    // playing page
    public static final String SELECTED_PAGE = "SELECTED_PAGE";
    // voice search request code
    public static final int REQUEST_VOICE_SEARCH = 10;
    // move track to playlist request code
    public static final int REQUEST_MOVE_TO_PLAYLIST = 20;
    // search request code
    public static final int REQUEST_SEARCH = 30;
    // intent extra: playlist id
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
    // intent extra: playlist name
    public static final String EXTRA_PLAYLIST_NAME = "EXTRA_PLAYLIST_NAME";
    // intent extra: track index
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    // intent extra: songs sort
    public static final String EXTRA_SORT = "EXTRA_SORT";
    // intent extra: type
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    // intent extra: soundcloud genre
    public static final String EXTRA_GENRE = "EXTRA_GENRE";
    /**
     * Pairs with EXTRA_GENRE. Its value equals the constant's own name, a pattern most EXTRA_ keys
     * follow.
     */
    public static final String EXTRA_GENRE_ID = "EXTRA_GENRE_ID";
    // intent extra: soundcloud artist name
    public static final String EXTRA_ARTIST_NAME = "EXTRA_ARTIST_NAME";
    /**
     * Pairs with EXTRA_ARTIST_NAME, so an artist can be passed by both id and name.
     */
    public static final String EXTRA_ARTIST_ID = "EXTRA_ARTIST_ID";
    /**
     * Extra key for an album title, in the same name-equals-value style.
     */
    public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";
    // spinner positions from share preference
    public static final String SPINNER_POSITION_SEARCH = "SPINNER_POSITION_SEARCH";
    /**
     * Each SPINNER_POSITION_ key stores one saved spinner index. Renaming a value orphans what was
     * saved under the old key, and the saved position falls back to whatever default the reader
     * uses.
     */
    public static final String SPINNER_POSITION_TYPE_MUSIC = "SPINNER_POSITION_TYPE_MUSIC";
    public static final String SPINNER_POSITION_TYPE_MUSIC_JAM = "SPINNER_POSITION_TYPE_MUSIC_JAM";
    public static final String SPINNER_POSITION_TYPE_MUSIC_SC = "SPINNER_POSITION_TYPE_MUSIC_SC";
    public static final String SPINNER_POSITION_TYPE_FAVORITE_INT = "SPINNER_POSITION_TYPE_FAVORITE_INT";
    public static final String SPINNER_POSITION_TYPE_SC = "SPINNER_POSITION_TYPE_SC";
    public static final String SPINNER_POSITION_SORT_MEDIA= "SPINNER_POSITION_SORT_MEDIA";
    public static final String SPINNER_POSITION_SORT_SC= "SPINNER_POSITION_SORT_SC";
    public static final String SPINNER_POSITION_FAVORITE= "SPINNER_POSITION_FAVORITE";
    // from share preference
    public static final String SORT_MEDIA_STRING = "SORT_MEDIA_STRING";
    /**
     * Sort keys for each source, next to SORT_MEDIA_STRING. Each key keeps its own saved sort
     * choice.
     */
    public static final String SORT_SC_STRING = "SORT_SC_STRING";
    public static final String SORT_JAMENDO_STRING = "SORT_JAMENDO_STRING";
    // from share preference
    public static final String SPINNER_SEARCH_GENRE_SC = "SPINNER_SEARCH_GENRE_SC";
    // remember last query value
    public static final String SEARCH_LAST_QUERY = "SEARCH_LAST_QUERY";
    // album name for downloaded songs
    public static final String DOWNLOADED_ALBUM_NAME = "downloaded music from soundcloud";
    // checkbox: use filename 
    public static final String CHECKBOX_FILENAME = "CHECKBOX_FILENAME";
	/**
	 * These lowercase values are identical to Names.ALBUM_NAME, Names.ALBUM_ID, Names.ARTIST_NAME
	 * and Names.ARTIST_ID. Either constant resolves to the same key.
	 */
	public static final String ALBUM_NAME = "album_name";
	public static final String ALBUM_ID = "album_id";
	public static final String ARTIST_NAME = "artist_name";
	public static final String ARTIST_ID = "artist_id";
	public static final String SEARCH_TYPE = "search_type";
	
	/**
	 * Same lowercase style. ID, NAME and IMAGE equal Names.ID, Names.NAME and Names.IMAGE.
	 */
	public static final String JOINDATE = "joindate";
	public static final String RELEASEDATE = "releasedate";
	public static final String IMAGE = "image";
	public static final String ID = "id";
	public static final String NAME = "name";
	/**
	 * The value ends with a space, so any lookup must use this constant. A typed "EXTRA_QUERY"
	 * without the space would not find the extra.
	 */
	public static final String EXTRA_QUERY = "EXTRA_QUERY ";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_TRACK = "EXTRA_TRACK";
    public static final String EXTRA_TRACK_IMAGE = "EXTRA_TRACK_IMAGE";
    public static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";
    public static final String EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE";
	/**
	 * Track implements Parcelable, so a Track can be put into an intent under this key.
	 */
	public static final String EXTRA_TRACK_PARCELABLE ="EXTRA_TRACK_PARCELABLE" ;
	public static final String EXTRA_PLAYLIST ="EXTRA_PLAYLIST" ;
	public static final String EXTRA_MUSIC_TYPE ="EXTRA_MUSIC_TYPE" ;
	public static final String EXTRA_PAGE ="EXTRA_PAGE" ;
	public static final String EXTRA_ACTION ="EXTRA_ACTION" ;
	
	/**
	 * Ordinals follow declaration order, FAVORITE = 0 through SC_GENRES = 7. Inserting or
	 * reordering entries shifts the ordinal of every later entry.
	 */
	public enum Pages {
		FAVORITE,
		FAVORITE_ALL,
		SEARCH_MEDIA,
		IMAGES_ALBUM,
		SC_GENRE,	
		SC_ARTIST,
		SC_SONGS,
		/**
		 * Differs from SC_GENRE only by the final S, and the two are separate pages.
		 */
		SC_GENRES
	}
	
	/**
	 * Field-name strings for parsed or stored data, kept apart from the intent and preference
	 * keys. Several values duplicate outer constants exactly, so either one yields the same text.
	 */
	public static class Names {
				
		public static final String TRACK_FILE ="track_file";
		public static final String TRACK_TITLE ="track_title";
		public static final String TRACK_IMAGE_FILE ="track_image_file";
		public static final String TRACK_GENRES ="track_genres";
		public static final String TRACK_DURATION ="track_duration";
		public static final String TRACK_URL ="track_url";
		public static final String DOWNLOADABLE ="downloadable";
		public static final String DOWNLOAD_URL = "download_url";
		public static final String AUDIO = "audio";
		public static final String TRACKS ="tracks";
		public static final String STATUS ="status";
		public static final String RESULTS ="results";
		public static final String DURATION = "duration";
		public static final String ARTWORK_URL = "artwork_url";
		public static final String GENRE = "genre";
		public static final String STREAM_URL = "stream_url";
		public static final String PERMALINK_URL = "permalink_url";
		public static final String ID ="id";
		public static final String NAME ="name";
		public static final String TITLE ="title";
		/**
		 * The value uses the same snake_case as the other field names, which differs from the
		 * camelCase fields in Track.
		 */
		public static final String ORIGINAL_FORMAT = "original_format";
		public static final String ALBUM_ID = "album_id";
		public static final String ALBUM_NAME = "album_name";
		public static final String ARTIST_ID = "artist_id";
		public static final String ARTIST_NAME = "artist_name";
		public static final String IMAGE = "image";
		public static final String ALBUM_IMAGE = "album_image";
		public static final String TRACK_ID = "track_id";
		public static final String GENRE_ID = "genre_id";
		public static final String GENRE_TITLE = "genre_title";
		/**
		 * These names sit beside the track fields, though none of them names a per-track value:
		 * HEADERS, STATUS, RESULTS and ERROR_MESSAGE.
		 */
		public static final String HEADERS = "headers";
		public static final String ERROR_MESSAGE = "error_message";

		
	}

}
