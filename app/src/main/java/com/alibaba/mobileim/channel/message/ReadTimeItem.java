/*
 * Carries one contact's read-receipt data (time stamp, message count, last message time and item,
 * and a tribe flag) and moves it through an Android Parcel. writeToParcel and CREATOR must write
 * and read the fields in the same order, so adding a field means changing both.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReadTimeItem implements Parcelable, IReadedNotify {

	static {
		ReportUtil.addClassCallTime(1542107538);
		ReportUtil.addClassCallTime(1188672651);
		ReportUtil.addClassCallTime(1630535278);
	}

	/**
	 * Starts as an empty string, though setContact can still store null.
	 */
	private String mContact = "";
	private int mTimeStamp;
	private int mMsgCount;
	private long mLastMsgTime;
	private MessageItem mLastMsgItem;
	private boolean mIsTribe;

	@Override
	public String getContact() {
		return mContact;
	}

	public void setContact(String mContact) {
		this.mContact = mContact;
	}

	@Override
	public int getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(int mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	@Override
	public int getMsgCount() {
		return mMsgCount;
	}

	public void setMsgCount(int mMsgCount) {
		this.mMsgCount = mMsgCount;
	}

	@Override
	public long getLastMsgTime() {
		return mLastMsgTime;
	}

	public void setLastMsgTime(long mLastMsgTime) {
		this.mLastMsgTime = mLastMsgTime;
	}

	@Override
	public MessageItem getLastMsgItem() {
		return mLastMsgItem;
	}

	public void setLastMsgItem(MessageItem mLastMsgItem) {
		this.mLastMsgItem = mLastMsgItem;
	}

	public boolean isTribe() {
		return mIsTribe;
	}

	public void setIsTribe(boolean mIsTribe) {
		this.mIsTribe = mIsTribe;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContact);
		dest.writeInt(mTimeStamp);
		dest.writeInt(mMsgCount);
		dest.writeLong(mLastMsgTime);
		// The boolean goes out as one byte, 1 or 0; CREATOR treats only 1 as true.
		dest.writeByte((byte) (mIsTribe ? 1 : 0));
		dest.writeParcelable(mLastMsgItem, flags);
	}

	/**
	 * Reads the fields back in writeToParcel's order: contact, time stamp, count, last message
	 * time, tribe byte, then last item.
	 */
	public static final Parcelable.Creator<ReadTimeItem> CREATOR = new Parcelable.Creator<ReadTimeItem>() {
		@Override
		public ReadTimeItem createFromParcel(Parcel in) {
			ReadTimeItem obj = new ReadTimeItem();
			obj.setContact(in.readString());
			obj.setTimeStamp(in.readInt());
			obj.setMsgCount(in.readInt());
			obj.setLastMsgTime(in.readLong());
			obj.setIsTribe(in.readByte() == 1 ? true : false);
			// MessageItem's class loader is passed so the nested parcelable can be recreated; a
			// null item that was written out comes back as null.
			obj.setLastMsgItem(in.<MessageItem> readParcelable(MessageItem.class.getClassLoader()));
			return obj;
		}

		@Override
		public ReadTimeItem[] newArray(int size) {
			return new ReadTimeItem[size];
		}
	};

}
