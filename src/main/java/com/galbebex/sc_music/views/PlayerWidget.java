/*
 * Keeps a home-screen widget in step with the music player and sends its button taps back to the
 * player service. The lifecycle callbacks and checkEnabled set a static flag that records whether
 * any widget instance exists, and updateWidget does nothing while it is false. onUpdate reads the
 * selected track and engine from the running service, if there is one, and hands them to
 * updateWidget. Because updateWidget is public and static, it can push new state without an
 * onUpdate broadcast. Each call rebuilds the whole RemoteViews: default icons, then either a
 * prompt or the track details, then click intents, then play and mode icons taken from the engine.
 */
package com.galbebex.sc_music.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.base.MainActivity;
import com.galbebex.sc_music.layout.TracksListActivity;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlayerEngine;
import com.galbebex.sc_music.player_music.MyPlayerService;
import com.galbebex.sc_music.player_music.MyPlaylist;

public class PlayerWidget extends AppWidgetProvider
{
    private final static String TAG = "PlayerWidget";
    /**
     * Shared by every call in the process and gates updateWidget, so no RemoteViews work happens
     * while no widget is placed. Being static, it starts false in a fresh process until one of the
     * callbacks or checkEnabled sets it.
     */
    private static boolean sEnabled;

    @Override
    public void onEnabled(Context context)
    {
        sEnabled = true;
    }

    @Override
    public void onDisabled(Context context)
    {
        sEnabled = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // obtain current state from the player service, if running
        Track currentTrack = null;
        MyPlayerEngine engine = null;
        // A null service leaves both track and engine null, so the widget shows the prompt with
        // default icons.
        MyPlayerService playerService = MyPlayerService.get(context);
        if (playerService != null) {
            engine = playerService.getPlayerEngine();
            MyPlaylist playlist = engine.getPlaylist();
            // With no playlist there is no selected track, and the prompt is shown even though the
            // engine is passed on.
            if (playlist!=null){
                currentTrack = playlist.getSelectedTrack();
            }
        }
        // Set here as well because a delivered update proves an instance exists, even if onEnabled
        // never ran in this process.
        sEnabled = true;
        updateWidget(context, appWidgetManager, currentTrack, engine);
    }

