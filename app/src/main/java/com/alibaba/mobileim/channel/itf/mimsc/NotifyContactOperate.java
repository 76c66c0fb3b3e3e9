/*
 * Contact-operation notification holding an operation type byte, a peer id, a peer name and a
 * message. unpackData is native, and toString prints all four fields for logging.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *	对应协议基本包头以下的协议相关包
 * 	负责具体协议的pack unpack
 */
public class NotifyContactOperate implements ItfPacker {
    /**
     * Defaults to 0, and the three strings below default to null until their setters are called.
     */
    private byte optype_;
    private String peerId_;
    private String peerName_;
    private String message_;

	static {
		ReportUtil.addClassCallTime(2120216611);
		ReportUtil.addClassCallTime(717442489);
	}
	
	public byte getOptype() {
		return optype_;
	}
	public void setOptype(byte optype) {
		this.optype_ = optype;
	}
	public String getPeerId() {
		return peerId_;
	}
	public void setPeerId(String peerId) {
		this.peerId_ = peerId;
	}
	public String getPeerName() {
		return peerName_;
	}
	public void setPeerName(String peerName) {
		this.peerName_ = peerName;
	}
	public String getMessage() {
		return message_;
	}
	public void setMessage(String message) {
		this.message_ = message;
	}
	
	/**
	 * String fields are wrapped in single quotes so that empty values show as '' and can be told
	 * apart from null in logs.
	 */
	@Override
	public String toString() {
		return "NotifyContactOperate{" +
				"optype_=" + optype_ +
				", peerId_='" + peerId_ + '\'' +
				", peerName_='" + peerName_ + '\'' +
				", message_='" + message_ + '\'' +
				'}';
	}
	
	@Override
	public byte[] packData() {
	    return null;
	}

	@Override
	public native int unpackData(byte[] pBuf);
}
