/*
 * Encodes and decodes a response made of a return code, a counted list of UserChggroup entries and
 * an int timestamp, over the PackData buffer this class extends. packData allocates size() bytes
 * and resets the output buffer. packBody then writes a field count of 3, the retcode, the list
 * header with its element count, each element's own encoding and the timestamp. unpackBody reads
 * the same sequence and builds a new list from the count it finds. Results come back as ints: 0 on
 * success, 3 or 5 for length or type mismatches, a PackException's code, or 7 for any other
 * exception.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class CntRspChggroup extends PackData implements ItfPacker {
    public static final int CMD_ID = android.R.attr.permissionGroup;

    private int retcode_;
    private ArrayList<UserChggroup> groupInfo_;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(139808025);
        ReportUtil.addClassCallTime(717442489);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public ArrayList<UserChggroup> getGroupInfo() {
        return this.groupInfo_;
    }

    public void setGroupInfo(ArrayList<UserChggroup> groupInfo) {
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
        // Starts from 17 fixed bytes and adds each element's own size; a null list adds nothing.
        int len = 17;
        if (this.groupInfo_ != null) {
            i = 0;
            while (i < this.groupInfo_.size()) {
                len += this.groupInfo_.get(i).size();
                i++;
            }
        }
        // Rounded up to a multiple of 8, so elements totalling 30 bytes turn 47 into 48.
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
        // A null list is written as a count of 0, which unpackBody reads back as an empty,
        // non-null list.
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
            // A count above 10485760 is rejected with code 3 before any list is allocated. A
            // negative count makes the ArrayList constructor throw IllegalArgumentException, which
            // the generic catch turns into 7.
            if (groupcount <= 10485760) {
                this.groupInfo_ = new ArrayList<>(groupcount);
                for (int i = 0; i < groupcount; i++) {
                    UserChggroup item = new UserChggroup();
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
