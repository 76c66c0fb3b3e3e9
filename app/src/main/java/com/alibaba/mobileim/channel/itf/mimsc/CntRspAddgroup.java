/*
 * Encodes and decodes a response made of a return code, one UserGroup and an int timestamp, using
 * the PackData buffer methods this class inherits. packData sizes a byte array with size(), makes
 * it the output buffer and writes a field count of 3, then each field behind its type byte.
 * unpackData reads the same layout back from an input buffer. Decoding reports its outcome as an
 * int: 0 on success, 3 for a short field count, 5 for a type byte that does not match, a
 * PackException's own code, or 7 for any other exception.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntRspAddgroup extends PackData implements ItfPacker {
    public static final int CMD_ID = 0x201000B;

    private int retcode_;
    /**
     * Starts as an empty UserGroup so size() and packData can run before setGroupInfo is called;
     * setting it to null would make both throw.
     */
    private UserGroup groupInfo_ = new UserGroup();
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(1608219770);
        ReportUtil.addClassCallTime(717442489);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public UserGroup getGroupInfo() {
        return this.groupInfo_;
    }

    public void setGroupInfo(UserGroup groupInfo) {
        this.groupInfo_ = groupInfo;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public int size() {
        // The fixed 12 bytes plus the group's own size are rounded up to a multiple of 8. For
        // example, a 21-byte group gives 33, which is padded to 40, while a 20-byte group gives
        // exactly 32.
        int len = 12 + this.groupInfo_.size();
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
        packByte((byte) 9);
        this.groupInfo_.packData(this);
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
            if (unpackFieldType().baseType_ != (byte) 9) {
                return 5;
            }
            // The nested group reads from this object's own input buffer and cursor, so it has to
            // be decoded at this point, between the retcode and the timestamp.
            this.groupInfo_ = new UserGroup();
            this.groupInfo_.unpackData(this);
            if (unpackFieldType().baseType_ != (byte) 6) {
                return 5;
            }
            this.timestamp_ = unpackInt();
            return 0;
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
