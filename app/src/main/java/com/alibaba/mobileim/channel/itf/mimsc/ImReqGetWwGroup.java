/*
 * A request carrying only a timestamp int; the native packData produces its bytes, and unpackData
 * returns 0 without reading its buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqGetWwGroup implements ItfPacker {
    public static final int CMD_ID = 0x02000006;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(822670029);
        ReportUtil.addClassCallTime(717442489);
    }

    @Override
    public native byte[] packData();

    public int getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    @Override
    public int unpackData(byte[] buf) {
        return 0;
    }
}
