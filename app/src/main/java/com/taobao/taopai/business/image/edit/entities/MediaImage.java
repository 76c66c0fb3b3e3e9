/*
 * Holds one picture picked for editing: the MediaStore row data (id, path, size, name, MIME type,
 * pixel size) plus editing state such as the filter choice, edit flag, pick order, layout size and
 * draft link. valueOf builds an instance from a cursor row. getRegularPath chooses between the
 * file path and a content URI string, guided by a remote config switch. getPathOrUri checks
 * whether the path is a real file and caches that answer in usePath. Equality depends only on the
 * id. Parceling keeps the media fields, sequence and edit flag, and leaves the other state at its
 * defaults.
 */
package com.taobao.taopai.business.image.edit.entities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.NormalUtil;

import java.io.File;

public class MediaImage implements Parcelable {

	/**
	 * Marks an image without a MediaStore row. For such an image getContentUri returns null and
	 * the Q-compatible lookup falls back to the raw path.
	 */
	public static final long NO_ID = Long.MIN_VALUE;

	/**
	 * usePath starts in this state until getPathOrUri first checks the file system.
	 */
	private static final int USE_PATH_AUTO = 0;

	/**
	 * The path names an existing file, so it is returned as is.
	 */
	private static final int USE_PATH_ENABLED = 1;

	/**
	 * The path is empty or not a file, so the answer is delegated to getPathOrUriQCompat.
	 */
	private static final int USE_PATH_Q_COMPAT = 2;

	private long id = NO_ID;

	private String displayName;

	private String path;

	private long size;

	/**
	 * cached decision whether the file path or the Q compatible value is returned
	 */
	private transient int usePath = USE_PATH_AUTO;

	/**
	 * 判断本地图片和网络图片
	 * */
	private boolean local = true;

	/**
	 * 标记当前的图片是否选择了滤镜
	 * */
	private boolean isFilterSet = false;

	/**
	 * 保存当前的FilterRes
	 * */
	private FilterRes1 filterRes = null;

	/**
	 * 当前是第几个滤镜
	 * */
	private int filterPos = 0;

	private String state;

	private boolean isEdited;

	private String mimeType;

	/**
	 * selected image sequence
	 */
	private int sequence;

	/**
	 * absolutely width and height
	 */
	private long width, height;

	private int layoutWidth, layoutheight;

	public MediaImage() {
		super();
	}

