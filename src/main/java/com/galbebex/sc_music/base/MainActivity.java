package com.galbebex.sc_music.base;

import android.os.Bundle;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.soundcloud.GenreSC;
import com.galbebex.sc_music.util.MyUtils;

/** The launcher: every track that the API serves, above the player bar. */
public class MainActivity extends PlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		MyUtils.setFadeIn(mPlayerBar);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.containerMain, GenreSC.newInstance(null)).commit();
		}
	}
}
