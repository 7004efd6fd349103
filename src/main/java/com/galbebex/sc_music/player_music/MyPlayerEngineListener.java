package com.galbebex.sc_music.player_music;

import com.galbebex.sc_music.model.Track;

/** What MyPlayerEngine tells the screen that listens to it. */
public interface MyPlayerEngineListener {

	void onTrackChanged(Track track);

	/** Playback has started; the answer is not used. */
	boolean onTrackStart();

	void onTrackPause();

	void onTrackStop();

	/** Called each second while playing. */
	void onTrackProgress(int seconds);

	void onTrackBuffering(int percent);

	void onTrackStreamError();
}
