/*
 * Shows the player's current playlist as a list, with the selected track's name as the title, and
 * lets the user jump to another track. onCreate registers a receiver for the playing-row update
 * broadcast and reads the playlist from the app's player engine. It then fills a TracksListAdapter
 * with the playlist's tracks and scrolls to the selected index. Each broadcast refreshes the
 * title, the selection and the rows. Tapping a row asks MyPlayerService to skip to that row's
 * index and closes the screen.
 */
package com.galbebex.sc_music.layout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.adapter.TracksListAdapter;
import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlayerService;
import com.galbebex.sc_music.player_music.MyPlaylist;

public class TracksListActivity extends Activity {

	private static final String TAG = "ListTracksActivity";

	private TextView mTitle;
	private TextView mClose;
	private ListView mList;
	private ArrayAdapter<Track> adapter; // Adaptador de musicas
	private int position;
	
	/**
	 * Matches only ACTION_UPDATE_PLAYING_ROW, so no other broadcast reaches the receiver below.
	 */
	private IntentFilter mBroadcastFilter = new IntentFilter(Constant.ACTION_UPDATE_PLAYING_ROW);
	
	/**
	 * Reads the selected index and track from the live playlist rather than the adapter.
	 * notifyDataSetChanged redraws the existing rows without adding the tracks again.
	 */
	private BroadcastReceiver mOnResponceRequest = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive");
			MyPlaylist pl = MyApp.getInstance().getPlayerEngine().getPlaylist();
			if (pl != null) {
				position = pl.getSelectedIndex();
				mTitle.setText(pl.getSelectedTrack().getName());
				mList.setSelection(position);
				adapter.notifyDataSetChanged();
			} 
		}	
	};
	
	@Override
	protected void onDestroy() {
		// onCreate registers the receiver before its early finish() returns, so even a screen that
		// closed at once still has a registration to release here.
		unregisterReceiver(mOnResponceRequest);
		super.onDestroy();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracks_list);
		
		registerReceiver(mOnResponceRequest, mBroadcastFilter);

		MyPlaylist pl = MyApp.getInstance().getPlayerEngine().getPlaylist();
		if (pl == null) {
			
			// With no playlist there is nothing to list, so the screen closes before any view is
			// looked up.
			finish();
			return;
			
		}
		
		Track track = pl.getSelectedTrack();
		if (track == null) {
			finish();
			return;
		}
		
		position = pl.getSelectedIndex();

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setBackgroundColor(MyTheme.currentColor);
        mTitle.setText(track.getName());
        
        mList = (ListView) findViewById(R.id.list);
        
		mClose = (TextView) findViewById(R.id.close);
		mClose.setTextColor(MyTheme.currentColor);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		                
		adapter = new TracksListAdapter(this);
		
		// Adiciona musicas ao adaptador
		for (Track _track : pl.getPlaylistCopy()) {
			adapter.add(_track);
		}
        
        mList.setAdapter(adapter);
        
		// Evento de click do componente de listagem de musicas.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position parameter hides the field and is the tapped row. It is a valid
				// playlist index only because the adapter was filled in playlist order.
				startService(new Intent(TracksListActivity.this,
						MyPlayerService.class)
						.setAction(Constant.ACTION_SKIP_TO).putExtra(
								Constant.EXTRA_INDEX, position));
				finish();
			}
		});
		
		// Scrolls so the selected row is visible. For example, a selected index of 5 puts row 5 at
		// the top where the list can scroll that far.
		mList.setSelection(position);

	}


}
