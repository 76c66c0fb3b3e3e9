/*
 * Describes one media album (bucket) read from a Cursor row, in one of two shapes. When the target
 * SDK is at least 29 it is built around a Uri; otherwise it holds a file path plus width and
 * height. fromCursor chooses the shape and the matching constructor, and the getters expose the
 * fields. getDisplayName swaps in a localized label for the all-album id. The object can travel
 * through a Parcel, but only bucketId, displayName, count and path are written and read back.
 */
package com.alibaba.wireless.mediabrowser.bean;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.R;

import app.support.SdkVersionChecker;

public class MediaAlbums implements Parcelable {
    /**
     * Holds the string "-1"; an album whose bucketId equals it takes its label from the all-photos
     * string resource.
     */
    public final static String ALL_ALBUM_ID = String.valueOf(-1);
    public long id;
    public String bucketId;
    public String displayName;
    public String path;
    public int count;
    public Uri uri;
    public long width;
    public long height;

    public MediaAlbums() {
        super();
    }

    public MediaAlbums(long id, String bucketId, String displayName, String path, int count, long width, long height) {
        this.id = id;
        this.displayName = displayName;
        this.bucketId = bucketId;
        this.count = count;
        this.path = path;
        this.width = width;
        this.height = height;
    }
    public MediaAlbums(long id, String bucketId, String displayName, Uri uri, int count) {
        this.id = id;
        this.displayName = displayName;
        this.bucketId = bucketId;
        this.count = count;
        this.uri = uri;
    }

    public static MediaAlbums fromCursor(Cursor c) {
        // A null "uri" column is replaced with an empty string before Uri.parse. This branch
        // leaves path, width and height at their default values.
        if(SdkVersionChecker.instance.isTargetSdkAtLeast29()){
            String path = c.getString(c.getColumnIndex("uri"));
            return new MediaAlbums(
                    c.getLong(c. getColumnIndex("_id")),
                    c.getString(c. getColumnIndex("bucket_id")),
                    c.getString(c. getColumnIndex("bucket_display_name")),
                    Uri.parse(path == null ? "" : path),
                    c.getInt(c.getColumnIndex("count"))
            );
        }else {
            // Here the "_data" column supplies the file path, and width and height are read
            // straight from the row.
            return new MediaAlbums(
                    c.getLong(c. getColumnIndex("_id")),
                    c.getString(c. getColumnIndex("bucket_id")),
                    c.getString(c. getColumnIndex("bucket_display_name")),
                    c.getString(c. getColumnIndex("_data")),
                    c.getInt(c.getColumnIndex("count")),
                    c.getLong(c.getColumnIndex("width")),
                    c.getLong(c.getColumnIndex("height"))
            );
        }
    }

    public String getDisplayName(Context ctx) {
        // Because equals is called on the constant, a null bucketId does not throw and returns
        // displayName.
        if (ALL_ALBUM_ID.equals(bucketId)) {
            return ctx.getString(R.string.taopai_pissarro_all_photos);
        }
        return displayName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public int getCount() {
        return count;
    }


    public String getPath() {
        return path;
    }

    public long getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public long getWidth() {
        return width;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match createFromParcel exactly. id, uri, width and height are
        // not written, so they come back as default values.
        parcel.writeString(bucketId);
        parcel.writeString(displayName);
        parcel.writeInt(count);
        parcel.writeString(path);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MediaAlbums> CREATOR = new Parcelable.Creator() {
        public MediaAlbums createFromParcel(Parcel parcel) {
            MediaAlbums media = new MediaAlbums();
            media.bucketId = parcel.readString();
            media.displayName = parcel.readString();
            media.count = parcel.readInt();
            media.path = parcel.readString();
            return media;
        }

        public MediaAlbums[] newArray(int i) {
            return new MediaAlbums[i];
        }
    };
}
