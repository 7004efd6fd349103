/*
 * Mutable holder describing a multi-selection: its media source, a playlist name, a favourite flag
 * and a map of selected ids. Each field starts null or false until its setter runs.
 */
package com.galbebex.sc_music.model;

import java.util.HashMap;

public class MultiSelectInfo {
	
	private MediaType mMediaType;
	private String mPlaylistName;
	private boolean mIsFavorite;
	/**
	 * setmSelectedIds keeps the caller's map reference and getmSelectedIds returns it, so edits on
	 * either side are seen by both.
	 */
	private HashMap<String, String> mSelectedIds;

	public String getmPlaylistName() {
		return mPlaylistName;
	}

	public void setmPlaylistName(String mPlaylistName) {
		this.mPlaylistName = mPlaylistName;
	}

	public boolean ismIsFavorite() {
		return mIsFavorite;
	}

	public void setmIsFavorite(boolean mIsFavorite) {
		this.mIsFavorite = mIsFavorite;
	}

	public HashMap<String, String> getmSelectedIds() {
		return mSelectedIds;
	}

	public void setmSelectedIds(HashMap<String, String> mSelectedIds) {
		this.mSelectedIds = mSelectedIds;
	}

	public MediaType getmMediaType() {
		return mMediaType;
	}

	public void setmMediaType(MediaType mMediaType) {
		this.mMediaType = mMediaType;
	}

	@Override
	public String toString() {
		return "MultiSelectInfo [mMediaType=" + mMediaType + "mPlaylistName="
				+ mPlaylistName + ", mIsFavorite=" + mIsFavorite
				+ ", mSelectedIds=" + mSelectedIds + "]";
	}
	
	


}
