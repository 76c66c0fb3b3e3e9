/*
 * A request holding a flag that defaults to 2 and a ReadTimes value that defaults to a new
 * instance; packData is native, and unpackData returns 0 without reading its buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImReqMessageRead implements ItfPacker {
    public static final int CMD_ID = 0x01000212;
    private int flag_ = 2;
    private ReadTimes readTimes_ = new ReadTimes();

    static {
        ReportUtil.addClassCallTime(-539267271);
        ReportUtil.addClassCallTime(717442489);
    }

    @Override
    public native byte[] packData() ;

    public int getFlag() {
        return this.flag_;
    }

    public void setFlag(int flag) {
        this.flag_ = flag;
    }

    public ReadTimes getReadTimes() {
        return this.readTimes_;
    }

    /**
     * Stores the given reference as is, so passing null replaces the default instance.
     */
    public void setReadTimes(ReadTimes types) {
        this.readTimes_ = types;
    }

    @Override
    public int unpackData(byte[] buf) {
        return 0;
    }
}
