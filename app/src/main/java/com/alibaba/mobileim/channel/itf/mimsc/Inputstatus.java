/*
 * Wraps a single input-status byte. Both packData and unpackData are native, and the Java side
 * only stores the value through its getter and setter.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

/*
 * 
 * 负责具体协议的pack unpack
 */
public class Inputstatus implements ItfPacker
{
    /**
     * Defaults to 0 until setInputStatus is called.
     */
    private byte	inputStatus_;

	static {
		ReportUtil.addClassCallTime(-1590514618);
		ReportUtil.addClassCallTime(717442489);
	}

	public byte getInputStatus() {
		return inputStatus_;
	}

	public void setInputStatus(byte inputStatus_) {
		this.inputStatus_ = inputStatus_;
	}

	@Override
	public native byte[] packData() ;

	@Override
	public native int unpackData(byte[] pBuf) ;
}
