/*
 * Binds tracks to the platform's two-line list row, with the name above the description. It paints
 * the row of the track that the engine's current playlist has selected in the theme colour.
 */
package com.galbebex.sc_music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlaylist;

/** A row a track, with its name and description; the playing track's row is marked. */
public class TracksListAdapter extends ArrayAdapter<Track> {

	public TracksListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and fills text1 with the item's toString. The
		// two setText calls below overwrite it.
		View view = super.getView(position, convertView, parent);
		Track track = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(track.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(track.getDesc());
		MyPlaylist playlist = MyApp.getInstance().getPlayerEngine().getPlaylist();
		// Until a track is tapped the engine has no playlist, so no row is marked.
		boolean playing = playlist != null && track.equals(playlist.getSelectedTrack());
		// Recycled rows keep the previous item's colour, so the transparent branch must reset it.
		view.setBackgroundColor(playing ? MyTheme.currentColor : Color.TRANSPARENT);
		return view;
	}
}
