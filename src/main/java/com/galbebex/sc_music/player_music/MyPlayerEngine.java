/*
 * Wraps one MediaPlayer at a time around the selected track of a MyPlaylist. open builds a fresh
 * player and prepares the stream asynchronously. onPrepared reapplies the stored volume and starts
 * playback, and from then a handler runnable reports progress each second. Transport calls check
 * mPlayer and mPrepared, so calls made during preparation do nothing. The listener hears track
 * events, and the optional state runnable set by the service hears each change of track or playing
 * state; at a track's end the playlist decides what follows.
 */
package com.galbebex.sc_music.player_music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.galbebex.sc_music.app.MySettings;
import com.galbebex.sc_music.player_music.MyPlaylist.PlaylistPlaybackMode;

/**
 * Plays the playlist's selected track from its stream URL and tells the listener what happens;
 * at the end of a track it goes on as the playlist's mode says.
 */
public class MyPlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = "MyPlayerEngine";

	/**
	 * Tied to the looper of the constructing thread, which is the main thread because
	 * MyApp.onCreate builds the engine.
	 */
	private final Handler mHandler = new Handler();
	private MediaPlayer mPlayer;
	/**
	 * True only between onPrepared and the next release. start, seekTo and isPlaying are gated on
	 * it.
	 */
	private boolean mPrepared;
	private MyPlaylist mPlaylist;
	private MyPlayerEngineListener mListener;
	private Runnable mOnStateChanged;
	/**
	 * Kept across players so that each new player gets it in onPrepared.
	 */
	private int mVolume = MySettings.getPlayerVolum();

	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			// The loop ends by itself once playback pauses or stops, and start posts it again.
			// Example: a position of 65400 ms is reported as 65.
			if (isPlaying()) {
				if (mListener != null) {
					mListener.onTrackProgress(mPlayer.getCurrentPosition() / 1000);
				}
				mHandler.postDelayed(this, 1000L);
			}
		}
	};

	public void setListener(MyPlayerEngineListener listener) {
		mListener = listener;
	}

	/** Run after each change of track or of playing state; the service keeps the widget current with it. */
	public void setOnStateChanged(Runnable onStateChanged) {
		mOnStateChanged = onStateChanged;
	}

	private void stateChanged() {
		if (mOnStateChanged != null) {
			mOnStateChanged.run();
		}
	}

	public MyPlaylist getPlaylist() {
		return mPlaylist;
	}

	/** Stops what plays and takes the new playlist, in the playback mode of the old one. */
	public void openPlaylist(MyPlaylist playlist) {
		stop();
		// The mode is read from the old playlist before the swap, so shuffle and repeat carry over
		// to the new list. With no playlist yet it is NORMAL.
		playlist.setPlaylistPlaybackMode(getPlaybackMode());
		mPlaylist = playlist;
	}

	public PlaylistPlaybackMode getPlaybackMode() {
		return mPlaylist == null ? PlaylistPlaybackMode.NORMAL : mPlaylist.getPlaylistPlaybackMode();
	}

	public void setPlaybackMode(PlaylistPlaybackMode mode) {
		if (mPlaylist != null) {
			mPlaylist.setPlaylistPlaybackMode(mode);
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}

	public void play() {
		// With no player this opens the selected track. While a player is still preparing nothing
		// happens, because onPrepared will start it anyway.
		if (mPlayer == null) {
			open();
		} else if (mPrepared && !mPlayer.isPlaying()) {
			start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mPlayer.pause();
			if (mListener != null) {
				mListener.onTrackPause();
			}
			stateChanged();
		}
	}

	public void toggle() {
		if (isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	public void stop() {
		// Releases even an unprepared player, and notifies even when nothing was open.
		release();
		if (mListener != null) {
			mListener.onTrackStop();
		}
		stateChanged();
	}

	public void next() {
		// At the last track without repeat selectNext returns false, and the current track keeps
		// playing.
		if (mPlaylist != null && mPlaylist.selectNext()) {
			open();
		}
	}

	public void prev() {
		if (mPlaylist != null && mPlaylist.selectPrev()) {
			open();
		}
	}

	public void skipTo(int index) {
		if (mPlaylist != null) {
			// The index must lie within the playlist, because select stores it unchecked and open
			// reads it.
			mPlaylist.select(index);
			open();
		}
	}

	/** volume from 0 to 100. */
	public void setVolume(int volume) {
		mVolume = volume;
		if (mPlayer != null) {
			// MediaPlayer takes 0.0 to 1.0 per channel, so 50 becomes 0.5 on both. Without a
			// player only the stored value changes.
			mPlayer.setVolume(volume / 100f, volume / 100f);
		}
	}

	public void seekToTrack(int milliseconds) {
		if (mPlayer != null && mPrepared) {
			mPlayer.seekTo(milliseconds);
		}
	}

	private void release() {
		// Stops the progress loop first so that it never reads a released player.
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
	}

	/** Prepares the selected track's stream; it starts once prepared. */
	private void open() {
		if (mPlaylist == null || mPlaylist.getSelectedTrack() == null) {
			return;
		}
		release();
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		if (mListener != null) {
			// Listeners and the widget learn of the new track before it is prepared, so they can
			// show it while it buffers.
			mListener.onTrackChanged(mPlaylist.getSelectedTrack());
		}
		stateChanged();
		try {
			mPlayer.setDataSource(mPlaylist.getSelectedTrack().getStreamUrl());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "can't open the stream", e);
			// A data source that can't be set is handled like a stream error: playback stops and
			// the listener is told.
			onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void start() {
		mPlayer.start();
		// Removing the runnable first keeps a single progress loop when start runs again after a
		// pause.
		mHandler.removeCallbacks(mProgress);
		mHandler.post(mProgress);
		if (mListener != null) {
			mListener.onTrackStart();
		}
		stateChanged();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		setVolume(mVolume);
		start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// This runs only after open, so a playlist exists. At the last track without repeat the
		// engine stops.
		if (mPlaylist.selectNext()) {
			open();
		} else {
			stop();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "stream error " + what + " " + extra);
		stop();
		if (mListener != null) {
			mListener.onTrackStreamError();
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mListener != null) {
			mListener.onTrackBuffering(percent);
		}
	}
}
