/*
 * Serializes and parses a reply that carries a single byte retcode. packData allocates size()
 * bytes, points the output buffer at them and writes a field count of 1, type tag 2, then retcode;
 * unpackBody reads the same layout back and returns 0 on success.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspEhelpForwardUser extends PackData implements ItfPacker {

	public static final int CMD_ID = android.R.attr.listViewWhiteStyle;

	private byte retcode_;

	static {
		ReportUtil.addClassCallTime(-309311649);
		ReportUtil.addClassCallTime(717442489);
	}

	/**
	 * Fixed 8 bytes hold the 3 written bytes of count, tag and retcode.
	 */
	public int size(){
		return 8;
	}

	public byte getRetcode() {
		return retcode_;
	}

	public void setRetcode(byte retcode) {
		this.retcode_ = retcode;
	}

	private void packBody() {
		// Writing starts at offset 0, so the field count is the first byte that unpackBody reads.
		setOutCursor(0);
		packByte((byte) 1);
		packByte((byte) 2);
		packByte(retcode_);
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
			int n = unpackByte();            //fieldNo
			// A reply with no fields gives code 3, a wrong type tag gives 5, any other exception
			// gives 7.
			if (n < 1)
				return 3;
			if (unpackFieldType().baseType_ != 2) {
				return 5;
			}
			// retcode_ changes only after the tag check passes, so on code 3 or 5 it keeps its
			// earlier value.
			retcode_ = unpackByte();

			return 0;
		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}
	}

	@Override
	public int unpackData(byte[] buf){
		return unpackBody(buf);
	}

}
