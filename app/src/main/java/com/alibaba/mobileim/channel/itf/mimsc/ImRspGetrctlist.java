/*
 * Holds a reply made of an int return code, a long version and a list of RctMsg entries, and
 * converts it to and from PackData's tagged binary form. packData sizes the buffer with size(),
 * then packBody writes the fields in a fixed order, with each RctMsg appending itself to the same
 * output buffer. unpackData reads the fields in that order, validates each tag and reports
 * failures as a numeric status rather than an exception.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspGetrctlist extends PackData implements ItfPacker {

	public static final int CMD_ID = android.R.attr.windowTitleStyle;

	static {
		ReportUtil.addClassCallTime(2088365920);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		this.version_ = version;
	}

	public ArrayList<RctMsg> getRctlist() {
		return rctlist_;
	}

	public void setRctlist(ArrayList<RctMsg> rctlist) {
		this.rctlist_ = rctlist;
	}

	private int retcode_;
	private long version_;
	private ArrayList<RctMsg> rctlist_;

	/**
	 * 21 = 1+1+4 for the count, tag and return code, 1+8 for the version tag and long, and 1+1+4
	 * for the list tags and count. Example: an empty list needs 21, and 21 % 8 = 5, so 3 bytes are
	 * added to reach 24.
	 */
	public int size() {
		int len = 21;
		if (rctlist_ != null) {
			for (int i = 0; i < rctlist_.size(); i++) {
				len += rctlist_.get(i).size();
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

		packByte((byte) 3);
		packByte((byte) 6);
		packInt(retcode_);
		// Unlike the other list replies, the version sits before the list here, so packing and
		// unpacking must keep this order.
		packByte((byte) 7);
		packLong(version_);
		packByte((byte) 80);
		packByte((byte) 9);

		// Null is written as an empty list, so a successful unpack always yields a non-null list.
		if (rctlist_ == null) {
			packInt(0);
		} else {
			packInt(rctlist_.size());

			for (int i = 0; i < rctlist_.size(); i++) {
				rctlist_.get(i).packData(this);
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

			// At least three fields are needed; the value is only a lower bound, so any later
			// fields are ignored.
			if (!(3 <= typId)) {
				return 3;
			}

			FieldType type = unpackFieldType();
			if (type.baseType_ != 6) {
				return 5;
			}
			retcode_ = unpackInt();

			type = unpackFieldType();
			if (type.baseType_ != 7) {
				return 5;
			}
			version_ = unpackLong();

			type = unpackFieldType();
			if (type.baseType_ != 80) {
				return 5;
			}

			int len = unpackInt();
			// This PackException reaches the catch as status 3; a tag mismatch gives 5, and other
			// exceptions, such as a negative count, give 7.
			if (len > 10485760) {
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			}
			rctlist_ = new ArrayList<RctMsg>(len);
			for (int i = 0; i < len; i++) {
				RctMsg obj = new RctMsg();
				obj.unpackData(this);
				rctlist_.add(obj);
			}

		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception ex) {
			ex.printStackTrace();
			return 7;
		}

		return 0;
	}

	@Override
	public int unpackData(byte[] b) {
		return unpackBody(b);
	}

}
