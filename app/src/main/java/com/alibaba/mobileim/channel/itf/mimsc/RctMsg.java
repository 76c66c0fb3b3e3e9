/*
 * Holds one record (a user id, three long timestamps, a flag byte, a count, a message string and a
 * string-to-string map) and converts it to and from the PackData wire format. It is written as a
 * field-count byte followed by eight fields, each preceded by a type byte. size() predicts the
 * byte length that packData() will produce. unpackData() reads the same layout back, checks every
 * type byte, and skips any fields after the eighth.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RctMsg {
	private String userId_;
	private long optime_;
	private byte opflag_;
	private long time_;
	private int msgcount_;
	private long msgtime_;
	private String msg_;
	private HashMap<String, String> extra_;

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String userId) {
		userId_ = userId;
	}

	public long getOptime() {
		return optime_;
	}

	public void setOptime(long optime) {
		optime_ = optime;
	}

	public byte getOpflag() {
		return opflag_;
	}

	public void setOpflag(byte opflag) {
		opflag_ = opflag;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long time) {
		time_ = time;
	}

	public int getMsgcount() {
		return msgcount_;
	}

	public void setMsgcount(int msgcount) {
		msgcount_ = msgcount;
	}

	public long getMsgtime() {
		return msgtime_;
	}

	public void setMsgtime(long msgtime) {
		msgtime_ = msgtime;
	}

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg) {
		msg_ = msg;
	}

	public HashMap<String, String> getExtra() {
		return extra_;
	}

	public void setExtra(HashMap<String, String> extra) {
		extra_ = extra;
	}

	/**
	 * Returns the byte length packData() writes: 49 fixed bytes plus the string lengths, and for
	 * each map entry 8 more bytes plus its key and value lengths. For example, a map with 2
	 * entries adds 16 plus the four string lengths.
	 */
	public int size() {
		int size = 49;
		size += PackData.stringLen(userId_);
		size += PackData.stringLen(msg_);
		if (extra_ != null) {
			size += extra_.size() << 3;
			Iterator<Map.Entry<String, String>> itr = extra_.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				size += PackData.stringLen(entry.getKey());
				size += PackData.stringLen(entry.getValue());
			}
		}

		return size;
	}

	/**
	 * The leading 8 is the field count that unpackData() requires to be at least 8. After that,
	 * each value follows its type byte: 64 for strings, 8 for longs, 2 for bytes and 6 for ints.
	 */
	public void packData(PackData packData) {
		packData.packByte((byte) 8);
		packData.packByte((byte) 64);
		packData.packString(userId_);
		packData.packByte((byte) 8);
		packData.packLong(optime_);
		packData.packByte((byte) 2);
		packData.packByte(opflag_);
		packData.packByte((byte) 8);
		packData.packLong(time_);
		packData.packByte((byte) 6);
		packData.packInt(msgcount_);
		packData.packByte((byte) 8);
		packData.packLong(msgtime_);
		packData.packByte((byte) 64);
		packData.packString(msg_);
		// The map field is type 10, followed by two 64 bytes that give the key and value types
		// before the entry count and entries.
		packData.packByte((byte) 10);
		packData.packByte((byte) 64);
		packData.packByte((byte) 64);
		if (extra_ == null)
			packData.packByte((byte) 0);
		else {
			// The entry count fits in one byte, and unpackData() reads it back unsigned as 0 to
			// 255.
			byte len = (byte) extra_.size();
			packData.packByte(len);

			Iterator<Map.Entry<String, String>> itr = extra_.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				packData.packString(entry.getKey());
				packData.packString(entry.getValue());
			}
		}
	}

	/**
	 * Fields must arrive in the same order packData() writes them. A type byte that does not match
	 * throws PackException code 5, leaving the fields read so far already overwritten.
	 */
	public void unpackData(PackData packData) throws PackException {
		int i;
		byte cnt = packData.unpackByte();
		// A count below 8 means some known fields are missing, so decoding stops with code 3
		// before anything is read.
		if (cnt < 8)
			throw new PackException(3,
					"PACK_LENGTH_ERROR");

		FieldType type = packData.unpackFieldType();
		if (type.baseType_ != 64)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		userId_ = packData.unpackString();
		type = packData.unpackFieldType();
		if (type.baseType_ != 8)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		optime_ = packData.unpackLong();
		type = packData.unpackFieldType();
		if (type.baseType_ != 2)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		opflag_ = packData.unpackByte();
		type = packData.unpackFieldType();
		if (type.baseType_ != 8)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		time_ = packData.unpackLong();
		type = packData.unpackFieldType();
		if (type.baseType_ != 6)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		msgcount_ = packData.unpackInt();
		type = packData.unpackFieldType();
		if (type.baseType_ != 8)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		msgtime_ = packData.unpackLong();
		type = packData.unpackFieldType();
		if (type.baseType_ != 64)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		msg_ = packData.unpackString();
		type = packData.unpackFieldType();
		if (type.baseType_ != 10)
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		byte extraCnt = packData.unpackByte();
		// Converting the byte to unsigned makes a stored count of, say, 200 come back as 200
		// rather than -56.
		int extraSize = PackData.toUnsigned(extraCnt);
		// The map is always replaced, so a count of 0 leaves an empty map, not null.
		extra_ = new HashMap<String, String>(extraSize);
		for (i = 0; i < extraSize; i++) {
			String key = packData.unpackString();
			String value = packData.unpackString();
			extra_.put(key, value);
		}

		// Each field beyond the eighth is stepped over with peekField(); a count of 10 skips two
		// fields.
		for (i = 8; i < cnt; i++) {
			packData.peekField();
		}
	}
}
