/*
 * Drives MainActivity's player bar through clicks and checks both the engine's state and the
 * views: the title, artist, genre and times, the play, repeat, shuffle and sound icons, the seek
 * and volume bars, and the screens the bar opens. Each test starts from a three-track playlist at
 * index 0, opened in the engine before the activity is built. Most clicks go through click, which
 * finds the view by id and then calls run(500), so the asserts that follow see the bar after that
 * pause. The last test works on MyPlaylist alone and checks how each PlaylistPlaybackMode picks
 * the next and previous index.
 */
package com.galbebex.sc_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galbebex.sc_music.app.MySettings;
import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.base.MainActivity;
import com.galbebex.sc_music.layout.PictureActivity;
import com.galbebex.sc_music.layout.TracksListActivity;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.MediaType;
import com.galbebex.sc_music.player_music.MyPlayerService;
import com.galbebex.sc_music.player_music.MyPlaylist;
import com.galbebex.sc_music.player_music.MyPlaylist.PlaylistPlaybackMode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** The player bar of a screen, with a playlist of three tracks open in the engine. */
public class PlayerTest extends AppTest {

	/**
	 * The MainActivity built in openPlaylist; every view helper looks its ids up here.
	 */
	private Activity mActivity;

	@Before
	public void openPlaylist() {
		// The playlist goes in before the activity is built, so the bar is created with track 0
		// already selected.
		engine().openPlaylist(new MyPlaylist(tracks(3), 0));
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private int icon(int id) {
		// Returns the resource id the button's drawable was made from, which the tests compare
		// with MyTheme and R.drawable ids to tell which icon is shown.
		return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
	}

	private void click(int id) {
		view(id).performClick();
		run(500);
	}

	@Test
	public void playAndPause() {
		click(R.id.play);
		assertTrue(engine().isPlaying());
		assertEquals("Song 0", text(R.id.titleSong));
		assertEquals("Artist 0", text(R.id.artistSong));
		assertEquals("Genre 0", text(R.id.genreSong));
		// "3:20" is a length of 200 s, the same 200 that the seek bar takes as its maximum in
		// seekAndProgress.
		assertEquals("3:20", text(R.id.fullTime));
		assertEquals(MyTheme.pause, icon(R.id.play));
		click(R.id.play);
		assertFalse(engine().isPlaying());
		assertEquals(MyTheme.play, icon(R.id.play));
	}

	@Test
	public void nextAndPrev() {
		click(R.id.play);
		click(R.id.next);
		assertEquals("Song 1", text(R.id.titleSong));
		assertTrue(engine().isPlaying());
		click(R.id.prev);
		assertEquals("Song 0", text(R.id.titleSong));
		// In NORMAL mode, prev on the first track stays on it, as selectPrev returns false at
		// index 0 in playlistOrderFollowsTheMode.
		click(R.id.prev);
		assertEquals("Song 0", text(R.id.titleSong));
	}

	@Test
	public void repeatAndShuffle() {
		click(R.id.repeat);
		assertEquals(PlaylistPlaybackMode.REPEAT, engine().getPlaybackMode());
		assertEquals(R.drawable.ic_repeat_active, icon(R.id.repeat));
		// With REPEAT on, prev from index 0 wraps to the last index, 2.
		click(R.id.prev);
		assertEquals("Song 2", text(R.id.titleSong));
		// At the end of a track the next one plays, here from the last track to the first.
		run(DURATION_MS);
		assertEquals("Song 0", text(R.id.titleSong));
		assertTrue(engine().isPlaying());

		// Shuffle pressed while REPEAT is on gives SHUFFLE_AND_REPEAT, and repeat pressed next
		// leaves SHUFFLE, so each button toggles its own half of the mode.
		click(R.id.shuffle);
		assertEquals(PlaylistPlaybackMode.SHUFFLE_AND_REPEAT, engine().getPlaybackMode());
		assertEquals(R.drawable.ic_shuffle_active, icon(R.id.shuffle));
		click(R.id.repeat);
		assertEquals(PlaylistPlaybackMode.SHUFFLE, engine().getPlaybackMode());
		assertEquals(MyTheme.repeat, icon(R.id.repeat));
		// A mode changed elsewhere, as by the widget, reaches the bar too.
		app.startService(new Intent(app, MyPlayerService.class).setAction(Constant.ACTION_SHUFFLE));
		run(500);
		// ACTION_SHUFFLE turns shuffle off from SHUFFLE, which leaves NORMAL.
		assertEquals(PlaylistPlaybackMode.NORMAL, engine().getPlaybackMode());
		assertEquals(MyTheme.shuffle, icon(R.id.shuffle));

		// After the last track, NORMAL stops.
		click(R.id.next);
		click(R.id.next);
		// Index 0 plus two nexts is index 2, and a full track length then ends it with no track
		// after.
		run(DURATION_MS);
		assertEquals("Song 2", text(R.id.titleSong));
		assertFalse(engine().isPlaying());
		assertEquals(MyTheme.play, icon(R.id.play));
	}

	@Test
	public void seekAndProgress() {
		click(R.id.play);
		run(3000);
		SeekBar seekBar = (SeekBar) view(R.id.seekBar);
		// The seek bar counts whole seconds: its maximum is 200 for a 3:20 track, and after
		// run(3000) its progress is 3, shown as "0:03".
		assertEquals(200, seekBar.getMax());
		assertEquals(3, seekBar.getProgress());
		assertEquals("0:03", text(R.id.currentTime));
		seekBar.setProgress(42);
		// The listener's onStopTrackingTouch is called by hand, as a finished drag would call it,
		// and after it the time reads 0:42.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		run(1000);
		assertEquals("0:42", text(R.id.currentTime));
		engine().onBufferingUpdate(player, 50);
		// Buffering comes in percent and is scaled to the bar, so 50% of 200 gives a secondary
		// progress of 100.
		assertEquals(100, seekBar.getSecondaryProgress());
	}

	@Test
	public void volumeAndMute() {
		click(R.id.play);
		click(R.id.sound);
		assertEquals(View.VISIBLE, view(R.id.soundSec).getVisibility());
		// Without input, the volume panel that the sound button showed is hidden again by 6100 ms.
		run(6100);
		assertEquals(View.GONE, view(R.id.soundSec).getVisibility());
		click(R.id.sound);
		// A second click while the panel is open closes it, so these two clicks leave it GONE.
		click(R.id.sound);
		assertEquals(View.GONE, view(R.id.soundSec).getVisibility());

		SeekBar volume = (SeekBar) view(R.id.volumSeekBar);
		volume.setProgress(30);
		// Volume is the bar's value over 100 and is applied as the progress changes, before the
		// drag ends: 30 gives 0.3.
		assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0.001f);
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		// The value is stored in MySettings once the drag ends.
		assertEquals(30, MySettings.getPlayerVolum());
		ToggleButton mute = (ToggleButton) view(R.id.soundImage);
		mute.performClick();
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0.001f);
		assertEquals(MyTheme.soundOff, icon(R.id.sound));
		// Unmuting brings back the 0.3 that comes from the bar's 30.
		mute.performClick();
		assertEquals(0.3f, shadowOf(player).getLeftVolume(), 0.001f);
		assertEquals(MyTheme.sound, icon(R.id.sound));
	}

	@Test
	public void playlistScreen() {
		click(R.id.play);
		click(R.id.playlist);
		// The playlist button starts TracksListActivity, and that screen is built from the Intent
		// the shadow recorded.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		TracksListActivity screen = Robolectric.buildActivity(TracksListActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Song 0", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		// Tapping position 2 closes the list and switches the bar to that track.
		list.performItemClick(null, 2, 2);
		assertTrue(screen.isFinishing());
		run(500);
		assertEquals("Song 2", text(R.id.titleSong));

		screen = Robolectric.buildActivity(TracksListActivity.class, intent).setup().get();
		screen.findViewById(R.id.close).performClick();
		assertTrue(screen.isFinishing());

		engine().openPlaylist(new MyPlaylist(tracks(0), 0));
		// With an empty playlist, the list screen finishes during setup.
		assertTrue(Robolectric.buildActivity(TracksListActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void picture() throws Exception {
		click(R.id.play);
		click(R.id.imageSong);
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(MediaType.SOUND_CLOUD, intent.getSerializableExtra("EXTRA_TYPE"));
		Activity screen = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
		// PictureActivity's content is an ImageView whose picture arrives later, so the test waits
		// until it has a drawable.
		final ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getDrawable() != null;
			}
		});
	}

	@Test
	public void streamErrorToast() {
		// The stream of track 1 is made to fail when the media player opens it, so next from track
		// 0 hits the error.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/stream/1"), new IOException());
		click(R.id.next);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertFalse(engine().isPlaying());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		click(R.id.next);
		click(R.id.prev);
		// With no active network, next to track 2 and then prev back to track 1 fail again, and
		// the toast adds the connection message.
		assertEquals("Error\nNo internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playlistOrderFollowsTheMode() {
		MyPlaylist playlist = new MyPlaylist(tracks(3), 2);
		// In NORMAL mode at the last index, selectNext returns false and keeps the index at 2.
		assertFalse(playlist.selectNext());
		assertEquals(2, playlist.getSelectedIndex());
		playlist.select(0);
		assertFalse(playlist.selectPrev());

		playlist.setPlaylistPlaybackMode(PlaylistPlaybackMode.REPEAT);
		assertTrue(playlist.selectPrev());
		assertEquals(2, playlist.getSelectedIndex());
		assertTrue(playlist.selectNext());
		assertEquals(0, playlist.getSelectedIndex());

		playlist.setPlaylistPlaybackMode(PlaylistPlaybackMode.SHUFFLE);
		HashSet<Integer> played = new HashSet<Integer>();
		played.add(playlist.getSelectedIndex());
		// In SHUFFLE each index comes up once before selectNext returns false, and add returns
		// false on a repeat, which fails the assert.
		while (playlist.selectNext()) {
			assertTrue(played.add(playlist.getSelectedIndex()));
		}
		assertEquals(3, played.size());

		playlist.setPlaylistPlaybackMode(PlaylistPlaybackMode.SHUFFLE_AND_REPEAT);
		for (int i = 0; i < 3; i++) {
			// SHUFFLE_AND_REPEAT keeps returning true even after every track of the shuffle round
			// has played.
			assertTrue(playlist.selectNext());
		}
		// An empty playlist has no selected track, even at index 0.
		assertNull(new MyPlaylist(tracks(0), 0).getSelectedTrack());
	}
}
