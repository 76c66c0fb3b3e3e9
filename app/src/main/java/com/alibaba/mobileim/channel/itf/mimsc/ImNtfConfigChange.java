/*
 * Uses the same wire layout as the config notification under its own CMD_ID: a leading byte of 1,
 * a 64 type tag, then data_ as a string. packData writes this into a buffer sized by size(), and
 * unpackBody checks it back in the same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImNtfConfigChange extends PackData {

	public static final int CMD_ID = 16908385; 

	private String data_;

	static {
		ReportUtil.addClassCallTime(-305067048);
	}

	public String getData() {
		return data_;
	}

	public void setData(String data_) {
		this.data_ = data_;
	}

	public int size() {
		// The fixed 6 plus stringLen is padded up to the next multiple of 8; for example, 6 + 5 =
		// 11 becomes 16.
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

			// Any leading byte of 1 or more is accepted, and only one field is read, so bytes
			// after it are ignored. The error codes are 3 (leading byte too low), 5 (wrong type
			// tag), the PackException's own code, or 7 for other exceptions.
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