	public MediaImage(long id, String path, long size, String displayName,
			String mimeType, long width, long height) {
		super();
		this.displayName = displayName;
		this.id = id;
		this.path = path;
		this.size = size;
		this.mimeType = mimeType;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads the cursor's current row, so the cursor must already be positioned and its projection
	 * must hold all seven columns. An IllegalStateException while reading is logged and yields
	 * null, so callers must check the result.
	 */
	public static MediaImage valueOf(Cursor cursor) {
		MediaImage mi = null;
		try {
			final long id = cursor.getLong(cursor
					.getColumnIndex(MediaColumns._ID));
			final String path = cursor.getString(cursor
					.getColumnIndex(MediaColumns.DATA));
			final long size = cursor.getLong(cursor
					.getColumnIndex(MediaColumns.SIZE));
			final String displayName = cursor.getString(cursor
					.getColumnIndex(MediaColumns.DISPLAY_NAME));
			final String mimeType = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

			final long width = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Images.Media.WIDTH));
			final long height = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Images.Media.HEIGHT));
			mi = new MediaImage(id, path, size, displayName, mimeType, width,
					height);
		} catch (IllegalStateException e) {
			Log.e("MediaImage", "read cursor fail " + e.getMessage());
		}
		return mi;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}


	public boolean isLocal() {
		return local;
	}


	public void setLocal(boolean local) {
		this.local = local;
	}


	public boolean isFilterSet() {
		return isFilterSet;
	}


	public void setFilterSet(boolean isFilterSet) {
		this.isFilterSet = isFilterSet;
	}


	public FilterRes1 getFilterRes() {
		return filterRes;
	}


	public void setFilterRes(FilterRes1 filterRes) {
		this.filterRes = filterRes;
	}


	public int getFilterPos() {
		return filterPos;
	}


	public void setFilterPos(int filterPos) {
		this.filterPos = filterPos;
	}


	public long getWidth() {
		return width;
	}

	public void setWidth(long width) {
		this.width = width;
	}

	public long getHeight() {
		return height;
	}

	public void setHeight(long height) {
		this.height = height;
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public int getLayoutheight() {
		return layoutheight;
	}

	public void setLayoutheight(int layoutheight) {
		this.layoutheight = layoutheight;
	}

	/**
	 * The remote switch decides whether the file-path check in getPathOrUri runs first. When it is
	 * off, the choice depends only on the Android version and the id.
	 */
	public String getRegularPath() {
		if (OrangeUtil.getMediaImagePreferFilePath()) {
			return getPathOrUri();
		} else {
			return getPathOrUriQCompat();
		}
	}

	/**
	 * On Android Q with a known id this returns the images content URI with the id appended, for
	 * example id 42 gives EXTERNAL_CONTENT_URI followed by "/42". In every other case it returns
	 * the path, which may be null.
	 */
	private String getPathOrUriQCompat() {
		if (NormalUtil.isAndroidQ()) {
			if (NO_ID == getId()) {
				return getPath();
			} else {
				return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
						.buildUpon().appendPath(String.valueOf(getId()))
						.build().toString();
			}
		} else {
			return getPath();
		}
	}

	public Uri getContentUri() {
		if (getId() != NO_ID) {
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					.buildUpon().appendPath(String.valueOf(getId()))
					.build();
		} else {
			return null;
		}
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The file check runs only on the first call, and the result sticks. A later setPath does not
	 * reset usePath, so an earlier decision still applies to the new path.
	 */
	public String getPathOrUri() {
		if (USE_PATH_AUTO == usePath) {
			if (!TextUtils.isEmpty(path)
					&& new File(path).isFile()) {
				usePath = USE_PATH_ENABLED;
			} else {
				usePath = USE_PATH_Q_COMPAT;
			}
		}
		if (USE_PATH_ENABLED == usePath) {
			return path;
		} else {
			return getPathOrUriQCompat();
		}
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Two images match when their ids match. So two images that both carry NO_ID count as equal,
	 * and hashCode agrees with this.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		MediaImage that = (MediaImage) o;

		return id == that.id;

	}

	@Override
	public int hashCode() {
		return Long.valueOf(id).hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in CREATOR exactly. Filter, local, state,
	 * layout and draft fields are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(path);
		dest.writeLong(size);
		dest.writeString(displayName);
		dest.writeInt(isEdited ? 1 : 0);
		dest.writeString(mimeType);
		dest.writeInt(sequence);
		dest.writeLong(width);
		dest.writeLong(height);

	}

	public static final Parcelable.Creator<MediaImage> CREATOR = new Parcelable.Creator<MediaImage>() {

		@Override
		public MediaImage createFromParcel(Parcel source) {
			// The new instance starts with usePath on auto, so the file check runs again in the
			// receiving process.
			MediaImage photo = new MediaImage();
			photo.id = source.readLong();
			photo.path = source.readString();
			photo.size = source.readLong();
			photo.displayName = source.readString();
			// The boolean travels as an int, with 1 meaning edited.
			photo.isEdited = (source.readInt() == 1);
			photo.mimeType = source.readString();
			photo.sequence = source.readInt();
			photo.width = source.readLong();
			photo.height = source.readLong();
			return photo;
		}

		@Override
		public MediaImage[] newArray(int size) {
			return new MediaImage[size];
		}
	};
	/**
	 * These draft fields are not parceled, so after a parcel round trip they return to null and
	 * false.
	 */
	private String draftId;
	private boolean shouldSyncDraft = false;

	public String getDraftId(){
		return draftId;
	}

	public void setDraftId(String draftId){
		this.draftId = draftId;
	}

	public boolean isShouldSyncDraft() {
		return shouldSyncDraft;
	}

	public void setShouldSyncDraft(boolean shouldSyncDraft) {
		this.shouldSyncDraft = shouldSyncDraft;
	}
}
