/*
 * Runs the app's screens against the HTTP API whose address the settings hold: MainActivity's
 * listing of eight tracks, playing a tapped track, the track menu that opens the artist's and the
 * genre's pages, and the error view when the fetch fails. Listings fill in later, so listing waits
 * for the expected count before any tap, and tap clicks a row and then calls run(500) before the
 * bar is read. Screens opened by a click are built from the Intent that the shadow recorded.
 */
package com.galbebex.sc_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galbebex.sc_music.app.MySettings;
import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.base.MainActivity;
import com.galbebex.sc_music.base.NewWindowActivity;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.submenu.MenuMusicSCActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The listings from the SoundCloud API stand-in, the launcher and the track menu. */
public class SoundCloudTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the screen's listing to hold count tracks. */
	private ListView listing(Activity activity, final int count) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The check passes only when the adapter holds exactly count rows, so a listing
				// with extra tracks also keeps the wait going.
				return list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	private void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		run(500);
	}

	@Test
	public void mainListsTracksAndATapPlaysOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On MainActivity the player bar is shown from the start, unlike on NewWindowActivity
		// below.
		assertEquals(View.VISIBLE, main.findViewById(R.id.playerBar).getVisibility());
		// Row 3 of the eight is "Paper Walls", and its "4:03" comes from the duration the API
		// returns for it.
		tap(listing(main, 8), 3);
		assertTrue(engine().isPlaying());
		assertEquals("Paper Walls", text(main, R.id.titleSong));
		assertEquals("The Quiet Owls", text(main, R.id.artistSong));
		assertEquals("Rock", text(main, R.id.genreSong));
		assertEquals("4:03", text(main, R.id.fullTime));
		assertEquals(MyTheme.pause, shadowOf(((ImageButton) main.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuOpensTheArtistsAndTheGenresTracks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(listing(main, 8), 3);
		main.findViewById(R.id.menuPlayerButton).performClick();
		Intent menuIntent = shadowOf(main).getNextStartedActivity();

		MenuMusicSCActivity menu = Robolectric.buildActivity(MenuMusicSCActivity.class, menuIntent).setup().get();
		// The menu's content is a single ListView: entry 0 opens the artist and entry 1 the genre.
		ListView entries = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		entries.performItemClick(null, 0, 0);
		// Picking an entry finishes the menu and starts NewWindowActivity with the page in
		// EXTRA_PAGE.
		assertTrue(menu.isFinishing());
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Constant.Pages.SC_ARTIST, intent.getSerializableExtra(Constant.EXTRA_PAGE));
		NewWindowActivity artist = Robolectric.buildActivity(NewWindowActivity.class, intent).setup().get();
		assertEquals("The Quiet Owls", text(artist, R.id.logo));
		// The artist page lists that user's two tracks, and tapping the second plays "Broken
		// Compass".
		tap(listing(artist, 2), 1);
		assertEquals("Broken Compass", text(artist, R.id.titleSong));

		View bar = artist.findViewById(R.id.playerBar);
		// On this screen the bar starts hidden, and switchPlayerBar shows it.
		assertEquals(View.GONE, bar.getVisibility());
		artist.findViewById(R.id.switchPlayerBar).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The first back hides the open bar and keeps the screen, and the next back finishes it.
		artist.onBackPressed();
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(artist.isFinishing());
		artist.onBackPressed();
		assertTrue(artist.isFinishing());

		// The first menu has finished, so a new one is built from the same Intent.
		menu = Robolectric.buildActivity(MenuMusicSCActivity.class, menuIntent).setup().get();
		entries = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		entries.performItemClick(null, 1, 1);
		NewWindowActivity genre = Robolectric.buildActivity(NewWindowActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("Rock", text(genre, R.id.logo));
		listing(genre, 2);
		// Clicking the logo section closes the page.
		genre.findViewById(R.id.logoSection).performClick();
		assertTrue(genre.isFinishing());
	}

	@Test
	public void aFailedFetchShowsTheError() throws Exception {
		// The API base is moved under /missing, where the server answers each request with 404, so
		// the listing fetch fails.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(MySettings.SC_API_URL, sApiUrl + "/missing").commit();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.error).getVisibility() == View.VISIBLE;
			}
		});
		// On failure the error view takes the place of the list, which is GONE.
		assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());
	}
}
