/*
 * Packs and parses a request that carries a list of UserChggroup entries. The body is a
 * field-count byte of 1, list tag 80 with element tag 9, a count, and then each entry. Each entry
 * is written or read by UserChggroup itself against this same packer and its cursor, so entries
 * must be handled in order. A null list packs as count 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CntReqChggroup extends PackData implements ItfPacker {

    public static final int CMD_ID = 0x200000C;

	private List<UserChggroup> groupInfo_;

	static {
		ReportUtil.addClassCallTime(1083542632);
		ReportUtil.addClassCallTime(717442489);
	}

	public CntReqChggroup() {
	}

	public List<UserChggroup> getGroupInfo() {
		return groupInfo_;
	}

	public void setGroupInfo(List<UserChggroup> groupInfo) {
		groupInfo_ = groupInfo;
	}

	public int size() {
		// Uses 7 fixed bytes plus each entry's own size(), padded up to a multiple of 8; a null
		// list gives 7, which pads to 8.
		int size = 7;

		if (groupInfo_ != null) {
			for (int i = 0; i < groupInfo_.size(); i++) {
				size += groupInfo_.get(i).size();
			}
		}

		size += size % 8 != 0 ? 8 - size % 8 : 0;

		return size;
	}

	private void packBody() {
		setOutCursor(0);

		packByte((byte) 1);
		packByte((byte) 80);
		packByte((byte) 9);
		if (groupInfo_ == null) {
			packInt(0);
		} else {
			packInt(groupInfo_.size());
			for (int i = 0; i < groupInfo_.size(); i++) {
				// Passing this lets the entry write at the current output cursor.
				groupInfo_.get(i).packData(this);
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
			// A count above 10485760 throws PackException before any list is allocated, and the
			// catch below returns its code; a negative count fails in the ArrayList constructor
			// and returns 7.
			if (len > 10485760) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			groupInfo_ = new ArrayList<>(len);
			for (int i = 0; i < len; i++) {
				UserChggroup t = new UserChggroup();
				// Each entry reads from this packer's current input position.
				t.unpackData(this);
				groupInfo_.add(i, t);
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
