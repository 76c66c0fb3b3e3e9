/*
 * Holds a list of room id strings as the only field of a response; packData returns null and
 * unpackData is native.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class MpcsRspRoomidlist implements ItfPacker
{
    public static final int CMD_ID = 0xD010008;  //MPCSC_RSP_ROOMIDLIST

    /**
     * Null until assigned; setRoomsId stores the given list, not a copy.
     */
    private ArrayList<String>              roomsId_;

    public ArrayList<String> getRoomsId()
	{
		return roomsId_;
	}

	public void setRoomsId(ArrayList<String> roomId)
	{
		this.roomsId_ = roomId;
	}

	@Override
	public byte[] packData()
	{
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
}
