/*
 * Turns started intents into calls on the engine that MyApp owns. While the service exists it
 * redraws the player widget each time the engine reports a state change. onCreate registers that
 * redraw and onDestroy removes it, so the engine does not call into a destroyed service. Repeat
 * and shuffle actions are combined here into a single playback mode.
 */
package com.galbebex.sc_music.player_music;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.Context;
import android.os.IBinder;

import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.player_music.MyPlaylist.PlaylistPlaybackMode;
import com.galbebex.sc_music.views.PlayerWidget;

/**
 * Drives the app's player engine with the actions that the player bar, the playlist screen and
 * the widget send, and keeps the widget current.
 */
public class MyPlayerService extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy, so get gives null when the service is not running.
	 */
	private static MyPlayerService sInstance;

	private AppWidgetManager mWidgetManager;

	/** The running service, or null. */
	public static MyPlayerService get(Context context) {
		return sInstance;
	}

	public MyPlayerEngine getPlayerEngine() {
		return MyApp.getInstance().getPlayerEngine();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mWidgetManager = AppWidgetManager.getInstance(this);
		PlayerWidget.checkEnabled(this, mWidgetManager);
		getPlayerEngine().setOnStateChanged(new Runnable() {
			@Override
			public void run() {
				updateWidget();
			}
		});
	}

	@Override
	public void onDestroy() {
		getPlayerEngine().setOnStateChanged(null);
		sInstance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service can be restarted with a null intent. Then no branch matches and nothing
		// happens.
		String action = intent == null ? null : intent.getAction();
		MyPlayerEngine engine = getPlayerEngine();
		if (Constant.ACTION_TOGGLE_PLAYBACK.equals(action)) {
			engine.toggle();
		} else if (Constant.ACTION_PLAY.equals(action)) {
			engine.play();
		} else if (Constant.ACTION_PAUSE.equals(action)) {
			engine.pause();
		} else if (Constant.ACTION_STOP.equals(action)) {
			engine.stop();
		} else if (Constant.ACTION_NEXT.equals(action)) {
			engine.next();
		} else if (Constant.ACTION_PREV.equals(action)) {
			engine.prev();
		} else if (Constant.ACTION_SKIP_TO.equals(action)) {
			// Without EXTRA_INDEX this skips to the first track.
			engine.skipTo(intent.getIntExtra(Constant.EXTRA_INDEX, 0));
		} else if (Constant.ACTION_REPEAT.equals(action) || Constant.ACTION_SHUFFLE.equals(action)) {
			// Each toggles its own part of the mode and keeps the other.
			PlaylistPlaybackMode mode = engine.getPlaybackMode();
			// Example: from SHUFFLE, ACTION_REPEAT turns repeat from false to true and leaves
			// shuffle true, which gives SHUFFLE_AND_REPEAT.
			boolean repeat = mode == PlaylistPlaybackMode.REPEAT || mode == PlaylistPlaybackMode.SHUFFLE_AND_REPEAT;
			boolean shuffle = mode == PlaylistPlaybackMode.SHUFFLE || mode == PlaylistPlaybackMode.SHUFFLE_AND_REPEAT;
			if (Constant.ACTION_REPEAT.equals(action)) {
				repeat = !repeat;
			} else {
				shuffle = !shuffle;
			}
			// With no playlist, setPlaybackMode drops the mode, so the toggle has no lasting
			// effect.
			engine.setPlaybackMode(shuffle ? (repeat ? PlaylistPlaybackMode.SHUFFLE_AND_REPEAT : PlaylistPlaybackMode.SHUFFLE)
					: (repeat ? PlaylistPlaybackMode.REPEAT : PlaylistPlaybackMode.NORMAL));
			// A mode change does not go through the engine's state callback, so the player bar and
			// the widget are told here.
			sendBroadcast(new Intent(Constant.ACTION_UPDATE_PLAYER_BAR));
			updateWidget();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	private void updateWidget() {
		MyPlaylist playlist = getPlayerEngine().getPlaylist();
		// A null track is passed when no playlist is open.
		PlayerWidget.updateWidget(this, mWidgetManager, playlist == null ? null : playlist.getSelectedTrack(),
				getPlayerEngine());
	}
}
