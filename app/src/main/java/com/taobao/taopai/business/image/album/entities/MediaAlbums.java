/*
 * Holds one album (media bucket) for the album list: bucket id, display name, item count and a
 * cover given either as a file path or as a content uri. valueOf builds one from a cursor row and
 * picks the uri or path form by the target SDK check. The class can also be passed through a
 * Parcel.
 */
package com.taobao.taopai.business.image.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.album.loader.AlbumUtils;

/**
 * Cursor Helper Class.
 */
public class MediaAlbums implements Parcelable {
  /**
   * Bucket id "-1" marks the synthetic bucket for all photos; getBucketDisplayName(Context)
   * replaces its name with a localized label.
   */
  public static final String All_BUCKET_ID = String.valueOf(-1);
  public static final String ALL_BUCKET_DISPLAY_NAME = "All";
  // Cursor column holding the album cover uri.
  public static final String COLUMN_URI = "uri";

  private String bucketId;
  private String bucketDisplayName;
  private String coverPath;
  private Uri uri;
  private int count;

  /**
   * The third argument is stored as the cover path, and uri stays null.
   */
  public MediaAlbums(String bucketId, String bucketDisplayName, String coverId, int count) {
    this.bucketDisplayName = bucketDisplayName;
    this.bucketId = bucketId;
    this.count = count;
    this.coverPath = coverId;
  }

  /**
   * Uri form of the cover; coverPath stays null.
   */
  public MediaAlbums(String bucketId, String bucketDisplayName, Uri uri, int count) {
    this.bucketDisplayName = bucketDisplayName;
    this.bucketId = bucketId;
    this.count = count;
    this.uri = uri;
  }

  public MediaAlbums() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in createFromParcel: bucket id, display name,
    // count, cover path.
    dest.writeString(this.bucketId);
    dest.writeString(this.bucketDisplayName);
    dest.writeInt(this.count);
    dest.writeString(this.coverPath);
  }

  public static MediaAlbums valueOf(Cursor cursor) {
    if (AlbumUtils.isTargetSdkAbove29()) {
      // A null uri value becomes Uri.parse(""), which gives an empty uri instead of null.
      String uriText = cursor.getString(cursor.getColumnIndex("uri"));
      return new MediaAlbums(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
          cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
          Uri.parse(uriText == null ? "" : uriText), cursor.getInt(cursor.getColumnIndex("count")));
    } else {
      // In this branch the cover is the file path from the DATA column. Both branches also read a
      // "count" column that the album query must supply.
      return new MediaAlbums(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
          cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
          cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
          cursor.getInt(cursor.getColumnIndex("count")));
    }
  }

  public String getBucketDisplayName() {
    return bucketDisplayName;
  }

  /**
   * Use this overload for display; the plain getter returns the stored name even for the
   * all-photos bucket.
   */
  public String getBucketDisplayName(Context context) {
    if (All_BUCKET_ID.equals(bucketId)) {
      return context.getString(R.string.taopai_pissarro_all_photos);
    }
    return bucketDisplayName;
  }

  public void setBucketDisplayName(String bucketDisplayName) {
    this.bucketDisplayName = bucketDisplayName;
  }

  public String getBucketId() {
    return bucketId;
  }

  public void setBucketId(String bucketId) {
    this.bucketId = bucketId;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public Uri getUri() {
    return uri;
  }

  public String getCoverPath() {
    return coverPath;
  }

  public void setCoverPath(String coverPath) {
    this.coverPath = coverPath;
  }

  public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
    @Override
    public MediaAlbums createFromParcel(Parcel source) {
      // Fields are read back in the order writeToParcel wrote them.
      MediaAlbums mediaAlbums = new MediaAlbums();
      mediaAlbums.bucketId = source.readString();
      mediaAlbums.bucketDisplayName = source.readString();
      mediaAlbums.count = source.readInt();
      mediaAlbums.coverPath = source.readString();
      return mediaAlbums;
    }

    @Override
    public MediaAlbums[] newArray(int size) {
      return new MediaAlbums[size];
    }
  };
}
