/*
 * A request with no fields: packBody writes nothing, so packData returns a new 8-byte array left
 * at Java's default zeros, and unpackData returns 0 without reading its buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("serial")
public class ImReqEhelpGetSrvMode extends PackData implements ItfPacker {
	public static final int CMD_ID = 0x01000081; 

	static {
		ReportUtil.addClassCallTime(-1854133050);
		ReportUtil.addClassCallTime(717442489);
	}

	public byte[] packData() {
		byte buf[] = new byte[size()];
		resetOutBuff(buf);
		packBody();
		return buf;
	}

	private void packBody() {
	}

	public int unpackData(byte[] buf) {
		return unpackBody(buf);
	}

	private int unpackBody(byte[] buf) {
		return 0;
	}

	public int size() {
		return 8;
	}
}
