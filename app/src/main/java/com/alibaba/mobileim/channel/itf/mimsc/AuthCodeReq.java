/*
 * Holds a session id, an auth code and a mode for an auth-code request; the byte encoding lives in
 * the native packData and unpackData, and the setters only store values.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthCodeReq implements ItfPacker
{
    private String sessionId_;
    private String authCode_;
    /**
     * Mode stays 0 unless setMode is called.
     */
    private byte mode_ = 0;

    static {
        ReportUtil.addClassCallTime(-1964195661);
        ReportUtil.addClassCallTime(717442489);
    }

    public native byte[] packData();

    public native int unpackData(byte[] buffer);

    public String getSessionId() {
        return sessionId_;
    }

    public void setSessionId(String sessionId) {
        this.sessionId_ = sessionId;
    }

    public void setAuthCode(String authCode_) {
        this.authCode_ = authCode_;
    }

    public void setMode(byte mode) {
        this.mode_ = mode;
    }
}
