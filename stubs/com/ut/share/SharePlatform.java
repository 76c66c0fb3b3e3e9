// Stand-in for the UT share SDK enum SharePlatform: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share;

import java.util.HashMap;
import java.util.Map;

public enum SharePlatform {
    SMS, WeixinPengyouquan, Wangxin, SelrovelChat, SelrovelShare, SelrovelActivity, Copy, SinaWeibo, Weixin, TencentWeibo, QZone;
    private final Map<String, Object> values = new HashMap<>();

    public Object getValue() {
        Object v = values.get("value");
        return v instanceof Object ? (Object) v : null;
    }
}
