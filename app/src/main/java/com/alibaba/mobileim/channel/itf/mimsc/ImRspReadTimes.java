/*
 * Holds a reply made of an int return code, a list of ReadTimes entries and a long version, packed
 * to and unpacked from PackData's tagged byte layout. packData sizes and allocates the buffer, and
 * packBody writes a three-field message with the version last, with each ReadTimes packing itself
 * into the shared output buffer. unpackData accepts both two-field and three-field input: the
 * version is read only when present, and a PackException while reading it still counts as success.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspReadTimes extends PackData implements ItfPacker {

	public static final int CMD_ID = android.R.attr.apiKey;

	static {
		ReportUtil.addClassCallTime(-1485525829);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	public ArrayList<ReadTimes> getReadTimesList() {
		return readTimesList_;
	}

	public void setReadTimesList(ArrayList<ReadTimes> readTimesList) {
		this.readTimesList_ = readTimesList;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		this.version_ = version;
	}

	private int retcode_;
	private ArrayList<ReadTimes> readTimesList_;
	/**
	 * Starts at 0 and stays unchanged when a two-field message is unpacked or the version read
	 * fails.
	 */
	private long version_ = 0;

	/**
	 * 21 = 1+1+4 for the count, tag and return code, 1+1+4 for the list tags and count, and 1+8
	 * for the version tag and long. Example: an empty list gives 21, and 21 % 8 = 5, so it is
	 * padded to 24.
	 */
	public int size() {
		int len = 21;
		if (readTimesList_ != null) {
			for (int i = 0; i < readTimesList_.size(); i++) {
				len += readTimesList_.get(i).size();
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

		// Always writes field count 3, so this class's own output takes the version branch when it
		// is unpacked.
		packByte((byte) 3);
		packByte((byte) 6);
		packInt(retcode_);
		packByte((byte) 80);
		packByte((byte) 9);

		if (readTimesList_ == null) {
			packInt(0);
		} else {
			packInt(readTimesList_.size());

			for (int i = 0; i < readTimesList_.size(); i++) {
				readTimesList_.get(i).packData(this);
			}
		}

		packByte((byte) 7);
		packLong(version_);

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

			// Only two fields are required here, unlike the three-field minimum of the other list
			// replies, because the version may be absent.
			if (!(2 <= typId)) {
				return 3;
			}

			FieldType type = unpackFieldType();
			if (type.baseType_ != 6) {
				return 5;
			}
			retcode_ = unpackInt();

			type = unpackFieldType();
			if (type.baseType_ != 80) {
				return 5;
			}

			int len = unpackInt();
			// Counts above the cap become status 3; a negative count fails in the ArrayList
			// constructor and gives 7.
			if (len > 10485760) {
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			}
			readTimesList_ = new ArrayList<ReadTimes>(len);
			for (int i = 0; i < len; i++) {
				ReadTimes obj = new ReadTimes();
				obj.unpackData(this);
				readTimesList_.add(obj);
			}

			// the version field only exists from format 3 on
			if (typId < 3) {
				return 0;
			}

			try {
				type = unpackFieldType();
				// A wrong tag still returns 5. Only a PackException in this block is swallowed,
				// leaving version_ unchanged; other exceptions still reach the outer catch and
				// return 7.
				if (type.baseType_ != 7) {
					return 5;
				}
				version_ = unpackLong();
			} catch (PackException ignored) {
				// a broken version field is tolerated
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
