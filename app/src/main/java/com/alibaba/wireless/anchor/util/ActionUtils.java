/*
 * Collects string keys for passing live-room parameters, host page URLs, stream options and login
 * state between components. The class holds only constants and a static initializer, so each key
 * matters only through its string value.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.belrevia.Dog;

public class ActionUtils {

    public static final String LIVE_PARAMS = "live_params";
    public static final String TBLIVE_HOST_LIVEDATA_URL = "TBLIVE_HOST_LIVEDATA_URL";
    public static final String TBLIVE_HOST_ADVICE_URL = "TBLIVE_HOST_ADVICE_URL";
    public static final String TBLIVE_HOST_PROFILEPAGE_URL = "TBLIVE_HOST_PROFILEPAGE_URL";
    public static final String TBLIVE_HOST_COOPERATION_URL = "TBLIVE_HOST_COOPERATION_URL";
    public static final String USE_720 = "use_720";
    public static final String INPUT_STREAM_URL = "input_stream_url";
    public static final String LIVE_ID = "live_id";

    public static final String FROM_ANCHOR_STATION = "from_anchor_station";

    /**
     * The value is is_self_live, without the tblive prefix that the constant name carries, so
     * search for the value rather than the name when tracing this key.
     */
    public static final String TBLIVE_IS_SELF_LIVE = "is_self_live";

    public static final String TBLIVE_MY_PAGE_LOGIN_CHANGED = "my_page_login_changed";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
