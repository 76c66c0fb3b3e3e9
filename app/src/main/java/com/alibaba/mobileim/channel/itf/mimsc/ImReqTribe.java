/*
 * Carries an operation name, raw request bytes and client data for a request encoded by the native
 * packData; unpackData parses nothing and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqTribe implements ItfPacker  {
	
	public static final int CMD_ID = 0x1000101;

	private String operation_;
	private byte[] reqData_;
	private String cliData_;

	static {
		ReportUtil.addClassCallTime(-556828374);
		ReportUtil.addClassCallTime(717442489);
	}
	
	public String getOperation() {
		return operation_;
	}

	public void setOperation(String operation) {
		this.operation_ = operation;
	}

	/**
	 * Decodes the stored bytes with the platform default charset on every call, so a field never
	 * set by setReqData makes this throw NullPointerException.
	 */
	public String getReqData() {
		return new String(reqData_);
	}

	public void setReqData(byte[] requestData) {
		this.reqData_ = requestData;
	}

	public String getCliData() {
		return cliData_;
	}

	public void setCliData(String cliData) {
		this.cliData_ = cliData;
	}

	@Override
	public native byte[] packData();
	@Override
	public int unpackData(byte[] buf) {
		return 0;
	}
}
