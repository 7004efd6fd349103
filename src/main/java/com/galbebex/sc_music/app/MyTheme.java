/*
 * Holds as static fields the drawable resource ids for the player controls and the highlight
 * colour, so screens and the widget read them from one place.
 */
package com.galbebex.sc_music.app;

import com.galbebex.sc_music.R;

/** The drawables and the colour that the screens and the widget are drawn with. */
public class MyTheme {

	public static int play = R.drawable.ic_play;
	public static int pause = R.drawable.ic_pause;
	public static int next = R.drawable.ic_next;
	public static int prev = R.drawable.ic_prev;
	public static int stop = R.drawable.ic_stop;
	public static int menu = R.drawable.ic_menu;
	public static int playlist = R.drawable.ic_playlist;
	public static int sound = R.drawable.ic_sound;
	public static int soundOff = R.drawable.ic_sound_off;
	public static int shuffle = R.drawable.ic_shuffle;
	public static int repeat = R.drawable.ic_repeat;
	public static int shuffleAciveWhite = R.drawable.ic_shuffle_active_white;
	public static int repeatAciveWhite = R.drawable.ic_repeat_active_white;
	public static int progressDrawable = R.drawable.progress;
	public static int progressThumb = R.drawable.ic_thumb;
	/**
	 * An opaque ARGB colour with alpha FF. TracksListAdapter paints the selected track's row with
	 * it.
	 */
	public static int currentColor = 0xFFE65100;
}
