/*
 * Carries a ReadTimes value for the notification with command id CMD_ID; unpackData is implemented
 * natively.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfMessageRead implements ItfPacker 
{
    public final static int CMD_ID = 0x1020212;

    /**
     * Created eagerly, so getReadTimes returns a non-null object unless setReadTimes is given
     * null.
     */
    private ReadTimes	readTimes_ = new ReadTimes();	

	static {
		ReportUtil.addClassCallTime(-43020489);
		ReportUtil.addClassCallTime(717442489);
	}
    
	public ReadTimes getReadTimes() {
		return readTimes_;
	}
	public void setReadTimes(ReadTimes readTimes) {
		this.readTimes_ = readTimes;
	}

	@Override
	public byte[] packData()
	{ 
	    return null;
	}

	@Override
	public native int unpackData(byte[] pBuf) ;
}
