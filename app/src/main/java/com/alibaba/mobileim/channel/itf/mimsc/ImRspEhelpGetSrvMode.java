/*
 * Encodes and decodes four fields, uid, a return code byte, an onServer byte and a long timestamp,
 * in the PackData layout of a field-count byte followed by a type byte before each value. uid is
 * stored converted by Base64Util.fetchEcodeLongUserId and decoded by getUid. packData writes all
 * four into a fixed 80-byte buffer; unpackData requires uid and retcode and reads the other two
 * only when the field count covers them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspEhelpGetSrvMode extends PackData implements ItfPacker {

    public static final int CMD_ID = android.R.attr.spinnerStyle;

    private String uid_;
    private byte retcode_;
    /**
     * -1 and 0 remain as the reported values when the message carries too few fields for onServer
     * or timestamp.
     */
    private byte onServer_ = -1;
    private long timestamp_ = 0;

    static {
        ReportUtil.addClassCallTime(422867701);
        ReportUtil.addClassCallTime(717442489);
    }

    public int size() {
        return 80;
    }

    public String getUid() {
        return Base64Util.fetchDecodeLongUserId(uid_);
    }

    public void setUid(String uid) {
        this.uid_ = Base64Util.fetchEcodeLongUserId(uid);
    }

    public byte getRetcode() {
        return retcode_;
    }

    public void setRetcode(byte retcode) {
        this.retcode_ = retcode;
    }

    public byte getOnServer() {
        return onServer_;
    }

    public void setOnServer(byte onServer) {
        this.onServer_ = onServer;
    }

    public long getTimestamp() {
        return timestamp_;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp_ = timestamp;
    }

    private void packBody() {
        setOutCursor(0);
        packByte((byte) 4);
        packByte((byte) 64);
        // packString(uid_, 64, 0) matches unpackString(64, 0) in unpackBody, so the two must stay
        // in step.
        packString(uid_, 64, 0);
        packByte((byte) 2);
        packByte(retcode_);
        packByte((byte) 2);
        packByte(onServer_);
        packByte((byte) 8);
        packLong(timestamp_);
    }

    @Override
    public byte[] packData() {
        byte[] place = new byte[size()];
        resetOutBuff(place);
        packBody();
        return place;

    }

    private int unpackBody(byte[] buf) {
        int n;
        try {
            resetInBuff(buf);
            n = unpackByte(); //fieldNo
            // uid and retcode must be present; a count below 2 returns 3 and a wrong type byte on
            // either returns 5.
            if (n < 2)
                return 3;

            //uid
            if (unpackFieldType().baseType_ != 64) {
                return 5;
            }
            uid_ = unpackString(64, 0);

            //retcode
            if (unpackFieldType().baseType_ != 2) {
                return 5;
            }
            retcode_ = unpackByte();
        } catch (PackException e) {
            WxLog.e("WxSdk", e.getMessage(), e);
            return e.getErrcode();
        } catch (Exception e) {
            WxLog.e("WxSdk", e.getMessage(), e);
            return 7;
        }

        // A count of 2 succeeds with defaults for the rest; a count of 3 reads onServer_ and then
        // returns before the timestamp.
        if (n < 3)
            return 0;

        // A PackException in this block still ends in 0 with the fields read so far; a type
        // mismatch gives 5 and other exceptions give 7.
        try {
            //onServer
            if (unpackFieldType().baseType_ != 2) {
                return 5;
            }
            onServer_ = unpackByte();

            if (n < 4)
                return 0;

            //timeStamp
            if (unpackFieldType().baseType_ != 8) {
                return 5;
            }
            timestamp_ = unpackLong();
        } catch (PackException e) {
            // optional trailing fields: a pack error here still counts as success
        } catch (Exception e) {
            WxLog.e("WxSdk", e.getMessage(), e);
            return 7;
        }
        return 0;
    }

    @Override
    public int unpackData(byte[] buf) {
        return unpackBody(buf);
    }

}
