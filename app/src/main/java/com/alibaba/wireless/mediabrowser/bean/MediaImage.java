/*
 * Models one local image item, built either from a MediaStore-style Cursor row or from a Parcel.
 * On top of the fields it inherits from MediaBean, it holds editing state: draft id, chosen
 * filter, layout size and an edit flag. Every constructor sets mediaType to 1. The Parcel carries
 * id, path, size, name, edit flag, mime type, sequence and dimensions. The draft, filter, layout,
 * state and local fields are not written to it.
 */
package com.alibaba.wireless.mediabrowser.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import support.IpStackUtil;

import logging.AppLog;

public class MediaImage extends MediaBean{
	private String draftId;
	private boolean shouldSyncDraft = false;
	private boolean isFilterSet = false;
	private FilterRes1 filterRes = null;
	private int filterPos = 0;
	private boolean isEdited;
	/**
	 * Starts as true, unlike the other flags; only setLocal changes it.
	 */
	protected boolean local = true;
	private int layoutWidth;
	private int layoutheight;
	private String state;



	public MediaImage() {
		mediaType = 1;
	}

	/**
	 * The data argument becomes path, and setCoverPath is then called with that same path.
	 */
	public MediaImage(long id, String data, long size, String displayName, String mimeType, long width, long height) {
		this.displayName = displayName;
		this.id = id;
		this.path = data;
		this.size = size;
		this.mimeType = mimeType;
		this.width = width;
		this.height = height;
		this.mediaType = 1;
		setCoverPath(path);
	}

	/**
	 * If reading any column throws IllegalStateException, the message is logged and null is
	 * returned, so callers must check for null.
	 */
	public static MediaImage valueOf(Cursor cursor) {
		MediaImage media = null;
		try {
			media = new MediaImage(
					cursor.getLong(cursor.getColumnIndex("_id")),
					cursor.getString(cursor.getColumnIndex("_data")),
					cursor.getLong(cursor.getColumnIndex("_size")),
					cursor.getString(cursor.getColumnIndex("_display_name")),
					cursor.getString(cursor.getColumnIndex("mime_type")),
					cursor.getLong(cursor.getColumnIndex("width")),
					cursor.getLong(cursor.getColumnIndex("height"))
			);
		} catch (IllegalStateException e) {
			AppLog.errorText("MediaImage", "read cursor fail " + e.getMessage());
		}
		return media;
	}


	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(path);
		out.writeLong(size);
		out.writeString(displayName);
		// The boolean is written as 1 or 0, and createFromParcel turns exactly 1 back into true.
		out.writeInt(isEdited ? 1 : 0);
		out.writeString(mimeType);
		// sequence is inherited and sits between mimeType and width in the stream; the reader
		// depends on this exact order.
		out.writeInt(sequence);
		out.writeLong(width);
		out.writeLong(height);
	}

	public static final Parcelable.Creator<MediaImage> CREATOR = new Parcelable.Creator() {
		public MediaImage createFromParcel(Parcel in) {
			MediaImage media = new MediaImage();
			media.id = in.readLong();
			media.path = in.readString();
			media.size = in.readLong();
			media.displayName = in.readString();
			media.isEdited = in.readInt() == 1 ? true:false;
			media.mimeType = in.readString();
			media.sequence = in.readInt();
			media.width = in.readLong();
			media.height = in.readLong();
			return media;
		}

		public MediaImage[] newArray(int size) {
			return new MediaImage[size];
		}
	};


	public String getRegularPath() {
		// Which inherited path accessor is used depends only on IpStackUtil.isEnabled() at the
		// time of the call.
		if (IpStackUtil.isEnabled()) {
			return getPathOrUri();
		} else {
			return getPathOrUriQCompat();
		}
	}

	public String getDraftId() {
		return draftId;
	}

	public int getFilterPos() {
		return filterPos;
	}

	public FilterRes1 getFilterRes() {
		return filterRes;
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	public int getLayoutheight() {
		return layoutheight;
	}

	public String getState() {
		return state;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public boolean isFilterSet() {
		return isFilterSet;
	}

	public boolean isLocal() {
		return local;
	}

	public boolean isShouldSyncDraft() {
		return shouldSyncDraft;
	}

	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public void setEdited(boolean edited) {
		isEdited = edited;
	}

	public void setFilterPos(int filterPos) {
		this.filterPos = filterPos;
	}

	public void setFilterRes(FilterRes1 filterRes) {
		this.filterRes = filterRes;
	}

	public void setFilterSet(boolean filterSet) {
		isFilterSet = filterSet;
	}

	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public void setLayoutheight(int layoutheight) {
		this.layoutheight = layoutheight;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	/**
	 * A plain assignment that does not call setCoverPath, unlike the seven-argument constructor.
	 */
	@Override
	public void setPath(String path) {
		this.path = path;
	}

	public void setShouldSyncDraft(boolean shouldSyncDraft) {
		this.shouldSyncDraft = shouldSyncDraft;
	}

	public void setState(String state) {
		this.state = state;
	}
}
