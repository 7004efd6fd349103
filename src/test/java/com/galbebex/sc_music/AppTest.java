/*
 * Base of the app's Robolectric tests. It launches the API server script under stubs once per JVM,
 * points the app's API URL setting at it, and makes every emulated media player report a 200 s
 * stream. Robolectric only records startService intents, so run feeds them to a MyPlayerService it
 * builds on first use and then advances the main looper. waitFor polls for results that background
 * threads post. The most recently created MediaPlayer is kept in player so tests can drive it.
 */
package com.galbebex.sc_music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.app.MySettings;
import com.galbebex.sc_music.model.MediaType;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlayerEngine;
import com.galbebex.sc_music.player_music.MyPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric as its host, with the SoundCloud API stand-in of stubs/ started
 * as the README says, and media info for the host's media player: every stream lasts 200 s.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final int DURATION_MS = 200000;
	/**
	 * Static so that the server started for the first test class serves every later class in the
	 * same JVM.
	 */
	protected static String sApiUrl;

	protected MyApp app;
	protected MediaPlayer player;
	private ServiceController<MyPlayerService> mService;

	@BeforeClass
	public static void startStub() throws IOException {
		if (sApiUrl == null) {
			// stderr is merged into stdout so that one reader sees all of the server's output.
			final Process stub = new ProcessBuilder("java", "stubs/ScServer.java", "0").redirectErrorStream(true).start();
			// The server outlives each test class and is stopped only when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					stub.destroy();
				}
			});
			BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
			String line;
			// Blocks until the server prints a line containing its URL, and the text before "http"
			// on that line is dropped.
			while (!(line = out.readLine()).contains("http")) {
			}
			sApiUrl = line.substring(line.indexOf("http"));
		}
	}

	@Before
	public void setUpApp() {
		app = (MyApp) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so MySettings.getApiUrl sees this URL before any fragment
		// loads.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MySettings.SC_API_URL, sApiUrl).commit();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every data source reports DURATION_MS, and the second argument is the
				// preparation delay in ms.
				return new ShadowMediaPlayer.MediaInfo(DURATION_MS, 100);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
				// Each new player replaces the last, so player is the one the engine opened most
				// recently.
				player = created;
			}
		});
	}

	@After
	public void stopService() {
		if (mService != null) {
			// Destroying the service clears the engine's state callback and the service's static
			// instance before the next test.
			mService.destroy();
		}
	}

	/** count tracks of 200 s, with the stand-in's artwork. */
	protected static List<Track> tracks(int count) {
		List<Track> tracks = new ArrayList<Track>();
		for (int i = 0; i < count; i++) {
			Track track = new Track();
			// Ids run from 0 to count-1. The stream URLs are never fetched, because the shadow
			// player only looks up the media info above.
			track.setId("" + i);
			track.setName("Song " + i);
			track.setArtistName("Artist " + i);
			track.setGenre("Genre " + i);
			track.setDuration("200");
			track.setType(MediaType.SOUND_CLOUD.name());
			track.setStreamUrl("http://127.0.0.1/stream/" + i);
			// The artwork comes from the server, so image loads go over real HTTP.
			track.setArtworkUrl(sApiUrl + "/images/" + i + ".png");
			tracks.add(track);
		}
		return tracks;
	}

	protected MyPlayerEngine engine() {
		return app.getPlayerEngine();
	}

	/** The host's part: hands the services that the app started to MyPlayerService, then runs the main looper for ms. */
	protected void run(long ms) {
		// Idles first so that work the test posted reaches startService before the queue of
		// started services is read.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (mService == null) {
				// One controller serves the whole test. create runs onCreate, which hooks the
				// widget update into the engine.
				mService = Robolectric.buildService(MyPlayerService.class).create();
			}
			mService.withIntent(intent).startCommand(0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advances the emulated clock so delayed posts run: for a playing track, 3000 ms runs the
		// progress loop three times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds, for work that a background thread posts. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times with 25 ms sleeps, about 5 s, before the final assertion fails.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			run(0);
		}
		assertTrue(condition.call());
	}
}
