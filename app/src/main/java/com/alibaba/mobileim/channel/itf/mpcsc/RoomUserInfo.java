/*
 * Holds a user id and a nickname and makes them Parcelable, writing both strings in a fixed order
 * and reading them back in the same order through CREATOR.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomUserInfo implements Parcelable
{
	private String   userId_;
	private String	 nickName_;

	/**
	 * Both fields start as empty strings rather than null, so the getters return non-null values
	 * until a setter or a parcel read stores null.
	 */
	public RoomUserInfo()
	{
		userId_ = "";
		nickName_ = "";
	}

	public String getUserId() {
		return userId_;
	}
	public void setUserId(String userId) {
		this.userId_ = userId;
	}
	public String getNickName() {
		return nickName_;
	}
	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}


	/**
	 * 	Parcelable自定义类型必须要实现的
	 */

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(userId_);
		dest.writeString(nickName_);
	}

	/**
	 * 	Parcelable序列化实现
	 */

	public static final Parcelable.Creator<RoomUserInfo> CREATOR = new Parcelable.Creator()
	{
		public RoomUserInfo[] newRoomUserInfoArray(int size)
		{
			return new RoomUserInfo[size];
		}

		// Reads userId_ and then nickName_, matching the order in writeToParcel; swapping either
		// side would exchange the two values.
		public RoomUserInfo readRoomUserInfo(Parcel in)
		{
			RoomUserInfo sessMember = new RoomUserInfo();
			sessMember.userId_ = in.readString();
			sessMember.nickName_ = in.readString();
			return sessMember;
		}

		@Override
		public Object createFromParcel(Parcel source)
		{
			return readRoomUserInfo(source);
		}

		@Override
		public Object[] newArray(int size)
		{
			return newRoomUserInfoArray(size);
		}
	};
}
