/*
 * Offers two choices for the track in the intent, its artist's tracks or its genre's tracks. The
 * chosen one opens NewWindowActivity with the track and the matching page, and the menu then
 * closes itself.
 */
package com.galbebex.sc_music.submenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.base.NewWindowActivity;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.Track;

/** The menu of the track in EXTRA_TRACK_PARCELABLE: its artist's tracks, or its genre's. */
public class MenuMusicSCActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read under EXTRA_TRACK_PARCELABLE and passed on under EXTRA_TRACK. A missing track
		// throws when the labels are built.
		final Track track = getIntent().getParcelableExtra(Constant.EXTRA_TRACK_PARCELABLE);
		ListView list = new ListView(this);
		// Row order matters, because the click handler maps position 0 to the artist page and any
		// other position to the genre page.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
				getString(R.string.artist_tracks, track.getArtistName()),
				getString(R.string.genre_tracks, track.getGenre()) }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast selects the Parcelable overload of putExtra.
				startActivity(new Intent(MenuMusicSCActivity.this, NewWindowActivity.class)
						.putExtra(Constant.EXTRA_TRACK, (Parcelable) track)
						.putExtra(Constant.EXTRA_PAGE, position == 0 ? Constant.Pages.SC_ARTIST : Constant.Pages.SC_GENRE));
				// Finishing removes the menu from the back stack, so Back returns to the screen
				// before it.
				finish();
			}
		});
		setContentView(list);
	}
}
