/*
 * Holds a reply made of a one-byte return code and a list of LogonSessionInfo entries, and
 * converts it to and from the tagged binary layout of PackData. packData sizes a buffer with
 * size(), points the output cursor at it and lets packBody write the header fields, with each
 * entry appending itself through packData(this). unpackData walks the same layout in the same
 * order, checking each field's tag before reading it, and rebuilds the list from the shared input
 * buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspGetLogonInfo extends PackData implements ItfPacker {

	public static final int CMD_ID = 0x4010001;

	static {
		ReportUtil.addClassCallTime(2009207664);
		ReportUtil.addClassCallTime(717442489);
	}

	public byte getRetcode() {
		return retcode_;
	}

	public void setRetcode(byte retcode) {
		this.retcode_ = retcode;
	}

	public ArrayList<LogonSessionInfo> getSessionList() {
		return sessionList_;
	}

	public void setSessionList(ArrayList<LogonSessionInfo> sessionList) {
		this.sessionList_ = sessionList;
	}

	private byte retcode_;
	private ArrayList<LogonSessionInfo> sessionList_;

	/**
	 * The 9 counts the five single-byte writes of packBody plus its int element count, and each
	 * entry adds its own size(). Example: with an empty or null list, 9 % 8 = 1, so 7 bytes are
	 * added and the buffer is 16.
	 */
	private int size() {
		int len = 9;
		if (sessionList_ != null) {
			for (int i = 0; i < sessionList_.size(); i++) {
				len += sessionList_.get(i).size();
			}
		}

		// pad to a multiple of 8 bytes
		int typId = len % 8;
		if (typId != 0) {
			len += (8 - typId);
		}

		return len;
	}

	private void packBody() {
		setOutCursor(0);

		// The first byte is the field count, read back as typId in unpackBody, and each value is
		// preceded by tag bytes that unpackBody checks.
		packByte((byte) 2);
		packByte((byte) 2);
		packByte(retcode_);		
		packByte((byte) 80);
		packByte((byte) 9);

		// A null list is written as count 0, so it unpacks as an empty list rather than null.
		if (sessionList_ == null) {
			packInt(0);
		} else {
			packInt(sessionList_.size());

			for (int i = 0; i < sessionList_.size(); i++) {
				sessionList_.get(i).packData(this);
			}
		}
	}

	@Override
	public byte[] packData() {
		byte[] b = new byte[size()];
		resetOutBuff(b);

		packBody();

		return b;
	}

	private int unpackBody(byte[] b) {
		try {
			resetInBuff(b);
			byte typId = unpackByte();

			// Fewer than two fields returns 3 before anything is assigned; more are accepted, and
			// any bytes past the list are left unread.
			if (!(2 <= typId)) {
				return 3;
			}

			FieldType type = unpackFieldType();
			if (type.baseType_ != 2) {
				return 5;
			}
			retcode_ = unpackByte();
			
			type = unpackFieldType();
			if (type.baseType_ != 80) {
				return 5;
			}

			// Counts above 10485760 raise PackException(3), which the catch below returns as 3; a
			// negative count makes the ArrayList constructor throw, which ends as 7. On an early
			// return retcode_ may already be overwritten while sessionList_ keeps its old value.
			int len = unpackInt();
			if (len > 10485760) {
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			}
			sessionList_ = new ArrayList<LogonSessionInfo>(len);
			for (int i = 0; i < len; i++) {
				LogonSessionInfo obj = new LogonSessionInfo();
				obj.unpackData(this);
				sessionList_.add(obj);
			}

		} catch (PackException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return e.getErrcode();
		} catch (Exception ex) {
			WxLog.e("WxException", ex.getMessage(), ex);
			return 7;
		}

		return 0;
	}

	@Override
	public int unpackData(byte[] b) {
		return unpackBody(b);
	}

}
