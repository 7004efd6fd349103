/*
 * Fetches a JSON array of tracks from the API on a background thread, parses it into Track objects
 * and shows them through TracksListAdapter. If any step fails, an error view shows instead. The
 * request path comes from getRequest, which subclasses override. A tap hands every listed track to
 * the engine as a new playlist with the tapped one selected. It then starts MyPlayerService with
 * ACTION_PLAY, which opens and prepares that track.
 */
package com.galbebex.sc_music.soundcloud;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbebex.sc_music.R;
import com.galbebex.sc_music.adapter.TracksListAdapter;
import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.app.MySettings;
import com.galbebex.sc_music.model.Constant;
import com.galbebex.sc_music.model.MediaType;
import com.galbebex.sc_music.model.Track;
import com.galbebex.sc_music.player_music.MyPlayerService;
import com.galbebex.sc_music.player_music.MyPlaylist;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the SoundCloud tracks of a genre, or every track without one; a tapped track plays, with
 * the listed tracks as the playlist.
 */
public class GenreSC extends Fragment {

	private static final String TAG = "GenreSC";

	private ListView mList;
	private View mError;
	private TracksListAdapter mAdapter;

	public static GenreSC newInstance(String genre) {
		GenreSC fragment = new GenreSC();
		Bundle args = new Bundle();
		args.putString(Constant.EXTRA_GENRE, genre);
		fragment.setArguments(args);
		return fragment;
	}

	/** The API request that lists this fragment's tracks. */
	protected String getRequest() {
		String genre = getArguments().getString(Constant.EXTRA_GENRE);
		// Uri.encode escapes the genre for the query string, so "Hip Hop" becomes "Hip%20Hop".
		return genre == null ? "/tracks" : "/tracks?genres=" + Uri.encode(genre);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tracks, container, false);
		mList = (ListView) view.findViewById(R.id.list);
		mError = view.findViewById(R.id.error);
		// Built before load runs, so show has an adapter to fill.
		mAdapter = new TracksListAdapter(getActivity());
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Copies the adapter's items so the playlist owns its own list. The tapped row's
				// position is its index in that list.
				List<Track> tracks = new ArrayList<Track>();
				for (int i = 0; i < mAdapter.getCount(); i++) {
					tracks.add(mAdapter.getItem(i));
				}
				// openPlaylist stops any playing track and keeps the old shuffle and repeat mode.
				MyApp.getInstance().getPlayerEngine().openPlaylist(new MyPlaylist(tracks, position));
				getActivity().startService(new Intent(getActivity(), MyPlayerService.class)
						.setAction(Constant.ACTION_PLAY));
				// Redraws the rows so the newly selected track gets the highlight.
				mAdapter.notifyDataSetChanged();
			}
		});
		load();
		return view;
	}

	private void load() {
		// Example: the base URL followed by the genre Rock gives base + /tracks?genres=Rock.
		final String url = MySettings.getApiUrl() + getRequest();
		new Thread() {
			@Override
			public void run() {
				List<Track> tracks = null;
				try {
					tracks = parse(new JSONArray(fetch(url)));
				} catch (Exception e) {
					// Any failure, whether network, JSON or a missing required field, leaves
					// tracks null, and the error view then shows.
					Log.e(TAG, "can't list " + url, e);
				}
				final List<Track> result = tracks;
				// Views may only be touched on the main thread, so the result is posted through
				// the list.
				mList.post(new Runnable() {
					@Override
					public void run() {
						show(result);
					}
				});
			}
		}.start();
	}

	private void show(List<Track> tracks) {
		if (tracks == null) {
			mList.setVisibility(View.GONE);
			mError.setVisibility(View.VISIBLE);
		} else {
			// addAll notifies the list, so the rows appear at once.
			mAdapter.addAll(tracks);
		}
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies only the n bytes filled on each pass, until the stream ends.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Decodes the whole body as UTF-8 at once, so multi-byte characters split across
			// buffers stay intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static List<Track> parse(JSONArray array) throws Exception {
		List<Track> tracks = new ArrayList<Track>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			// Each item needs a user object with id and username, plus its own id, title, duration
			// and stream URL. getJSONObject and getString throw when one is missing, and then the
			// whole list fails.
			JSONObject user = json.getJSONObject("user");
			Track track = new Track();
			track.setId(json.getString(Constant.Names.ID));
			track.setName(json.getString(Constant.Names.TITLE));
			// The API gives milliseconds, and the track keeps whole seconds as text: 215400
			// becomes "215".
			track.setDuration(String.valueOf(json.getLong(Constant.Names.DURATION) / 1000));
			track.setGenre(json.optString(Constant.Names.GENRE));
			// Checked with isNull so that a JSON null becomes a Java null, which the image loader
			// skips.
			track.setArtworkUrl(json.isNull(Constant.Names.ARTWORK_URL) ? null : json.getString(Constant.Names.ARTWORK_URL));
			track.setStreamUrl(json.getString(Constant.Names.STREAM_URL));
			track.setLink(json.optString(Constant.Names.PERMALINK_URL));
			track.setDownalodable(json.optBoolean(Constant.Names.DOWNLOADABLE));
			// The null fallback keeps an absent download URL as null rather than an empty string.
			track.setDownloadUrl(json.optString(Constant.Names.DOWNLOAD_URL, null));
			track.setOriginalFormat(json.optString(Constant.Names.ORIGINAL_FORMAT));
			track.setType(MediaType.SOUND_CLOUD.name());
			track.setArtistId(user.getString(Constant.Names.ID));
			track.setArtistName(user.getString("username"));
			tracks.add(track);
		}
		return tracks;
	}
}
