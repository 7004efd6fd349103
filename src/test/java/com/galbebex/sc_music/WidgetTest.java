/*
 * Checks PlayerWidget's content by capturing the RemoteViews pushed to a replacement
 * AppWidgetManager, inflating them into a FrameLayout and reading titles and icon resource ids
 * from the result. The manager reports one widget, id 1, and keeps only the last views pushed, so
 * shown must come after a push. Player actions reach MyPlayerService as Intents through send,
 * which also calls run(500), and the tests check the views the service pushes after each action.
 */
package com.galbebex.sc_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.player_music.MyPlayerService;
import com.galbebex.sc_music.player_music.MyPlaylist;
import com.galbebex.sc_music.views.PlayerWidget;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The home screen widget, placed once, with a manager that keeps the views pushed to it. */
public class WidgetTest extends AppTest {

	/**
	 * The last RemoteViews given to updateAppWidget; it is null until the first push.
	 */
	private RemoteViews mPushed;
	private AppWidgetManager mManager;

	@Before
	public void placeWidget() {
		mManager = new AppWidgetManager(app, null) {
			@Override
			public int[] getAppWidgetIds(ComponentName provider) {
				// Reports one placed widget, with id 1, so the app has a widget to update.
				return new int[] { 1 };
			}

			@Override
			public void updateAppWidget(ComponentName provider, RemoteViews views) {
				mPushed = views;
			}
		};
		// Installed as the app's APPWIDGET_SERVICE, so the app's widget updates reach this
		// manager.
		shadowOf(app).setSystemService(Context.APPWIDGET_SERVICE, mManager);
	}

	private View shown() {
		// apply inflates the views as a home screen would, so findViewById works on the result.
		return mPushed.apply(app, new FrameLayout(app));
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static int icon(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void send(String action) {
		app.startService(new Intent(app, MyPlayerService.class).setAction(action));
		run(500);
	}

	@Test
	public void withoutATrackItAsksToChooseSongs() {
		new PlayerWidget().onUpdate(app, mManager, new int[] { 1 });
		View widget = shown();
		assertEquals("Choose songs", text(widget, R.id.title));
		// With no track, the control row is hidden.
		assertEquals(View.GONE, widget.findViewById(R.id.playerBarControlls).getVisibility());
	}

	@Test
	public void theServiceKeepsItCurrent() throws Exception {
		engine().openPlaylist(new MyPlaylist(tracks(2), 0));
		send(Constant.ACTION_PLAY);
		View widget = shown();
		assertEquals("Song 0", text(widget, R.id.title));
		assertEquals("Genre 0", text(widget, R.id.desc));
		assertEquals(MyTheme.pause, icon(widget, R.id.play));
		// Shuffle is off after play, so the plain shuffle icon shows.
		assertEquals(MyTheme.shuffle, icon(widget, R.id.shuffle));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The image may first show R.drawable.ic_play, so the test waits until a fresh
				// push shows something else.
				return icon(shown(), R.id.image) != R.drawable.ic_play;
			}
		});

		send(Constant.ACTION_SHUFFLE);
		// From NORMAL, shuffle and then repeat give SHUFFLE_AND_REPEAT, shown with both white
		// active icons.
		send(Constant.ACTION_REPEAT);
		widget = shown();
		assertEquals(MyTheme.shuffleAciveWhite, icon(widget, R.id.shuffle));
		assertEquals(MyTheme.repeatAciveWhite, icon(widget, R.id.repeat));
		send(Constant.ACTION_PAUSE);
		// Pausing through the service turns the widget's play button back to the play icon.
		assertEquals(MyTheme.play, icon(shown(), R.id.play));
	}

	@Test
	public void itsButtonsDriveThePlayer() {
		// Track 1 is selected, so prev moves to Song 0.
		engine().openPlaylist(new MyPlaylist(tracks(2), 1));
		send(Constant.ACTION_PLAY);
		// Robolectric keeps the Intent that a PendingIntent is made from, not a copy, so its next
		// button sends toggle_play, which PlayerWidget sets on that Intent afterwards.
		shown().findViewById(R.id.prev).performClick();
		run(500);
		assertEquals("Song 0", text(shown(), R.id.title));
		// A fresh view is inflated for each click, because every push replaces mPushed.
		shown().findViewById(R.id.stop).performClick();
		run(500);
		assertFalse(engine().isPlaying());
		shown().findViewById(R.id.play).performClick();
		run(500);
		assertTrue(engine().isPlaying());
	}
}
