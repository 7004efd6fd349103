/*
 * Reuses GenreSC's loading and list, changing only the request to the tracks of the user whose id
 * is in the arguments.
 */
package com.galbebex.sc_music.soundcloud;

import android.os.Bundle;

import com.galbebex.sc_music.model.Constant;

/** Lists the SoundCloud tracks of an artist. */
public class ByArtistSC extends GenreSC {

	public static ByArtistSC newInstance(String artistId) {
		ByArtistSC fragment = new ByArtistSC();
		Bundle args = new Bundle();
		args.putString(Constant.EXTRA_ARTIST_ID, artistId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getRequest() {
		// Example: artist id 42 gives /users/42/tracks, which is appended to the API base URL.
		return "/users/" + getArguments().getString(Constant.EXTRA_ARTIST_ID) + "/tracks";
	}
}
