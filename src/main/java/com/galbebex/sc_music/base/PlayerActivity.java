/*
 * Base screen that owns the shared player bar. It wires the playback buttons, the track seek bar
 * and a volume popup to the app-wide player engine, and redraws them from engine events. Transport
 * buttons send action intents to MyPlayerService, while seeking and volume changes go straight to
 * the engine. Subclasses must set a layout holding the player views before calling super.onCreate.
 * On each resume a fresh engine listener is installed and fed the selected track so the bar
 * matches playback; a receiver registered in onCreate and removed in onDestroy refreshes the
 * shuffle and repeat icons.
 */
package com.galbebex.sc_music.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.app.MySettings;
import com.galbebex.sc_music.app.MyTheme;
import com.galbebex.sc_music.layout.PictureActivity;
import com.galbebex.sc_music.layout.TracksListActivity;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.MediaType;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlayerEngine;
import com.galbebex.sc_music.player_music.MyPlayerEngineListener;
import com.galbebex.sc_music.player_music.MyPlayerService;
import com.galbebex.sc_music.player_music.MyPlaylist;
import com.galbebex.sc_music.submenu.MenuMusicSCActivity;
import com.galbebex.sc_music.util.MyImageUtil;
import com.galbebex.sc_music.util.MyUtils;

public abstract class PlayerActivity extends BaseActivity {

	private TextView mTitleSong, mGenreSong, mArtistSong;
	private ImageButton mNext, mPrev, mShuffle, mRepeat, mSound, mMenuPlayerButton;
	private ImageButton mPlay, mPlaylist;
	private ImageView mImageSong;

	/**
	 * Protected so subclasses can fade it in or out; onCreate starts it faded out.
	 */
	protected LinearLayout mPlayerBar;
	private MyPlayerEngineListener mPlayerEngineListener;
	private MyApp mApp;
	private MyImageUtil mMyImageUtil;
	private SeekBar mProgressBar;
	private TextView mCurrentTime, mFullTime;
	private SeekBar mVolumeSeekBar;
	private ToggleButton mSoundImage;
	private RelativeLayout mSoundSec;
	private Handler mHandler;

