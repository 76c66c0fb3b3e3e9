/*
 * Encodes and decodes a response holding a return code, a counted list of DelGroup results and an
 * int timestamp, using the inherited PackData buffer. packData sizes the array with size(), and
 * packBody writes a field count of 3, the retcode, a list header with the element count, each
 * DelGroup through its own packData, and the timestamp. unpackBody checks each type byte in that
 * same order and has every new DelGroup read from this object's cursor. It returns 0 on success; 3
 * or 5 on a bad count or type; the code of a PackException; or 7 for anything else.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CntRspDelgroup extends PackData implements ItfPacker {
    public static final int CMD_ID = android.R.attr.sharedUserId;

    private int retcode_;
    private List<DelGroup> groupInfo_;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(-636746928);
        ReportUtil.addClassCallTime(717442489);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public List<DelGroup> getGroupInfo() {
        return this.groupInfo_;
    }

    public void setGroupInfo(List<DelGroup> groupInfo) {
        this.groupInfo_ = groupInfo;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public int size() {
        int i;
        // Starts from 17 fixed bytes and adds every entry's size; since DelGroup.size() is always
        // 15, two entries give 47.
        int len = 17;
        if (this.groupInfo_ != null) {
            i = 0;
            while (i < this.groupInfo_.size()) {
                len += this.groupInfo_.get(i).size();
                i++;
            }
        }
        // Padding to the next multiple of 8 turns that 47 into 48, and leaves a length that is
        // already a multiple unchanged.
        if (len % 8 != 0) {
            return len + (8 - (len % 8));
        }
        return len;
    }

    private void packBody() {
        setOutCursor(0);
        packByte((byte) 3);
        packByte((byte) 6);
        packInt(this.retcode_);
        packByte((byte) 80);
        packByte((byte) 9);
        // With no list set, a count of 0 is written, so decoding the result yields an empty list
        // rather than null.
        if (this.groupInfo_ == null) {
            packInt(0);
        } else {
            packInt(this.groupInfo_.size());
            int i = 0;
            while (i < this.groupInfo_.size()) {
                this.groupInfo_.get(i).packData(this);
                i++;
            }
        }
        packByte((byte) 6);
        packInt(this.timestamp_);
    }

    @Override
    public byte[] packData() {
        byte[] b = new byte[size()];
        resetOutBuff(b);
        packBody();
        return b;
    }

    private int unpackBody(byte[] data) {
        try {
            resetInBuff(data);
            byte len = unpackByte();
            if (len < (byte) 3) {
                return 3;
            }
            if (unpackFieldType().baseType_ != (byte) 6) {
                return 5;
            }
            this.retcode_ = unpackInt();
            if (unpackFieldType().baseType_ != (byte) 80) {
                return 5;
            }
            int groupcount = unpackInt();
            // Counts above 10485760 are refused with code 3 before allocation. A negative count
            // fails inside the ArrayList constructor and comes back as 7 through the generic
            // catch.
            if (groupcount <= 10485760) {
                this.groupInfo_ = new ArrayList<>(groupcount);
                for (int i = 0; i < groupcount; i++) {
                    DelGroup item = new DelGroup();
                    item.unpackData(this);
                    this.groupInfo_.add(item);
                }
                if (unpackFieldType().baseType_ != (byte) 6) {
                    return 5;
                }
                this.timestamp_ = unpackInt();
                return 0;
            }
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } catch (PackException e) {
            e.printStackTrace();
            return e.getErrcode();
        } catch (Exception e2) {
            e2.printStackTrace();
            return 7;
        }
    }

    public int unpackData(byte[] data) {
        return unpackBody(data);
    }
}
