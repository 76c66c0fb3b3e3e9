/*
 * Pairs a per-group return code with a long group id and writes or reads them inside a caller's
 * PackData stream. The layout is a field count of 2, the int retcode behind type byte 6, and the
 * long id behind type byte 7. unpackData throws PackException on a short count or a wrong type
 * byte, and it skips any fields beyond the two it reads.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DelGroup {
    private int retcode_;
    private long groupId_;

    static {
        ReportUtil.addClassCallTime(-1109141142);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(long groupId) {
        this.groupId_ = groupId;
    }

    public void packData(PackData dl) {
        dl.packByte((byte) 2);
        dl.packByte((byte) 6);
        dl.packInt(this.retcode_);
        dl.packByte((byte) 7);
        dl.packLong(this.groupId_);
    }

    public void unpackData(PackData dl) throws PackException {
        byte len = dl.unpackByte();
        if (len < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (dl.unpackFieldType().baseType_ != 6) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
            this.retcode_ = dl.unpackInt();
            if (dl.unpackFieldType().baseType_ != 7) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.groupId_ = dl.unpackLong();
            // skip fields added by newer protocol versions
            int i = 2;
            while (i < len) {
                dl.peekField();
                i++;
            }
        }
    }

    public int size() {
        // The result is 15 bytes whatever the field values, since both fields are written at a
        // fixed width; CntRspDelgroup.size sums this per entry to size its buffer.
        return 15;
    }
}
