/*
 * Reads and writes two values in the app's default SharedPreferences, the player volume and the
 * API base URL, each with a fallback when unset.
 */
package com.galbebex.sc_music.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galbebex.sc_music.R;

/** Settings kept in the default SharedPreferences. */
public class MySettings {

	public static final MySettings instance = new MySettings();

	private static final String PLAYER_VOLUM = "PLAYER_VOLUM";
	public static final String SC_API_URL = "SC_API_URL";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The saved volume, 0 to 100. */
	public static int getPlayerVolum() {
		// Uses the application as context, so MyApp.onCreate must have set its instance first.
		// With nothing saved this gives 100.
		return prefs(MyApp.getInstance()).getInt(PLAYER_VOLUM, 100);
	}

	public void setPlayerVolum(Context context, int volum) {
		// apply writes to disk in the background, but the new value is readable at once.
		prefs(context).edit().putInt(PLAYER_VOLUM, volum).apply();
	}

	/** The base URL of the SoundCloud API. */
	public static String getApiUrl() {
		MyApp app = MyApp.getInstance();
		// A value saved under SC_API_URL, as the tests save one, overrides the URL from the
		// resources.
		return prefs(app).getString(SC_API_URL, app.getString(R.string.sc_api_url));
	}
}
