/*
 * Represents one playable song: its ids, names, URLs, duration, type, genre, file path and three
 * flags. It crosses Android component boundaries as a Parcelable, writing and reading its fields
 * in one fixed order, and also implements Serializable. Equality and hash code use only id, so two
 * tracks with the same id match in sets and lists. Three getters replace an empty value with the
 * app's unknown label and store it back into the field: album name, artist name and genre.
 */
package com.galbebex.sc_music.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galbebex.sc_music.app.MyApp;
import com.galbebex.sc_music.util.MyUtils;

import java.io.Serializable;

public class Track implements Parcelable, Serializable {

	private String stream;
	private String artistId;
	private String artistName;
	private String albumId;
	private String albumName;
	private String id;
	private String name;
	private String streamUrl;
	private String artworkUrl;
	private String duration;
	private String mType;
	private String mGenre;
	private boolean isDownalodable;
	private String mDownloadUrl;
	private String mOriginalFormat;
	private String mPath;
	private boolean isLocal;
	private boolean isDownloaded;
    /**
     * Written to the parcel after the three boolean ints and read back at that same spot.
     */
    private String mLink;

    public void setLink(String link) {
        mLink = link;
    }
    public String getLink() {
        return mLink;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Starts true and turns false only on a mismatch. Two tracks whose ids are both null
		// compare equal.
		boolean result = true;
		if (this == obj)
			result = true;
		else
			if (obj == null)
				result = false;
			else
				if (getClass() != obj.getClass())
					result = false;
				else {
					Track other = (Track) obj;
					if (id == null) {
						if (other.id != null)
							result = false;
					} else 
						if (!id.equals(other.id))
							result = false;
				}
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order here must match the Parcel constructor exactly: fifteen strings, three
		// booleans as ints, then the link. Moving one field on only one side shifts every field
		// after it.
		parcel.writeString(this.stream);
		parcel.writeString(this.artistId);
		parcel.writeString(this.artistName);
		parcel.writeString(this.albumId);
		parcel.writeString(this.albumName);
		parcel.writeString(this.id);
		parcel.writeString(this.name);
	    parcel.writeString(this.streamUrl);
	    parcel.writeString(this.artworkUrl);
	    parcel.writeString(this.duration);
	    parcel.writeString(this.mType);
	    parcel.writeString(this.mGenre);
	    parcel.writeString(this.mDownloadUrl);
	    parcel.writeString(this.mOriginalFormat);
	    parcel.writeString(this.mPath);

	    // Booleans are stored as 1 or 0, and the constructor turns them back by comparing with 1.
	    parcel.writeInt(this.isDownalodable? 1 : 0);
	    parcel.writeInt(this.isLocal? 1 : 0);
	    parcel.writeInt(this.isDownloaded? 1 : 0);
        parcel.writeString(this.mLink);

    }

	public static Parcelable.Creator<Track> getCreator() {
		return CREATOR;
	}

