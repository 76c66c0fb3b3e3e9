/*
 * A request with no fields: the native packData supplies all the bytes, while unpackData returns 0
 * without touching its buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqGetServerTime implements ItfPacker {
    public static final int CMD_ID = 0x01000215;

    static {
        ReportUtil.addClassCallTime(931594914);
        ReportUtil.addClassCallTime(717442489);
    }

    @Override
    public native byte[] packData();

    @Override
    public int unpackData(byte[] buf) {
        return 0;
    }

}
