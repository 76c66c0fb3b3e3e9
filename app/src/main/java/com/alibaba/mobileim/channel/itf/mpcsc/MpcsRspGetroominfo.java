/*
 * Holds a response's return code, room id and RoomInfo; packData returns null and unpackData is
 * implemented natively.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsRspGetroominfo implements ItfPacker
{
    public static final int CMD_ID = 0xD010004;  //MPCSC_RSP_GETROOMINFO

    private byte              retcode_;
    private String            roomId_;
    private RoomInfo		  info_;

    /**
     * Starts info_ with an empty RoomInfo, so getInfo returns a non-null object until setInfo
     * replaces it, possibly with null.
     */
    public MpcsRspGetroominfo()
    {
    	info_ = new RoomInfo();
    }

    public byte getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(byte retcode)
	{
		this.retcode_ = retcode;
	}

	public String getRoomId()
	{
		return roomId_;
	}

	public void setRoomId(String roomId)
	{
		this.roomId_ = roomId;
	}

	public RoomInfo getInfo()
	{
		return info_;
	}

	public void setInfo(RoomInfo info)
	{
		this.info_ = info;
	}

	@Override
	public byte[] packData()
	{
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
}