	/**
	 * One listener serves every player button, dispatching on view id; the selected track is read
	 * first so the menu and artwork actions do nothing when no track is selected.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BaseActivity activity = PlayerActivity.this;

			MyPlaylist playlist = getPlayerEngine().getPlaylist();
			Track track = playlist != null ? playlist.getSelectedTrack() : null;

			switch (v.getId()) {
			case R.id.play:
				startService(new Intent(activity, MyPlayerService.class)
						.setAction(Constant.ACTION_TOGGLE_PLAYBACK));
				break;
			case R.id.next:
				startService(new Intent(activity, MyPlayerService.class)
						.setAction(Constant.ACTION_NEXT));
				break;
			case R.id.prev:
				startService(new Intent(activity, MyPlayerService.class)
						.setAction(Constant.ACTION_PREV));
				break;
			// The icon is set to the opposite of the repeat state in the mode read here, e.g.
			// NORMAL shows repeat as active; updateButtons later sets icons from the engine when
			// the update broadcast arrives.
			case R.id.repeat:
				startService(new Intent(activity, MyPlayerService.class)
						.setAction(Constant.ACTION_REPEAT));
				switch (getPlayerEngine().getPlaybackMode()) {
				case NORMAL:
				case SHUFFLE:
					mRepeat.setImageResource(R.drawable.ic_repeat_active);
					break;
				case REPEAT:
				case SHUFFLE_AND_REPEAT:
					mRepeat.setImageResource(MyTheme.repeat);
					break;
				}
				break;
			// Same rule for shuffle: NORMAL or REPEAT shows shuffle active, and the two shuffle
			// modes show it idle.
			case R.id.shuffle:
				startService(new Intent(activity, MyPlayerService.class)
						.setAction(Constant.ACTION_SHUFFLE));
				switch (getPlayerEngine().getPlaybackMode()) {
				case NORMAL:
				case REPEAT:
					mShuffle.setImageResource(R.drawable.ic_shuffle_active);
					break;
				case SHUFFLE:
				case SHUFFLE_AND_REPEAT:
					mShuffle.setImageResource(MyTheme.shuffle);
					break;
				}
				break;
			case R.id.playlist:
				// CLEAR_TOP brings an existing playlist screen forward instead of stacking another
				// one.
				startActivity(new Intent(activity, TracksListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			case R.id.menuPlayerButton:
				if (track != null) {
					startActivity(new Intent(activity, MenuMusicSCActivity.class)
							.putExtra(Constant.EXTRA_TRACK_PARCELABLE, (Parcelable) track)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
				break;
			// Opens the artwork view for the selected track, passing it with the SOUND_CLOUD media
			// type.
			case R.id.imageSong:
				if (track != null) {
					MediaType type = MediaType.valueOf(track.getType());
					type = MediaType.SOUND_CLOUD;
					startActivity(new Intent(activity, PictureActivity.class)
							.putExtra(Constant.EXTRA_TRACK, (Parcelable) track).putExtra(Constant.EXTRA_TYPE, type));

				}
				break;
			}

		}

	};

	private IntentFilter mBroadcastFilterUpdate = new IntentFilter(Constant.ACTION_UPDATE_PLAYER_BAR);
	/**
	 * Runs on each ACTION_UPDATE_PLAYER_BAR broadcast and only resyncs the shuffle and repeat
	 * icons.
	 */
	private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateButtons();
		}
	};

	/**
	 * Maps each of the four playback modes to an active or idle icon for repeat and for shuffle,
	 * so REPEAT lights only repeat and SHUFFLE_AND_REPEAT lights both.
	 */
	private void updateButtons() {
		switch (getPlayerEngine().getPlaybackMode()) {
		case NORMAL:
			mRepeat.setImageResource(MyTheme.repeat);
			mShuffle.setImageResource(MyTheme.shuffle);
			break;
		case REPEAT:
			mRepeat.setImageResource(R.drawable.ic_repeat_active);
			mShuffle.setImageResource(MyTheme.shuffle);
			break;
		case SHUFFLE:
			mRepeat.setImageResource(MyTheme.repeat);
			mShuffle.setImageResource(R.drawable.ic_shuffle_active);
			break;
		case SHUFFLE_AND_REPEAT:
			mShuffle.setImageResource(R.drawable.ic_shuffle_active);
			mRepeat.setImageResource(R.drawable.ic_repeat_active);
			break;

		}
	}

	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(mOnResponceRequestUpdate);
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The views below are found in the layout the subclass set before calling this.
		super.onCreate(savedInstanceState);

		mApp = MyApp.getInstance();
		mMyImageUtil = mApp.getMyImageUtil();

		mPlayerBar = (LinearLayout) findViewById(R.id.playerBar);
		// The bar begins hidden and shows only when something fades it in, such as a subclass
		// toggle.
		MyUtils.setFadeOut(mPlayerBar);
		mMenuPlayerButton = (ImageButton) findViewById(R.id.menuPlayerButton);
		mPlay = (ImageButton) findViewById(R.id.play);
		mNext = (ImageButton) findViewById(R.id.next);
		mPrev = (ImageButton) findViewById(R.id.prev);
		mShuffle = (ImageButton) findViewById(R.id.shuffle);
		mRepeat = (ImageButton) findViewById(R.id.repeat);
		mSound = (ImageButton) findViewById(R.id.sound);

		mCurrentTime = (TextView) findViewById(R.id.currentTime);
		mFullTime = (TextView) findViewById(R.id.fullTime);
		mTitleSong = (TextView) findViewById(R.id.titleSong);
		mGenreSong = (TextView) findViewById(R.id.genreSong);
		mArtistSong = (TextView) findViewById(R.id.artistSong);

		// Swallow clicks so they don't reach views beneath the player
		findViewById(R.id.player).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		mImageSong = (ImageView) findViewById(R.id.imageSong);

		mPlaylist = (ImageButton) findViewById(R.id.playlist);

		mPlay.setOnClickListener(onClickListener);
		mNext.setOnClickListener(onClickListener);
		mPrev.setOnClickListener(onClickListener);
		mShuffle.setOnClickListener(onClickListener);
		mRepeat.setOnClickListener(onClickListener);
		mPlaylist.setOnClickListener(onClickListener);
		mPlayerBar.setOnClickListener(onClickListener);
		mImageSong.setOnClickListener(onClickListener);
		mMenuPlayerButton.setOnClickListener(onClickListener);

		// Colors and icons come from MyTheme resource ids.
		mTitleSong.setTextColor(MyTheme.currentColor);

		mPlay.setImageResource(MyTheme.play);
		mMenuPlayerButton.setImageResource(MyTheme.menu);
		mPlaylist.setImageResource(MyTheme.playlist);
		mSound.setImageResource(MyTheme.sound);
		mShuffle.setImageResource(MyTheme.shuffle);
		mRepeat.setImageResource(MyTheme.repeat);
		mNext.setImageResource(MyTheme.next);
		mPrev.setImageResource(MyTheme.prev);
		initSound();

		// Registered for the activity's whole lifetime, not only while resumed.
		registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);

		// Created on the main thread, so the popup's delayed close runs there.
		mHandler = new Handler();

	}
	
	/**
	 * Builds the volume popup (soundSec) and the track seek bar. The popup closes with a
	 * one-second alpha fade started five seconds after it opens or after the volume slider is
	 * released.
	 */
	private void initSound() {
		mSoundSec = (RelativeLayout) findViewById(R.id.soundSec);
		// Create Objectanimator
		final ObjectAnimator anim = ObjectAnimator.ofFloat(mSoundSec, "alpha", 1f, 0f).setDuration(1000L);
		anim.addListener(new ObjectAnimator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			// After the fade the popup is hidden and its alpha reset to 1, so it is opaque the
			// next time it is shown.
			@Override
			public void onAnimationEnd(Animator animation) {
				mSoundSec.setVisibility(View.GONE);
				mSoundSec.setAlpha(1f);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		// Create runnable
		final Runnable fadeOutRunnable = new Runnable() {

			@Override
			public void run() {
				// Skips the fade when the popup was already closed by a tap.
				if (mSoundSec.getVisibility() == View.VISIBLE) {
					anim.start();
				}
			}
		};
		
		mSound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the popup schedules it to close after 5 seconds; closing it removes that
				// pending close.
				if (mSoundSec.getVisibility() == View.GONE) {
					mSoundSec.setVisibility(View.VISIBLE);
					mHandler.postDelayed(fadeOutRunnable, 5000L);	
				} else {
					mSoundSec.clearAnimation();
					mSoundSec.setVisibility(View.GONE);	
					mHandler.removeCallbacks(fadeOutRunnable);
				}

			}
		});
		
		mVolumeSeekBar = (SeekBar) findViewById(R.id.volumSeekBar);
		mVolumeSeekBar.setMax(100);
		
		mVolumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On touch down any pending close is cancelled and the popup stays shown; on touch
				// up the close is scheduled again. Returning false lets the SeekBar still handle
				// the drag.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// fade out soundSec
					mHandler.postDelayed(fadeOutRunnable, 5000L);	
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSoundSec.clearAnimation();
					mSoundSec.setVisibility(View.VISIBLE);
					
					mHandler.removeCallbacks(fadeOutRunnable);
				}
				return false;
			}
		});
		
		int volum = MySettings.getPlayerVolum();
		// Set before the change listener is attached, so restoring the saved level doesn't call
		// the engine.
		mVolumeSeekBar.setProgress(volum);

		mVolumeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Saves the level when the drag ends; 0 unchecks the mute toggle and any
						// other level checks it, and the toggle's listener then sets the engine
						// volume and icons.
						int progress = seekBar.getProgress();
						MySettings.instance.setPlayerVolum(PlayerActivity.this, progress);
						if (progress == 0) {
							mSoundImage.setChecked(false);
						} else {
							mSoundImage.setChecked(true);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Every change, from the user or from code, goes to the engine at once.
						getPlayerEngine().setVolume(progress);
					}
				});

		mSoundImage = (ToggleButton) findViewById(R.id.soundImage);
		mSoundImage
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked restores the saved volume and unchecked mutes with 0; both the
						// toggle and the popup button switch between the sound and soundOff icons.
						if (isChecked) {
							getPlayerEngine().setVolume(
									MySettings.getPlayerVolum());
							mSoundImage.setButtonDrawable(MyTheme.sound);
							mSound.setImageResource(MyTheme.sound);
						} else {
							getPlayerEngine().setVolume(0);
							mSound.setImageResource(MyTheme.soundOff);
							mSoundImage.setButtonDrawable(MyTheme.soundOff);
						}
					}
				});
		mSoundImage.setButtonDrawable(MyTheme.sound);
		// init player bar
		mProgressBar = (SeekBar) findViewById(R.id.seekBar);
		mProgressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Progress counts seconds, as onTrackProgress sets it, so it is multiplied
						// by 1000 for the engine; e.g. 95 gives 95000.
						getPlayerEngine().seekToTrack(seekBar.getProgress() * 1000);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
	
						// While dragging, seeks happen only at multiples of 10, e.g. 30, 40, 50;
						// the exact final position is applied on release.
						if (fromUser && progress % 10 == 0) {
							getPlayerEngine().seekToTrack(progress * 1000);
						}
					}
				});
		int progressDrawable = MyTheme.progressDrawable;
		int thumb = MyTheme.progressThumb;
		Resources r = getResources();

		// Both seek bars use the same themed progress and thumb drawable ids.
		mProgressBar.setProgressDrawable(r.getDrawable(progressDrawable));
		mVolumeSeekBar.setProgressDrawable(r.getDrawable(progressDrawable));
		mProgressBar.setThumb(r.getDrawable(thumb));
		mVolumeSeekBar.setThumb(r.getDrawable(thumb));
	}

	/**
	 * Looked up from MyApp on every call rather than cached.
	 */
	private MyPlayerEngine getPlayerEngine() {
		return mApp.getPlayerEngine();
	}

	@Override
	protected void onPause() {
		// Reports the pause to MyApp before the framework's onPause.
		MyApp.activityPaused();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MyApp.activityResumed();
		// A new listener is given to MyApp on each resume and also kept in mPlayerEngineListener
		// so the code below can call it directly.
		mApp.setPlayerEngineListener(mPlayerEngineListener = new MyPlayerEngineListener() {
			
			@Override
			public void onTrackChanged(Track track) {
				// Resets time and progress to zero, sets the bar's max to the track length,
				// matches the play icon to the engine state, and loads artwork and text; a null
				// track leaves the bar untouched.
				if (track != null) {

					MyApp.getInstance().setmCurrentTrack(track);

					mCurrentTime.setText(MyUtils.secondsToString(0));
					mFullTime.setText(MyUtils
							.secondsToString(track.getDuration()));
					mProgressBar.setProgress(0);
					int dur = track.getDurationInt();
					Log.i("Duration", "" + dur);
					mProgressBar.setMax(dur);

					if (getPlayerEngine() != null) {
						if (getPlayerEngine().isPlaying()) {
							mPlay.setImageResource(MyTheme.pause);
						} else {
							mPlay.setImageResource(MyTheme.play);
						}
					}
					mMyImageUtil.loadImage(track.getArtworkUrl(), mImageSong);
					mTitleSong.setText(track.getName());
					mArtistSong.setText(track.getArtistName());
					mGenreSong.setText(track.getGenre());
					// Broadcasts so lists can mark the playing row, then resyncs the mode icons.
					sendBroadcast(new Intent(
							Constant.ACTION_UPDATE_PLAYING_ROW));
					updateButtons();

				}
			}

			@Override
			public void onTrackProgress(int seconds) {
				mCurrentTime.setText(MyUtils.secondsToString(seconds));
				mProgressBar.setProgress(seconds);
			}

			@Override
			public void onTrackBuffering(int percent) {
				// Converts the buffered percent to seek bar units; e.g. 50 percent of a max of 240
				// gives 120.
				int secondaryProgress = (int) (percent / 100.f * mProgressBar.getMax());
				mProgressBar.setSecondaryProgress(secondaryProgress);
			}

			@Override
			public void onTrackStop() {
				mPlay.setImageResource(MyTheme.play);
			}

			@Override
			public boolean onTrackStart() {
				mPlay.setImageResource(MyTheme.pause);
				return true;
			}


			@Override
			public void onTrackPause() {
				mPlay.setImageResource(MyTheme.play);

			}

			@Override
			public void onTrackStreamError() {
				Context ctx = PlayerActivity.this;
				// Shows a long toast with the error text, adding a no-internet line when MyUtils
				// finds no network.
				String error = getString(R.string.error);
				boolean isInternet = MyUtils.isNetworkConnected(ctx);
				if (!isInternet) {
					error += "\n" + getString(R.string.no_internet);
				}
				Toast.makeText(ctx, error, Toast.LENGTH_LONG).show();
			}
		});

		// show info of the currently selected track
		MyPlaylist pl = getPlayerEngine().getPlaylist();
		// Replays the selected track through the listener so the bar fills in at once rather than
		// waiting for the next engine event; with no playlist only the mode icons are refreshed.
		if (pl != null) {
			Track curTrack = pl.getSelectedTrack();
			mPlayerEngineListener.onTrackChanged(curTrack);
		}
		updateButtons();
	}

	public LinearLayout getPlayerBar() {
		return mPlayerBar;
	}

}
