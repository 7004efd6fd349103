package com.galbebex.sc_music.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.views.PlayerWidget;

import java.io.InputStream;
import java.net.URL;

/** Loads artwork off the main thread and keeps the latest pictures in memory. */
public class MyImageUtil {

	private static final String TAG = "MyImageUtil";

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(32);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private RemoteViews mWidgetViews;

	private interface OnLoaded {
		void onLoaded(Bitmap bitmap);
	}

	/** Hands the bitmap at url, or null, to onLoaded on the main thread. */
	private void load(final String url, final OnLoaded onLoaded) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = url == null ? null : mCache.get(url);
				if (bitmap == null && url != null) {
					try {
						InputStream in = new URL(url).openStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
						mCache.put(url, bitmap);
					} catch (Exception e) {
						Log.w(TAG, "no image at " + url, e);
					}
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onLoaded.onLoaded(result);
					}
				});
			}
		}.start();
	}

	/** Shows the picture at url in the view; a view given a newer url meanwhile keeps that one. */
	public void loadImage(final String url, final ImageView view) {
		view.setTag(url);
		view.setImageDrawable(null);
		load(url, new OnLoaded() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				if (bitmap != null && url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	/** Puts the track's artwork on the widget's image and pushes the views again once it is loaded. */
	public void setThumbWidget(final AppWidgetManager manager, final RemoteViews views, Track track) {
		mWidgetViews = views;
		load(track.getArtworkUrl(), new OnLoaded() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				// Views pushed since then already show a newer state.
				if (bitmap != null && views == mWidgetViews) {
					views.setImageViewBitmap(R.id.image, bitmap);
					manager.updateAppWidget(new ComponentName(MyApp.getInstance(), PlayerWidget.class), views);
				}
			}
		});
	}
}
