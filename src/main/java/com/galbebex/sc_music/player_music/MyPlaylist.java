package com.galbebex.sc_music.player_music;

import com.galbebex.sc_music.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks in list order with a selected one, and the order that next and previous follow: the
 * list's in NORMAL and REPEAT, a random one in the shuffle modes; the repeat modes wrap around.
 */
public class MyPlaylist {

	public enum PlaylistPlaybackMode {
		NORMAL, REPEAT, SHUFFLE, SHUFFLE_AND_REPEAT
	}

	private final ArrayList<Track> mTracks;
	private final ArrayList<Integer> mOrder = new ArrayList<Integer>();
	private int mSelected;
	private PlaylistPlaybackMode mMode = PlaylistPlaybackMode.NORMAL;

	public MyPlaylist(List<Track> tracks, int selected) {
		mTracks = new ArrayList<Track>(tracks);
		mSelected = selected;
		setPlaylistPlaybackMode(mMode);
	}

	public Track getSelectedTrack() {
		return mTracks.isEmpty() ? null : mTracks.get(mSelected);
	}

	public int getSelectedIndex() {
		return mSelected;
	}

	public void select(int index) {
		mSelected = index;
	}

	public ArrayList<Track> getPlaylistCopy() {
		return new ArrayList<Track>(mTracks);
	}

	public PlaylistPlaybackMode getPlaylistPlaybackMode() {
		return mMode;
	}

	/** A shuffle mode draws a new order that starts at the selected track. */
	public void setPlaylistPlaybackMode(PlaylistPlaybackMode mode) {
		mMode = mode;
		mOrder.clear();
		for (int i = 0; i < mTracks.size(); i++) {
			mOrder.add(i);
		}
		if (isShuffle()) {
			Collections.shuffle(mOrder);
			mOrder.remove(Integer.valueOf(mSelected));
			mOrder.add(0, mSelected);
		}
	}

	private boolean isShuffle() {
		return mMode == PlaylistPlaybackMode.SHUFFLE || mMode == PlaylistPlaybackMode.SHUFFLE_AND_REPEAT;
	}

	private boolean isRepeat() {
		return mMode == PlaylistPlaybackMode.REPEAT || mMode == PlaylistPlaybackMode.SHUFFLE_AND_REPEAT;
	}

	/** Moves the selection by step in the play order; false, and no move, past an end without repeat. */
	private boolean move(int step) {
		int size = mOrder.size();
		int position = mOrder.indexOf(mSelected) + step;
		if (size == 0 || (!isRepeat() && (position < 0 || position >= size))) {
			return false;
		}
		mSelected = mOrder.get((position + size) % size);
		return true;
	}

	public boolean selectNext() {
		return move(1);
	}

	public boolean selectPrev() {
		return move(-1);
	}
}
