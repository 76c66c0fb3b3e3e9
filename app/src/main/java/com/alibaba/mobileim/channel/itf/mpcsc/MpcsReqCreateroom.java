/*
 * Request to create a room from a name and a list of RoomUserInfo contacts. packData encodes it
 * natively, while unpackData does nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class MpcsReqCreateroom implements ItfPacker {
	public static final int CMD_ID = 0x0D000001;

	private String roomName_;
	private ArrayList<RoomUserInfo> contactList_;
		
	public String getRoomName() {
		return roomName_;
	}
	public void setRoomName(String roomName) {
		this.roomName_ = roomName;
	}
	public ArrayList<RoomUserInfo> getContactList() {
		return contactList_;
	}
	/**
	 * Stores the caller's list reference, so any change to that list before packData runs appears
	 * in the encoded request.
	 */
	public void setContactList(ArrayList<RoomUserInfo> contactList) {
		this.contactList_ = contactList;
	}

	@Override
	public int unpackData(byte[] data) {
		return 0;
	}
	@Override
	public native byte[] packData();
	
}
