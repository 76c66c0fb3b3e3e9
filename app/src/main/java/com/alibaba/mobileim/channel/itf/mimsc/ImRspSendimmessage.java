/*
 * Holds a send result whose fields are filled by the native unpackData. Both time getters
 * substitute the local clock whenever retcode_ is non-zero and log a warning on every such call.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspSendimmessage implements ItfPacker {
	private long sendTimeMillis_;// 毫秒
	/**
	 * Seconds counterpart of sendTimeMillis_; the two are stored separately, and neither getter
	 * derives one from the other.
	 */
	private int sendTime_;
	private int retcode_;
	
	public static final int CMD_ID= android.R.attr.targetPackage;

	static {
		ReportUtil.addClassCallTime(-1761509434);
		ReportUtil.addClassCallTime(717442489);
	}

	/**
	 * 返回服务器发送时间（秒），retcode_ 非 0 时返回本地当前时间（秒）
	 * @return 发送时间(秒)
	 */
	public int getSendTime() {
		if(retcode_ == 0)
			return sendTime_;
		else{
			BaseLog.w("ItfPacker", "ImRspSendimmessage retcode_ = " + retcode_);
			return (int) (System.currentTimeMillis() / 1000);
		}
	}

	/**
	 * Uses the same fallback as getSendTime but in milliseconds. No Java code here assigns these
	 * fields, and there is no setter for them.
	 */
	public long getSendTimeMillis() {
		if(retcode_ == 0)
			return sendTimeMillis_;
		else{
			BaseLog.w("ItfPacker", "ImRspSendimmessage retcode_ = " + retcode_);
			return System.currentTimeMillis();
			
		}
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] b);

}
