/*
 * A request with no fields whose bytes come entirely from the native packData; unpackData returns
 * 0 and ignores its buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqGetLogonInfo implements ItfPacker {
    public static final int CMD_ID = 0x04000001;

    static {
        ReportUtil.addClassCallTime(203690815);
        ReportUtil.addClassCallTime(717442489);
    }

    @Override
    public native byte[] packData();

    @Override
    public int unpackData(byte[] buf) {
        return 0;
    }
}
