/*
 * Binary encoding and decoding of a response carrying a return code, site, app id, request data
 * and response data. packData sizes a buffer with size(), points PackData output at it and writes
 * a count byte then type-tagged fields. unpackData reads them back in the same order, returning 0
 * on success or a nonzero code. Decoding fills the private fields the two getters expose.
 */
package com.taobao.message.datasdk.ext.wx.casc;

import com.taobao.message.datasdk.ext.wx.itf.ItfPacker;
import com.taobao.message.datasdk.ext.wx.itf.PackException;

public class CascRspSiteApp extends PackData implements ItfPacker {

	private byte retcode_;
	private String site_;
	private String appid_;
	private String reqData_;
	private String rspData_;

	public byte getRetcode() {
		return this.retcode_;
	}

	public String getRspData() {
		return this.rspData_;
	}

	private void packBody() {

		// Writing restarts at offset 0 of the buffer set by resetOutBuff, so packBody must come
		// after that call.
		this.setOutCursor(0);

		// Leading byte 5 is what unpackBody reads as len and requires to be at least 5; 0x02 is
		// the tag it expects before the return code.
		this.packByte((byte) 0x05);
		this.packByte((byte) 0x02);
		this.packByte(this.retcode_);

		this.packByte((byte) 0x40);
		this.packString(this.site_);
		this.packByte((byte) 0x40);
		this.packString(this.appid_);
		this.packByte((byte) 0x40);
		this.packString(this.reqData_);
		this.packByte((byte) 0x40);
		this.packString(this.rspData_);
	}

	private int unpackBody(byte[] p) {
		try {
			this.resetInBuff(p);

			byte len = this.unpackByte();
			// Fewer than 5 declared fields return 3; larger counts pass, but only five fields are
			// read.
			if (len < (byte) 5) {
				return 3;
			}

			// Each tag mismatch returns 5, leaving fields read before it already set.
			if (this.unpackFieldType().baseType_ != 0x02) {
				return 5;
			}
			this.retcode_ = this.unpackByte();

			if (this.unpackFieldType().baseType_ != 0x40) {
				return 5;
			}
			this.site_ = this.unpackString();

			if (this.unpackFieldType().baseType_ != 0x40) {
				return 5;
			}
			this.appid_ = this.unpackString();

			if (this.unpackFieldType().baseType_ != 0x40) {
				return 5;
			}
			this.reqData_ = this.unpackString();

			if (this.unpackFieldType().baseType_ != 0x40) {
				return 5;
			}
			this.rspData_ = this.unpackString();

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
	public byte[] packData() {
		byte[] p = new byte[this.size()];
		this.resetOutBuff(p);
		this.packBody();
		return p;
	}

	@Override
	public int unpackData(byte[] p) {
		return this.unpackBody(p);
	}

	/**
	 * Starts from a fixed 23, adds each string's PackData.stringLen, then rounds up to a multiple
	 * of 8: a total of 50 has mod 2, gains 6 and becomes 56.
	 */
	public int size() {
		int len = 23;
		len += PackData.stringLen(site_);
		len += PackData.stringLen(appid_);
		len += PackData.stringLen(reqData_);
		len += PackData.stringLen(rspData_);

		int extLen = 0;
		int mod = len % 8;
		if (mod != 0)
			extLen += (8 - mod);

		len += extLen;
		return len;
	}
}
