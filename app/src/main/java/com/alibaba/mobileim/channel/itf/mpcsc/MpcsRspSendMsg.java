/*
 * Holds a send-message response's return code, room id and two long values, sendTime_ and
 * msgTimes_; packData returns null and unpackData is native.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MpcsRspSendMsg implements ItfPacker
{
    public static final int CMD_ID = 0xD010005;  //MPCSC_RSP_SENDMSG

    private byte              retcode_;
    private String            roomId_;
    /**
     * Zero until set, because the constructor leaves it at the default.
     */
    private long 			  sendTime_;
    private long 			  msgTimes_;

    /**
     * Sets msgTimes_ to 0, the same value a long field gets by default, so a new instance reports
     * 0 until it is set.
     */
    public MpcsRspSendMsg()
    {
    	msgTimes_ = 0;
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


	public long getSendTime()
	{
		return sendTime_;
	}

	public void setSendTime(long sendTime)
	{
		this.sendTime_ = sendTime;
	}

	public long getMsgTimes()
	{
		return msgTimes_;
	}

	public void setMsgTimes(long msgTimes)
	{
		this.msgTimes_ = msgTimes;
	}

	@Override
	public byte[] packData()
	{
		return null;
	}

	@Override
	public native int unpackData(byte[] data);
}
