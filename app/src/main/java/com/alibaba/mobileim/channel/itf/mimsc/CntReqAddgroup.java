/*
 * Packs and parses a request that adds a group with a name under a parent id. packData writes a
 * field-count byte of 2, a tagged string and a tagged long into a buffer sized by size().
 * unpackBody reads them back in that order. It returns 0 on success, 3 for a count below 2, 5 for
 * a wrong tag, the PackException code, or 7 for other errors.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntReqAddgroup extends PackData implements ItfPacker {

    public static final int CMD_ID = 0x200000B;

	private String groupName_;
	private long parentId_;

	static {
		ReportUtil.addClassCallTime(-1743012919);
		ReportUtil.addClassCallTime(717442489);
	}

	public CntReqAddgroup() {
	}

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String groupName) {
		groupName_ = groupName;
	}

	public long getParentId() {
		return parentId_;
	}

	public void setParentId(long parentId) {
		parentId_ = parentId;
	}

	public int size() {
		// Uses 15 fixed bytes plus the name's stringLen, padded up to a multiple of 8; for
		// example, 15 + 10 = 25 becomes 32.
		int size = 15;

		size += stringLen(groupName_);

		size += size % 8 != 0 ? 8 - size % 8 : 0;

		return size;
	}

	private void packBody() {
		setOutCursor(0);

		packByte((byte) 2);
		packByte((byte) 64);
		packString(groupName_);
		// Tag 7 comes before the long parent id, and unpackBody checks for the same tag.
		packByte((byte) 7);
		packLong(parentId_);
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
			if (ver < 2) {
				return 3;
			}

			if (unpackFieldType().baseType_ != 64) {
				return 5;
			}
			groupName_ = unpackString();

			if (unpackFieldType().baseType_ != 7) {
				return 5;
			}
			parentId_ = unpackLong();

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
