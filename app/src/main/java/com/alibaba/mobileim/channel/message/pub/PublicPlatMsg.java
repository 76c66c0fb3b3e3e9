/*
 * Holds a public-platform message as a MessageItem plus a list of item messages and a userTrack
 * string, and carries both through a Parcel after the base fields.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class PublicPlatMsg extends MessageItem implements IPubPackerMessage, IPublicPlatMsg {
	
	/**
	 * Starts as an empty list rather than null; setPubItems replaces the reference with the
	 * caller's list.
	 */
	private List<IPublicPlatItemMsg> mList = new ArrayList<IPublicPlatItemMsg>();
	private String mUsertrack;
	
	public PublicPlatMsg() {
	}
	
	public PublicPlatMsg(long msgId) {
		super(msgId);
	}
	
	/**
	 * get the info of this Public Plat Message.
	 * @return
	 */
	@Override
	public List<IPublicPlatItemMsg> getPubMessages() {
		return mList;
	}

	/**
	 * set the info of this Public Plat Message.
	 * @param list
	 */
	@Override
	public void setPubItems(List<IPublicPlatItemMsg> list) {
		mList = list;		
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Writes the count first and the list only when it is non-empty; setParcel reads the list
		// only for a positive count, so both sides must keep this order, with userTrack last.
		if (mList != null && mList.size() > 0) {
			int size = mList.size();
			dest.writeInt(size);
			dest.writeList(mList);
		}
		else
			dest.writeInt(0);
		dest.writeString(mUsertrack);
	}
	
	@Override
	protected void setParcel(Parcel in) {
		super.setParcel(in);
		int size = in.readInt();
		if (size > 0)
			mList = in.readArrayList(PublicPlatMsg.class.getClassLoader());
		mUsertrack = in.readString();
	}
	
	@Override
	public void setUsertrack(String usertrack) {
		mUsertrack = usertrack;
	}
	
	@Override
	public String getUsertrack() {
		return mUsertrack;
	}
}
