/*
 * Builds and parses a four-field body: maxRecords and flag as ints, a list of long biz ids, and a
 * long version. The constructor sets maxRecords to 20, flag to 0 and version to 0, while bizIds
 * stays null. packData sizes a buffer with size(), then packBody writes the count 4 followed by
 * tag-value pairs in that order. unpackBody reads the same order but stops early when fewer fields
 * are announced.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ImReqReadTimes extends PackData implements ItfPacker {
	public static final int CMD_ID = 0x01000211;
    private int maxRecords_;
    private int flag_;
    private ArrayList<Long> bizIds_;
    private long version_;

    static {
        ReportUtil.addClassCallTime(2000443212);
        ReportUtil.addClassCallTime(717442489);
    }

    public ImReqReadTimes() {
        this.maxRecords_ = 20;
        this.flag_ = 0;
        this.version_ = 0L;
    }

    public int getMaxRecords() {
        return this.maxRecords_;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords_ = maxRecords;
    }

    public int getFlag() {
        return this.flag_;
    }

    public void setFlag(int flag) {
        this.flag_ = flag;
    }

    public ArrayList<Long> getBizIds() {
        return this.bizIds_;
    }

    public void setBizIds(ArrayList<Long> bizIds) {
        this.bizIds_ = bizIds;
    }

    public long getVersion() {
        return this.version_;
    }

    public void setVersion(long version) {
        this.version_ = version;
    }

    /**
     * The base of 26 covers everything except the ids; the ids are added and the total is padded
     * to a multiple of 8. For example, three ids give 26 + 24 = 50, and 50 % 8 = 2, so 6 is added
     * for 56.
     */
    public int size() {
        int length = 26;

        if(this.bizIds_ != null) {
            // each id is packed as a long
            length += this.bizIds_.size() * 8;
        }

        int modnum = length % 8;

        if(modnum != 0) {
            length += 8 - modnum;
        }

        return length;
    }

	private void packBody() {
		setOutCursor(0);
		packByte((byte)4);
		packByte((byte)6);
		packInt(maxRecords_);
		packByte((byte)6);
		packInt(flag_);
		// Tag 80 opens the id list and is followed by an element tag byte; a null bizIds_ is
		// written as count 0 with no entries.
		packByte((byte)80);
		packByte((byte)6);
		if(bizIds_ == null) {
			packInt(0);
		} else {
				packInt(bizIds_.size());
				for(Long id : bizIds_) {
					packLong(id.longValue());
				}
			}
		packByte((byte)7);
		packLong(version_);
	}

	public byte[] packData() {
		byte buf[] = new byte[size()];
		resetOutBuff(buf);
		packBody();
		return buf;
	}

	/**
	 * Every field is optional by fcount; fcount 0 returns 0 with nothing read. A type mismatch
	 * gives 5, and any other exception, a PackException included, gives 7.
	 */
	private int unpackBody(byte[] buf) {
        try {
            this.resetInBuff(buf);
            byte fcount = this.unpackByte();
            // Each fcount check returns before the next field, so values that are not reached keep
            // what they held. For example, fcount 2 sets maxRecords and flag and leaves bizIds_
            // and version_ untouched.
            if(fcount < 1) {
                return 0;
            }

            if(this.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.maxRecords_ = this.unpackInt();
            if(fcount < 2) {
                return 0;
            }

            if(this.unpackFieldType().baseType_ != 6) {
                return 5;
            }

            this.flag_ = this.unpackInt();
            if(fcount < 3) {
                return 0;
            }

            if(this.unpackFieldType().baseType_ != 80) {
                return 5;
            }

            int count = this.unpackInt();
            // Caps the list at 10485760 entries; a negative count makes the ArrayList constructor
            // throw IllegalArgumentException, which also ends in 7.
            if(count > 10485760) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            this.bizIds_ = new ArrayList<Long>(count);

            for(int i = 0; i < count; ++i) {
                Long value_ = new Long(this.unpackLong());
                this.bizIds_.add(value_);
            }

            if(fcount < 4) {
                return 0;
            }

            if(this.unpackFieldType().baseType_ != 7) {
                return 5;
            }

            this.version_ = this.unpackLong();
            return 0;
        } catch (PackException packException) {
            return 7;
        } catch (Exception exception) {
            exception.printStackTrace();
            return 7;
        }
    }

	public int unpackData(byte[] buf) {
		return unpackBody(buf);
	}
}
