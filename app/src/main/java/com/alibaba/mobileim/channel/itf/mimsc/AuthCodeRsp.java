/*
 * Receives a session id and an auth code through the native unpackData; only the session id is
 * exposed in Java, and packData is native as well.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthCodeRsp implements ItfPacker
{
    private String sessionId_;
    private String authCode_;

    static {
        ReportUtil.addClassCallTime(-1964195228);
        ReportUtil.addClassCallTime(717442489);
    }

    public native byte[] packData();

    public native int unpackData(byte[] buffer);

    public String getSessionId() {
        return sessionId_;
    }
}
