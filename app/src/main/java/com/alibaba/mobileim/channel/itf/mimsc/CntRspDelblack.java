/*
 * Carries a response with a return code, one id string and an int timestamp. unpackData is
 * declared native and packData returns null, so the Java side only holds and exposes the values.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CntRspDelblack implements ItfPacker {
    public static final int CMD_ID = 33619978;

    private int retcode_;
    private String blackId_;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(-641557296);
        ReportUtil.addClassCallTime(717442489);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public String getBlackId() {
        // Every read passes the stored id through Base64Util.fetchDecodeLongUserId, while
        // setBlackId stores its argument unchanged.
        return Base64Util.fetchDecodeLongUserId(this.blackId_);
    }

    public void setBlackId(String blackId) {
        this.blackId_ = blackId;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public byte[] packData() {
        return null;
    }

    public native int unpackData(byte[] data);
}
