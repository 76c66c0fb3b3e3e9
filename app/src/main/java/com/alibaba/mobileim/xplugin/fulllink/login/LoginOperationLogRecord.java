/*
 * Immutable step entry of a login trace that holds the nick, the per-login key and a JSON record
 * string built by LoginFullLinkUtil. It borrows APP_KEY and TYPE from LoginOperationLog so that
 * its key and type match the parent log entry.
 */
package com.alibaba.mobileim.xplugin.fulllink.login;

import com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLogRecord;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginOperationLogRecord extends AbsStructuredLogRecord {

    private final String record;
    private final String userNick;
    private final String key;

    static {
        ReportUtil.addClassCallTime(-1754561641);
    }

    public LoginOperationLogRecord(String userNick, String key, String record) {
        this.userNick = userNick;
        this.key = key;
        this.record = record;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLogRecord#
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
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLogRecord#getRecord
     * ()
     */
    @Override
    public String getRecord() {
        return this.record;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLogRecord#getKey
     * ()
     */
    @Override
    public String getKey() {
        // Same format as LoginOperationLog.getKey, e.g. "u1|loginappkey|u1_1000". A null key
        // becomes the text "null" here, so records made before accountLogin end in "|null".
        return this.userNick + "|" + LoginOperationLog.APP_KEY + "|" + key;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.mobileim.fulllink.structuredlog.AbsStructuredLogRecord#getType
     * ()
     */
    @Override
    public String getType() {
        // Uses the parent log's type, so both kinds of entry are filed under "open_qap".
        return LoginOperationLog.TYPE;
    }

}