	/* Parcelable interface implementation */
	public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};

	/* creates a new Track object by reading from a parcel */
	public Track(Parcel parcel) {
		this.stream = parcel.readString();
		this.artistId = parcel.readString();
		this.artistName = parcel.readString();
		this.albumId = parcel.readString();
		this.albumName = parcel.readString();
		this.id = parcel.readString();
		this.name = parcel.readString();
		this.streamUrl = parcel.readString();
		this.artworkUrl = parcel.readString();
		this.duration = parcel.readString();	
		this.mType = parcel.readString();	
		this.mGenre = parcel.readString();	
		this.mDownloadUrl = parcel.readString();
		this.mOriginalFormat = parcel.readString();
		this.mPath = parcel.readString();
		// Any stored value other than 1 reads back as false.
		this.isDownalodable = parcel.readInt() == 1? true : false;
		this.isLocal = parcel.readInt() == 1? true : false;
		this.isDownloaded = parcel.readInt() == 1? true : false;
        this.mLink = parcel.readString();
    }

	/**
	 * Leaves every field null or false, to be filled through the setters.
	 */
	public Track() {}

    public String getDesc() {
        return getGenre();
    }

	/**
	 * Reads the raw fields, so no unknown label is substituted. For example, artist "Ann" and
	 * genre "Rock" give "Ann ( Rock )", and an empty artist gives "( Rock )". A null genre is
	 * concatenated as the text null.
	 */
	public String getDescFavorite() {
        String ress;

        if (TextUtils.isEmpty(artistName)) {
            ress = "( "+ mGenre + " )";
        }
        else {
            ress = artistName + " ( "+ mGenre + " )";
        }

        return ress;
    }

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStreamUrl() {
		return streamUrl;
	}
	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}
	public String getArtworkUrl() {
		return artworkUrl;
	}
	public void setArtworkUrl(String artworkUrl) {
		this.artworkUrl = artworkUrl;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {

		// An empty or null name is overwritten with the unknown label. After the first call,
		// isEmptyAlbumName returns false.
		if (TextUtils.isEmpty(albumName)) {
			albumName =  MyApp.getInstance().getmUnknown(); 
		}
		return albumName;
	}

	/**
	 * Checks the raw field, so it is true only until getAlbumName has replaced an empty name.
	 */
	public boolean isEmptyAlbumName() {

		return TextUtils.isEmpty(albumName);
	}

	public boolean isEmptyArtistName() {

		return TextUtils.isEmpty(artistName);
	}
	
	public boolean isEmptyGenreName() {

		return TextUtils.isEmpty(mGenre);
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getArtistId() {
		return artistId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public String getArtistName() {

		// Same store-back rule as getAlbumName. isEmptyArtistName turns false after this runs on
		// an empty name.
		if (TextUtils.isEmpty(artistName)) {
			artistName =  MyApp.getInstance().getmUnknown(); 
		}
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	/**
	 * Parses a whole number, for example "215000" gives 215000. A null or non-numeric value such
	 * as "3:35" prints the exception and returns 0.
	 */
	public long getDurationLong() {

		long res = 0;
		try {
			res = Long.valueOf(duration);
		} catch (Exception e) { // NFE or NPE
			e.printStackTrace();
		}
		return res;
	}
	
	public int getDurationInt() {

		// Falls back to 1, not 0, when parsing fails or duration is null. A value with a colon
		// goes to MyUtils.stringToSeconds, and a plain number such as "215" gives 215.
		int res = 1;
		try {
			if (duration.contains(":")){
				res = MyUtils.stringToSeconds(duration);
			} else {
				res = Integer.valueOf(duration);
			}
		} catch (Exception e) { // NFE or NPE
			e.printStackTrace();
		}
		return res;
	}

	public void setType(String name) {
		mType = name;		
	}
	
	public String getType() {
		
		return mType;		
	}

	public void setGenre(String genre) {
		mGenre = genre;
	}

	public String getGenre() {
		
		// Replaces an empty genre with the unknown label and stores it. getDesc therefore never
		// returns an empty genre, and isEmptyGenreName turns false.
		if (TextUtils.isEmpty(mGenre)) {
			mGenre = MyApp.getInstance().getmUnknown();
		}
		
		return mGenre;
	}

	public void setDownalodable(boolean downalodable) {
		this.isDownalodable = downalodable;
		
	}
	
	public boolean getDownalodable() {
		return true;
	}
	
	public String getDownloadUrl() {
		return mDownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.mDownloadUrl = downloadUrl;
	}
	
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		this.mPath = path;
	}
	
	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean b) {
		this.isLocal = b;
	}
	
	public String getOriginalFormat() {
		return mOriginalFormat;
	}
	public void setOriginalFormat(String originalFormat) {
		this.mOriginalFormat = originalFormat;
	}
	public void setIsDownloaded(boolean b) {

		this.isDownloaded = b;

	}
	public boolean isDownloaded() {
		return isDownloaded;
	}





}
