/*
 * Static helpers that show or hide a view, convert between seconds and m:ss text, and check for a
 * connected network.
 */
package com.galbebex.sc_music.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;

public class MyUtils {

	/** Shows the view at once and fades it in. */
	public static void setFadeIn(View view) {
		view.setVisibility(View.VISIBLE);
		// Visibility is set before the animation starts so that the fade can be seen.
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
	}

	/** Hides the view at once. */
	public static void setFadeOut(View view) {
		// Cancels any running fade first, so the view hides at once.
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	/** 75 gives "1:15". */
	public static String secondsToString(int seconds) {
		// Minutes are not capped at 59, so 3725 gives "62:05".
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	/** A track's duration, in seconds or as "m:ss", as "m:ss". */
	public static String secondsToString(String duration) {
		// Example: "215" gives "3:35", and "1:02:03" gives "62:03" through 3723 seconds. Text that
		// is not a number throws NumberFormatException.
		return secondsToString(duration.contains(":") ? stringToSeconds(duration) : Integer.parseInt(duration));
	}

	/** "1:15" gives 75. */
	public static int stringToSeconds(String time) {
		int seconds = 0;
		for (String part : time.split(":")) {
			// Each part shifts the total up one base-60 place, so h:mm:ss text works too.
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		}
		return seconds;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
