/*
 * Packs four 32-bit values, timestamp, count, flag and outFlag in that order, after a field count
 * of 4, and parses the same layout with only the first two required. packData sizes the buffer
 * from size(), resets the inherited output cursor and calls packBody; unpackData runs unpackBody
 * on the inherited reader.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("serial")
public class ImReqGetUnionContact extends PackData implements ItfPacker {
	public static final int CMD_ID = 0x02000001;

	// uint32
	private int flag_; 

	// uint32
	private int outFlag_; 

	// int 32
	private int timestamp_;

	// uint32
	private int count_;

	static {
		ReportUtil.addClassCallTime(936157123);
		ReportUtil.addClassCallTime(717442489);
	}

	public int getFlag() {
		return flag_;
	}

	public void setFlag(int flag) {
		this.flag_ = flag;
	}
	
	public int getOutFlag() {
		return outFlag_;
	}

	public void setOutFlag(int outFlag) {
		this.outFlag_ = outFlag;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}

	public int getTimestamp() {
		return timestamp_;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		this.count_ = count;
	}

	private void packBody() {
		setOutCursor(0);
		packByte((byte)4);
		packByte((byte)6);
		packInt(timestamp_);
		packByte((byte)6);
		packInt(count_);
		packByte((byte)6);
		packInt(flag_);
		packByte((byte)6);
		packInt(outFlag_);
	}

	public byte[] packData() {
		byte buf[] = new byte[size()];
		resetOutBuff(buf);
		packBody();
		return buf;
	}

	/**
	 * Reads in two stages. Timestamp and count must be present, meaning fcount of at least 2 and
	 * tag 6 for each, or it returns 3, 5, the PackException code or 7. After that, flag is read
	 * only when fcount is 3 or more, and outFlag only when it is 4 or more. Fields that are not
	 * read keep their earlier values; for example, fcount 3 sets timestamp, count and flag and
	 * returns 0.
	 */
	private int unpackBody(byte[] buf) {
		byte fcount;
		try {
			resetInBuff(buf);
			fcount = unpackByte();
			if (fcount < 2)
				return 3;
			if(unpackFieldType().baseType_ != 6)
				return 5;
			else 
				timestamp_ = unpackInt();
			if(unpackFieldType().baseType_ != 6)
				return 5;
			else 
				count_ = unpackInt();
		} catch (PackException e1) {
			e1.printStackTrace();
			return e1.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}
		if (fcount < 3)
			return 0;
		try {
			if(unpackFieldType().baseType_ != 6)
				return 5;
			else 
				flag_ = unpackInt();
			
			if (fcount < 4)
				return 0;
			
			if(unpackFieldType().baseType_ != 6)
				return 5;
			else 
				outFlag_ = unpackInt();
			
			return 0;
		} catch (PackException e1) {
			// the optional trailing fields may be cut off
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}
	}

	public int unpackData(byte[] buf) {
		return unpackBody(buf);
	}

	/**
	 * Fixed at 24 bytes regardless of the field values.
	 */
	public int size() {
		return 24;
	}
}
