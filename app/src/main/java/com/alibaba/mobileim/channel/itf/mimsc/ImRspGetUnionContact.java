/*
 * Holds a reply made of an int return code, a list of ContactInfo entries and an int timestamp,
 * and moves it to and from PackData's tagged byte layout. packData allocates the padded size()
 * buffer, and packBody writes the three fields in order, with each ContactInfo packing itself into
 * the same output buffer. unpackData reads them back in the same order, verifies each field tag
 * and returns a numeric status instead of throwing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImRspGetUnionContact extends PackData implements ItfPacker {

	public static final int CMD_ID = 0x2010001;

	static {
		ReportUtil.addClassCallTime(-1081809422);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getRetcode() {
		return retcode_;
	}

	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}

	public ArrayList<ContactInfo> getContactList() {
		return contactList_;
	}

	public void setContactList(ArrayList<ContactInfo> contactList) {
		this.contactList_ = contactList;
	}

	public int getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}

	private int retcode_;
	private ArrayList<ContactInfo> contactList_;
	private int timestamp_;

	/**
	 * 17 = 1+1+4+1+1+4+1+4, covering the field count, the return-code tag and int, the two list
	 * tag bytes and int count, and the timestamp tag and int. Example: an empty list gives 17 % 8
	 * = 1, which is padded by 7 to 24.
	 */
	public int size() {
		int len = 17;
		if (contactList_ != null) {
			for (int i = 0; i < contactList_.size(); i++) {
				len += contactList_.get(i).size();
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

		// Field count 3 goes first and matches the three-field check in unpackBody.
		packByte((byte) 3);
		packByte((byte) 6);
		packInt(retcode_);
		packByte((byte) 80);
		packByte((byte) 9);

		if (contactList_ == null) {
			packInt(0);
		} else {
			packInt(contactList_.size());

			for (int i = 0; i < contactList_.size(); i++) {
				contactList_.get(i).packData(this);
			}
		}
		// The timestamp follows the list, so its offset depends on how many bytes every
		// ContactInfo wrote.
		packByte((byte) 6);
		packInt(timestamp_);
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

			// Status codes are 3 for too few fields, 5 for a tag mismatch, the PackException's own
			// code, or 7 for any other exception; 0 means all three fields were read.
			if (!(3 <= typId)) {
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
			// The cap throws instead of returning, so the catch maps it to status 3; a negative
			// count fails in the ArrayList constructor and yields 7.
			if (len > 10485760) {
				throw new PackException(3,
						"PACK_LENGTH_ERROR");
			}
			contactList_ = new ArrayList<ContactInfo>(len);
			for (int i = 0; i < len; i++) {
				ContactInfo obj = new ContactInfo();
				obj.unpackData(this);
				contactList_.add(obj);
			}

			// If this read fails, contactList_ has already been replaced, because it was assigned
			// before the timestamp is read.
			type = unpackFieldType();
			if (type.baseType_ != 6) {
				return 5;
			}
			timestamp_ = unpackInt();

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
