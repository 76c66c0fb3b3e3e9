/*
 * Encodes and decodes a configuration payload that holds one string, using PackData's cursor-based
 * helpers. packData sizes a buffer with size(), and packBody then writes a leading byte of 1, a
 * type byte of 64 and the string; unpackBody checks the same layout in the same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfConfig extends PackData {

	public static final int CMD_ID = 16908384; 

	private String data_;

	static {
		ReportUtil.addClassCallTime(1563472392);
	}

	public String getData() {
		return data_;
	}

	public void setData(String data_) {
		this.data_ = data_;
	}

	public int size() {
		// Adds a fixed 6 to stringLen and rounds the result up to a multiple of 8. A stringLen of
		// 11 gives 17, which becomes 17 + 7 = 24; a stringLen of 10 gives 16, which is left as it
		// is.
		int len = 6 + PackData.stringLen(data_);
		if (len % 8 != 0)
			len += (8 - len % 8);
		return len;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte) 1);
		packByte((byte) 64);
		packString(data_);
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

			// Returns 3 when the leading byte is below 1, 5 when the field is not tagged 64, the
			// PackException's own code, or 7 for any other exception; 0 means data_ was set.
			if (unpackByte() < 1)
				return 3;

			if (unpackFieldType().baseType_ != 64)
				return 5;

			data_ = unpackString();

		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception ex) {
			ex.printStackTrace();
			return 7;
		}

		return 0;
	}

	public int unpackData(byte[] data) {
		return unpackBody(data);
	}

}
