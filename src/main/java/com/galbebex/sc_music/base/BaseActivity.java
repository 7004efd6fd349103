package com.galbebex.sc_music.base;

import android.app.Activity;

/** The base of the app's screens. */
public abstract class BaseActivity extends Activity {

	/**
	 * Stand-in for the ad service, which this build does not include: it shows no ad.
	 */
	protected void initAds(String unitId, boolean flag) {
	}
}
