package com.alibaba.wireless.search.aksearch.inputpage.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * A hot-keyword entry that is valid only inside a server-time window and only when both pwd and
 * url are set.
 */
public class SpaceXHotKeywordModel {
    private static transient ISurgeon $surgeonFlag;
    public String pwd;

    public long startTime;
    public long endTime;
    public String url;

    /**
     * Matches when the server time lies strictly between startTime and endTime,
     * pwd and url are set, and pwd equals the given object's string form.
     */
    @Override
    public boolean equals(Object o) {
        // Compares against an arbitrary object's toString and ignores the fields of o, so passing
        // null throws.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            long serverTime = TimeStampManager.getServerTime();
            // Both ends are exclusive: a server time of 100 with startTime 100 gives false;
            // endTime 0 gives false for any server time.
            return serverTime > this.startTime &&
                    serverTime < this.endTime &&
                    !TextUtils.isEmpty(pwd) &&
                    !TextUtils.isEmpty(url) &&
                    pwd.equals(o.toString());
        }
        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
    }
}
