/*
 * Stores one int status; packData and unpackData are native and handle its byte form.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *	对应协议基本包头以下的协议相关包
 * 	负责具体协议的pack unpack
 */
public class MsgStatus implements ItfPacker {

	/**
	 * Defaults to 0; setStatus stores any int without checking its range.
	 */
	private int	 status_;

	static {
		ReportUtil.addClassCallTime(-278889123);
		ReportUtil.addClassCallTime(717442489);
	}
	
	public int getStatus() {
		return status_;
	}
	public void setStatus(int status) {
		this.status_ = status;
	}
	
	@Override
	public native byte[] packData() ;

	@Override
	public native int unpackData(byte[] pBuf);
}
