package com.galbebex.sc_music.app;

import android.app.Application;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlayerEngine;
import com.galbebex.sc_music.player_music.MyPlayerEngineListener;
import com.galbebex.sc_music.util.MyImageUtil;

/**
 * The application: holds the one player engine that MyPlayerService drives and the screens
 * listen to.
 */
public class MyApp extends Application {

	private static MyApp sInstance;
	private static boolean sActivityVisible;

	private MyPlayerEngine mPlayerEngine;
	private MyImageUtil mMyImageUtil;
	private String mUnknown;
	private Track mCurrentTrack;

	public static MyApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mUnknown = getString(R.string.unknown);
		mMyImageUtil = new MyImageUtil();
		mPlayerEngine = new MyPlayerEngine();
	}

	public static void activityResumed() {
		sActivityVisible = true;
	}

	public static void activityPaused() {
		sActivityVisible = false;
	}

	public String getmUnknown() {
		return mUnknown;
	}

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	public MyPlayerEngine getPlayerEngine() {
		return mPlayerEngine;
	}

	/** The listener of the resumed screen gets the engine's events from now on. */
	public void setPlayerEngineListener(MyPlayerEngineListener listener) {
		mPlayerEngine.setListener(listener);
	}

	public void setmCurrentTrack(Track track) {
		mCurrentTrack = track;
	}
}
