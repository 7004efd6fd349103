/*
 * Shows a track's artwork full screen in a plain ImageView, loaded through the app's shared image
 * loader.
 */
package com.galbebex.sc_music.layout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.Track;

/** Shows the artwork of the track in EXTRA_TRACK. */
public class PictureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		// The intent must carry a Track under EXTRA_TRACK. A null artwork URL leaves the view
		// empty.
		Track track = getIntent().getParcelableExtra(Constant.EXTRA_TRACK);
		MyApp.getInstance().getMyImageUtil().loadImage(track.getArtworkUrl(), image);
	}
}
