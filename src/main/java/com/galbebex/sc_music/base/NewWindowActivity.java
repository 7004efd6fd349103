/*
 * Opens a secondary screen showing a genre or artist listing for the track passed in its launching
 * intent, titled from that track. It inherits the player bar from PlayerActivity and adds a button
 * that fades the bar in or out. The back key first hides a visible bar before leaving. Tapping the
 * logo area finishes the activity.
 */
package com.galbebex.sc_music.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.soundcloud.ByArtistSC;
import com.galbebex.sc_music.soundcloud.GenreSC;
import com.galbebex.sc_music.util.MyUtils;

public class NewWindowActivity extends PlayerActivity {

	private Constant.Pages mPage;
	private Track mTrack;
	private TextView mLogo;
	private ImageButton mSwitchPlayerBar;

	/**
	 * Chooses by current visibility and swaps the button icon so it always offers the opposite
	 * action.
	 */
	protected void switchPlayerBar() {
		if (mPlayerBar.getVisibility() == View.VISIBLE) {
			MyUtils.setFadeOut(mPlayerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_open_bar);
		} else {
			MyUtils.setFadeIn(mPlayerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_close_bar);
		}
	}
	
	/**
	 * Returns true only when the bar was visible and a fade-out was started; a hidden bar is left
	 * alone and false is returned.
	 */
	protected boolean isClosePlayerBar() {
		boolean result = false;
		if (mPlayerBar.getVisibility() == View.VISIBLE) {
			MyUtils.setFadeOut(mPlayerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_open_bar);
			result = true;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title feature has to be requested before content is set. The layout has to be set
		// before super.onCreate, because PlayerActivity.onCreate looks up the player views in it.
		setContentView(R.layout.activity_new_window);

		super.onCreate(savedInstanceState);

		mSwitchPlayerBar = (ImageButton) findViewById(R.id.switchPlayerBar);
		mSwitchPlayerBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchPlayerBar();
			}
		});

		RelativeLayout logoSection = (RelativeLayout) findViewById(R.id.logoSection);
		mLogo = (TextView) findViewById(R.id.logo);
		logoSection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

			Intent intent = getIntent();
			mTrack = intent.getParcelableExtra(Constant.EXTRA_TRACK);
			mPage = (Constant.Pages) intent.getSerializableExtra(Constant.EXTRA_PAGE);
		
		FragmentManager fm = getFragmentManager();

		// For pages other than genre or artist, the fragment already in R.id.main, if any, is kept
		// with the app name as title; if there is none, nothing is added.
		Fragment fragment = fm.findFragmentById(R.id.main);
		String title = getString(R.string.app_name);

		switch (mPage) {
		case SC_GENRE:
			fragment = GenreSC.newInstance(mTrack.getGenre());
			title = mTrack.getGenre();
			break;
		case SC_ARTIST:
				fragment = ByArtistSC.newInstance(mTrack.getArtistId());
				title = mTrack.getArtistName();
			break;
		default:
			break;
		}

		if (fragment != null) {
			setMyTitle(title);

			fm.beginTransaction().replace(R.id.containerNewWindow, fragment)
					.commit();
		}
		initAds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", false);
	}

	private void setMyTitle(String title) {
		mLogo.setText(title);
	}
	

	@Override
	public void onBackPressed() {
		// A back press while the bar is visible only hides it; the next one leaves the screen.
		if (!isClosePlayerBar()) {
			super.onBackPressed();
		}
	}

}
