/*
 * Encodes and decodes five fields, uid, fid, a return code byte, an onServer byte and a long
 * timestamp, in the PackData layout of a field-count byte followed by a type byte before each
 * value. uid and fid are stored converted by Base64Util.fetchEcodeLongUserId and decoded in their
 * getters. packData writes all five into a fixed 144-byte buffer; unpackData requires the first
 * three and reads the last two only when the count covers them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImRspEhelpChgSrvMode extends PackData implements ItfPacker {

    public static final int CMD_ID = android.R.attr.listViewStyle;

    private String uid_;
    private String fid_;
    private byte retcode_;
    /**
     * -1 and 0 are what getOnServer and getTimestamp report when the received message has too few
     * fields to carry these values.
     */
    private byte onServer_ = -1;
    private long timestamp_ = 0;

    static {
        ReportUtil.addClassCallTime(-1100172247);
        ReportUtil.addClassCallTime(717442489);
    }

    public int size() {
        return 144;
    }

    public String getUid() {
        return Base64Util.fetchDecodeLongUserId(uid_);
    }

    public void setUid(String uid) {
        this.uid_ = Base64Util.fetchEcodeLongUserId(uid);
    }

    public String getFid() {
        return Base64Util.fetchDecodeLongUserId(fid_);
    }

    public void setFid(String fid) {
        this.fid_ = Base64Util.fetchEcodeLongUserId(fid);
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
        packByte((byte) 5);
        packByte((byte) 64);
        // packString(value, 64, 0) here matches unpackString(64, 0) in unpackBody, so both sides
        // must change together.
        packString(uid_, 64, 0);
        packByte((byte) 64);
        packString(fid_, 64, 0);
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
            // The count must cover uid, fid and retcode; below 3 returns 3, and a wrong type byte
            // on any of them returns 5.
            if (n < 3)
                return 3;

            //uid
            if (unpackFieldType().baseType_ != 64) {
                return 5;
            }
            uid_ = unpackString(64, 0);

            //fid
            if (unpackFieldType().baseType_ != 64) {
                return 5;
            }
            fid_ = unpackString(64, 0);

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

        // A count of exactly 3 succeeds here, leaving onServer_ at -1 and timestamp_ at 0; a count
        // of 4 reads onServer_ but stops before the timestamp.
        if (n < 4)
            return 0;

        // Here a PackException still returns 0 and keeps whatever was read so far, while a wrong
        // type byte returns 5 and other exceptions 7.
        try {
            //onServer
            if (unpackFieldType().baseType_ != 2) {
                return 5;
            }
            onServer_ = unpackByte();

            if (n < 5)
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
