/*
 * Packs and parses a request that deletes groups by id. The body is a field-count byte of 1, list
 * tag 80 with element tag 7, a count, and then each id as a long. A null list packs as count 0.
 * unpackBody rebuilds the list in the same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CntReqDelgroup extends PackData implements ItfPacker {

    public static final int CMD_ID = 0x200000D;

	private List<Long> groupId_;

	static {
		ReportUtil.addClassCallTime(306987679);
		ReportUtil.addClassCallTime(717442489);
	}

	public CntReqDelgroup() {
	}

	public List<Long> getGroupId() {
		return groupId_;
	}

	public void setGroupId(List<Long> groupId) {
		groupId_ = groupId;
	}

	public int size() {
		int size;
		if (groupId_ == null) {
			size = 7;
		} else {
			// Uses 7 fixed bytes plus 8 per id, padded up to a multiple of 8; for example, three
			// ids give 31, which pads to 32.
			size = 7 + groupId_.size() * 8;
		}

		size += size % 8 != 0 ? 8 - size % 8 : 0;

		return size;
	}

	private void packBody() {
		setOutCursor(0);

		packByte((byte) 1);
		packByte((byte) 80);
		packByte((byte) 7);
		if (groupId_ == null) {
			packInt(0);
		} else {
			packInt(groupId_.size());
			for (int i = 0; i < groupId_.size(); i++) {
				// A null element in the list throws NullPointerException at longValue.
				packLong(groupId_.get(i).longValue());
			}
		}
	}

	@Override
	public byte[] packData() {
		byte[] buffer = new byte[size()];
		resetOutBuff(buffer);

		packBody();

		return buffer;
	}

	private int unpackBody(byte[] buffer) {
		try {
			resetInBuff(buffer);

			byte ver = unpackByte();
			if (ver < 1) {
				return 3;
			}

			if (unpackFieldType().baseType_ != 80) {
				return 5;
			}
			int len = unpackInt();
			// A count above 10485760 ends in the PackException code; a negative count fails in the
			// ArrayList constructor and returns 7.
			if (len > 10485760) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			groupId_ = new ArrayList<>(len);
			for (int i = 0; i < len; i++) {
				groupId_.add(i, Long.valueOf(unpackLong()));
			}
			return 0;
		} catch (PackException ex) {
			ex.printStackTrace();
			return ex.getErrcode();
		} catch (java.lang.Exception other) {
			other.printStackTrace();
			return 7;
		}
	}

	@Override
	public int unpackData(byte[] buffer) {
		return unpackBody(buffer);
	}

}
