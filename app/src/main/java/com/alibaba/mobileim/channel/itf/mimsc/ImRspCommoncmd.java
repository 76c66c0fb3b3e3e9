/*
 * Encodes and decodes a message of two fields, an int return code and a string response, in the
 * PackData layout: a field-count byte, then a type byte before each value. packData writes into a
 * buffer sized by size(); unpackData reads the same fields back in the same order and returns 0 or
 * an error code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspCommoncmd extends PackData implements ItfPacker {
	public static final int CMD_ID = android.R.attr.transitionName;
	private int retcode_;
	private String rsp_;

	static {
		ReportUtil.addClassCallTime(-1847399206);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}


	public String getRsp() {
		return rsp_;
	}

	public void setRsp(String rsp) {
		this.rsp_ = rsp;
	}

	/**
	 * Adds 11 fixed bytes to the packed string length and rounds up to a multiple of 8; a
	 * stringLen of 10 gives 21, padded to 24.
	 */
	public int size() {
		int N = 0;
		N = 11 + PackData.stringLen(rsp_);
		if (N % 8 == 0)
			return N;
		else
			return N + (8 - N % 8);
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte) 2);
		packByte((byte) 6);
		packInt(retcode_);
		packByte((byte) 64);
		packString(rsp_);
	}

	@Override
	public byte[] packData() {
		byte[] place = new byte[size()];
		resetOutBuff(place);
		packBody();
		return place;

	}

	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);
			// A field count below 2 returns 3, a wrong type byte returns 5, a PackException
			// returns its own code and any other exception returns 7.
			if (unpackByte() < 2)
				return 3;
			if (unpackFieldType().baseType_ != 6) {
				return 5;
			}
			retcode_ = unpackInt();
			if (unpackFieldType().baseType_ != 64) {
				return 5;
			}
			rsp_ = unpackString();
			return 0;
		} catch (PackException e) {
			WxLog.e("WxSdk", e.getMessage(), e);
			return e.getErrcode();
		} catch (Exception e) {
			WxLog.e("WxSdk", e.getMessage(), e);
			return 7;
		}
	}

	@Override
	public int unpackData(byte[] buf) {
		return unpackBody(buf);
	}

}
