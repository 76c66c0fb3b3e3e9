/*
 * Encodes and decodes a request that changes a service mode for a pair of user ids plus a status
 * byte. The setters encode uid_ and fid_ with Base64Util, and the getters decode them. packData
 * fills a buffer of size() bytes through packBody, which writes a leading 3, then two strings
 * tagged 64 and a byte tagged 2; unpackBody reads them back in that order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqEhelpChgSrvMode extends PackData implements ItfPacker {

	public static final int CMD_ID = 16777332;

	private String uid_;
	private String fid_;

	private byte status_;

	static {
		ReportUtil.addClassCallTime(917794298);
		ReportUtil.addClassCallTime(717442489);
	}

	public String getUid() {
		return Base64Util.fetchDecodeLongUserId(uid_);
	}

	public void setUid(String uid_) {
		this.uid_ = Base64Util.fetchEcodeLongUserId(uid_);
	}

	public String getFid() {
		return Base64Util.fetchDecodeLongUserId(fid_);
	}

	public void setFid(String fid_) {
		this.fid_ = Base64Util.fetchEcodeLongUserId(fid_);
	}

	public byte getStatus() {
		return status_;
	}

	public void setStatus(byte status_) {
		this.status_ = status_;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte) 3);
		packByte((byte) 64);
		// The extra 64, 0 arguments are passed the same way to unpackString, so any change must be
		// made on both sides.
		packString(uid_, 64, 0);
		packByte((byte) 64);
		packString(fid_, 64, 0);
		packByte((byte) 2);
		packByte(status_);
	}

	@Override
	public byte[] packData() {
		byte[] data = new byte[size()];

		resetOutBuff(data);
		packBody();

		return data;
	}

	private int unpackBody(byte[] data) {
		try {
			resetInBuff(data);

			// Returns 3 when the leading byte is below 3, 5 on a wrong tag, the PackException's
			// code, or 7 for other exceptions; fields read before a failure stay overwritten.
			if (unpackByte() < 3)
				return 3;

			if (unpackFieldType().baseType_ != 64)
				return 5;
			uid_ = unpackString(64, 0);

			if (unpackFieldType().baseType_ != 64)
				return 5;
			fid_ = unpackString(64, 0);

			if (unpackFieldType().baseType_ != 2)
				return 5;

			status_ = unpackByte();

		} catch (PackException pe) {
			WxLog.e("WxSdk", pe.getMessage(), pe);
			return pe.getErrcode();
		} catch (Exception e) {
			WxLog.e("WxSdk", e.getMessage(), e);
			return 7;
		}

		return 0;
	}

	@Override
	public int unpackData(byte[] data) {
		return unpackBody(data);
	}

	public int size() {
		// Fixed at 136 bytes whatever the lengths of uid_ and fid_, unlike the stringLen-based
		// sizes of the other PackData classes here, so packData allocates 136 bytes on every call.
		return 136;
	}

}