    public static void checkEnabled(Context context, AppWidgetManager widgetManager)
    {
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, PlayerWidget.class));
        // Derived from the ids the manager actually holds: zero placed widgets gives false, one or
        // more gives true.
        sEnabled = (widgetIds.length != 0);
    }

    public static void updateWidget(Context context, AppWidgetManager widgetManager, Track currentTrack, MyPlayerEngine engine)
    {
        if (!sEnabled) return;

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_player);
        // Defaults come first so that every button has an icon when engine is null; the engine
        // block below overwrites play, shuffle and repeat.
        updateViews.setImageViewResource(R.id.play, MyTheme.play);
        updateViews.setImageViewResource(R.id.next, MyTheme.next);
        updateViews.setImageViewResource(R.id.prev, MyTheme.prev);
        updateViews.setImageViewResource(R.id.playlist, MyTheme.playlist);
        updateViews.setImageViewResource(R.id.stop, MyTheme.stop);
        updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffle);
        updateViews.setImageViewResource(R.id.repeat, MyTheme.repeat);

        // With no track the control bar is hidden and the title view carries the choose-songs
        // prompt instead of a name.
        if (currentTrack == null){
            updateViews.setViewVisibility(R.id.title, View.VISIBLE);
            updateViews.setViewVisibility(R.id.playerBarControlls, View.GONE);
            updateViews.setTextViewText(R.id.title, context.getText(R.string.choose_songs));

        }else{
            // show image and set image
            updateViews.setViewVisibility(R.id.playerBarControlls, View.VISIBLE);
            updateViews.setViewVisibility(R.id.title, View.VISIBLE);
            updateViews.setTextViewText(R.id.title, currentTrack.getName());
            updateViews.setTextViewText(R.id.desc, currentTrack.getDesc());
            MyApp.getInstance().getMyImageUtil().setThumbWidget(widgetManager, updateViews, currentTrack);
        }

        // Register an onClickListener
        // Home Activity
        Intent launchActivity = new Intent(context, MainActivity.class);
        launchActivity.setAction(Intent.ACTION_MAIN);
        launchActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        // All service intents below use request code 0 and flags 0, but their actions differ, so
        // Intent.filterEquals treats them as distinct and each button gets its own PendingIntent
        // instead of sharing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchActivity, 0);
        updateViews.setOnClickPendingIntent(R.id.image, pendingIntent);

        // shuffle play
        Intent shuffleIntent = new Intent(context, MyPlayerService.class);
        shuffleIntent.setAction(Constant.ACTION_SHUFFLE);
        pendingIntent = PendingIntent.getService(context, 0, shuffleIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.shuffle, pendingIntent);
        // repeat play
        Intent repeatIntent = new Intent(context, MyPlayerService.class);
        repeatIntent.setAction(Constant.ACTION_REPEAT);
        pendingIntent = PendingIntent.getService(context, 0, repeatIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.repeat, pendingIntent);
        // stop play
        Intent stopIntent = new Intent(context, MyPlayerService.class);
        stopIntent.setAction(Constant.ACTION_STOP);
        pendingIntent = PendingIntent.getService(context, 0, stopIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.stop, pendingIntent);
        // prev play
        Intent prevIntent = new Intent(context, MyPlayerService.class);
        prevIntent.setAction(Constant.ACTION_PREV);
        pendingIntent = PendingIntent.getService(context, 0, prevIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.prev, pendingIntent);
        // next play
        Intent nextIntent = new Intent(context, MyPlayerService.class);
        nextIntent.setAction(Constant.ACTION_NEXT);
        pendingIntent = PendingIntent.getService(context, 0, nextIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.next, pendingIntent);
        // toggle play
        nextIntent.setAction(Constant.ACTION_TOGGLE_PLAYBACK);
        pendingIntent = PendingIntent.getService(context, 0, nextIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.play, pendingIntent);
        // playlist activity
        Intent playlistIntent = new Intent(context, TracksListActivity.class);
        // If TracksListActivity is already in the task, the activities above it are finished and
        // it is brought forward instead of stacking a new copy.
        playlistIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent = PendingIntent.getActivity(context, 0, playlistIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.playlist, pendingIntent);



        // The PendingIntents built above cover every button, but the icons below need the engine;
        // without it the defaults stay. The finished views then replace every instance of this
        // provider at once through the ComponentName overload.
        if (engine != null){
            // The play button shows the action a tap will trigger, so a playing engine gets the
            // pause icon.
            if (engine.isPlaying()){
                updateViews.setImageViewResource(R.id.play, MyTheme.pause);

            }else{
                updateViews.setImageViewResource(R.id.play, MyTheme.play);
            }

            // reflect the playback mode on the shuffle and repeat buttons
            switch (engine.getPlaybackMode()){
                // Each mode lights the buttons it includes: REPEAT lights only repeat, SHUFFLE
                // lights only shuffle, SHUFFLE_AND_REPEAT lights both, and NORMAL lights neither.
                // A mode outside these four leaves the defaults.
                case NORMAL:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffle);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeat);
                    break;
                case REPEAT:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffle);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeatAciveWhite);
                    break;
                case SHUFFLE:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffleAciveWhite);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeat);
                    break;
                case SHUFFLE_AND_REPEAT:
                    updateViews.setImageViewResource(R.id.shuffle, MyTheme.shuffleAciveWhite);
                    updateViews.setImageViewResource(R.id.repeat, MyTheme.repeatAciveWhite);
                    break;

            }
        }


        // Instruct the widget manager to update the widget
        widgetManager.updateAppWidget(new ComponentName(context, PlayerWidget.class), updateViews);
    }


}
