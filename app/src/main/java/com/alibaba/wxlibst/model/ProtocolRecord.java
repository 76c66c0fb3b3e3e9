/*
 * Base for logged protocol packets, holding the direction, sequence id and millisecond timestamp
 * shared by each subtype, whose toString must describe the record.
 */
package com.alibaba.wxlibst.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * IM/TCMS相关协议的基类
 */
public abstract class ProtocolRecord {
    private boolean isSend;
    private long seqId;
    private long time;

    /**
     * Each record gets its own formatter, using the default locale and time zone. It prints the
     * date digits run together, then a dash and the time of day.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.getDefault());

    static {
        ReportUtil.addClassCallTime(-1084519206);
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    abstract public String toString();
}
