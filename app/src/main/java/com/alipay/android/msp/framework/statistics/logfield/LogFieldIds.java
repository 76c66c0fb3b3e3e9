/*
 * Emits the ids field: tid, utdid, user id, the session id cached under the default bizId, and the
 * joined IMSI and IMEI value.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.cache.StatisticCache;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

public class LogFieldIds extends LogField {

    private String tid;
    private String utdid;
    private String mUserId;
    private String mImsiAndImei;

    public LogFieldIds() {
        super("ids");
    }

    @Override
    public String format() {
        // Fills a missing user id from the wallet on the first format and keeps it for later
        // calls.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = PhoneCashierMspEngine.getMspWallet().getUserId();
        }

        // -1 equals StatisticCache.BIZ_ID_DEFAULT. A missing or non-string session id comes back
        // as null and is written as "-".
        String aggEntryId = StatisticCache.getString(-1, StatisticCache.KEY_SESSION_ID);

        return super.format(tid, utdid, mUserId, aggEntryId, mImsiAndImei);
    }

    @Override
    public String getDefault() {
        return super.getDefault(5);
    }

    public String getTid() {
        return super.getValue(tid);
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUtdid() {
        return super.getValue(utdid);
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setImsiAndImei(String imsi, String imei) {
        // Joins the two values with "|"; for example, "a" and "b" give "a|b".
        this.mImsiAndImei = imsi + "|" + imei;
    }

	@Override
	public String getPrefix() {
		return "";
	}

}
