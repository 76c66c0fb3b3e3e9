/*
 * Immutable structured-log entry that opens one login's full-link trace, holding the nick, the
 * per-login key, an extra string and the login time. It reports type "open_qap" and the app
 * version read at call time. LoginFullLinkUtil.accountLogin creates it with null extra, and
 * LoginOperationLogRecord step entries link to it because both build their keys the same way.
 */
package com.alibaba.mobileim.xplugin.fulllink.login;

import com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginOperationLog extends AbsStructuredLog {

    private final String userNick;
    private final String key;
    private final String extra;
    private final long timestamp;

    static {
        ReportUtil.addClassCallTime(-1217331290);
    }

    public LoginOperationLog(String userNick, String key, String extra, long time) {
        this.userNick = userNick;
        this.key = key;
        this.extra = extra;
        this.timestamp = time;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog#
     * getUserNick()
     */
    @Override
    public String getUserNick() {
        return this.userNick;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog#getKey
     * ()
     */
    @Override
    public String getKey() {
        // Gives e.g. "u1|loginappkey|u1_1000". The literal equals APP_KEY, which keeps this
        // identical to LoginOperationLogRecord.getKey for the same nick and key, so the two must
        // change together.
        return this.userNick+ "|loginappkey|" + key;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog#getExtra()
     */
    @Override
    public String getExtra() {
        return this.extra;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog#getTimeStamp
     * ()
     */
    @Override
    public long getTimeStamp() {
        return this.timestamp;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog#getAppVersion
     * ()
     */
    @Override
    public String getAppVersion() {
        // Read from build info on each call rather than stored at construction.
        return ApplicationBuildInfo.getAppVersionName();
    }

    /**
     * Shared with LoginOperationLogRecord so that step records use the same key segment and type
     * as this log.
     */
    public static final String APP_KEY = "loginappkey";
    public static final String TYPE = "open_qap";

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLog#getType()
     */
    @Override
    public String getType() {
        return TYPE;
    }

}
