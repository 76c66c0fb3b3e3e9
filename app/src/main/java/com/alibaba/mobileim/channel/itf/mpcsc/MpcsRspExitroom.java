/*
 * Holds the return code and room id of an exit-room response, with getters and setters. packData
 * returns null, and unpackData is declared native, so decoding incoming bytes happens outside
 * Java.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsRspExitroom implements ItfPacker
{
    public static final int CMD_ID = 0xD010003;  //MPCSC_RSP_EXITROOM

    private byte              retcode_;
    private String            roomId_;

    public byte getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(byte retcode)
	{
		retcode_ = retcode;
	}

	public String getRoomId()
	{
		return roomId_;
	}

	public void setRoomId(String roomId)
	{
		roomId_ = roomId;
	}

	@Override
	public byte[] packData()
	{
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
}
