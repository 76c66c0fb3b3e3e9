/*
 * Encodes and decodes a generic command request made of a service code, a command number and a
 * request string. packData allocates size() bytes, and packBody writes a leading byte of 3
 * followed by three tagged fields: 6 before each int and 64 before the string. unpackBody expects
 * exactly that order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqCommoncmd extends PackData {

	public static final int CMD_ID = 16778240; 

	private int serviceCode_;
	private int cmd_;
	private String req_;

	static {
		ReportUtil.addClassCallTime(1638569835);
	}

	public int getServiceCode() {
		return serviceCode_;
	}

	public void setServiceCode(int serviceCode_) {
		this.serviceCode_ = serviceCode_;
	}

	public int getCmd() {
		return cmd_;
	}

	public void setCmd(int cmd_) {
		this.cmd_ = cmd_;
	}

	public String getReq() {
		return req_;
	}

	public void setReq(String req_) {
		this.req_ = req_;
	}

	public int size() {
		// Adds 16 to stringLen and pads up to a multiple of 8; a stringLen of 20 gives 36, which
		// is padded by 4 to 40.
		int len = 16 + PackData.stringLen(req_);
		if (len % 8 != 0)
			len += (8 - len % 8);
		return len;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte) 3);
		packByte((byte) 6);
		packInt(serviceCode_);
		packByte((byte) 6);
		packInt(cmd_);
		packByte((byte) 64);
		packString(req_);
	}

	public byte[] packData() {
		byte[] data = new byte[size()];

		resetOutBuff(data);
		packBody();

		return data;
	}

	private int unpackBody(byte[] data) {
		try {
			resetInBuff(data);

			if (unpackByte() < 3)
				return 3;

			if (unpackFieldType().baseType_ != 6)
				return 5;
			serviceCode_ = unpackInt();

			// Fields are assigned as they are read, so a bad tag here returns 5 with serviceCode_
			// already overwritten. Other failures return 3 for a leading byte below 3, the
			// PackException's code, or 7, and success returns 0.
			if (unpackFieldType().baseType_ != 6)
				return 5;
			cmd_ = unpackInt();

			if (unpackFieldType().baseType_ != 64)
				return 5;
			req_ = unpackString();

		} catch (PackException pe) {
			WxLog.e("WxSdk", pe.getMessage(), pe);
			return pe.getErrcode();
		} catch (Exception e) {
			WxLog.e("WxSdk", e.getMessage(), e);
			return 7;
		}

		return 0;
	}

	public int unpackData(byte[] data) {
		return unpackBody(data);
	}

}
