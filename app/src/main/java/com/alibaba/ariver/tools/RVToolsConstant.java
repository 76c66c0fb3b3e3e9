/*
 * Holds the shared keys, config names, log-tag prefix and link-group lifetime used by the tools
 * startup code. The nested StartParam class groups the keys written into a start bundle's params.
 */
package com.alibaba.ariver.tools;

import com.alibaba.wireless.belrevia.Dog;

public class RVToolsConstant {
    public static final String LOG_TAG_PREFIX = "RVTools_";
    //ide 连接通道有效期
    public static final long LINK_GROUP_EXPIRED_TIME_IN_MILLS = 15 * 60 * 1000;

    //预览二维码启动
    public static final String RVTOOLS_PARAM_LINK_GROUP = "RVTools_linkGroup";
    public static final String RVTOOLS_KEY_OFFLINE_MODE = "rvtoolsEnableOfflineMode";
    /**
     * RVTools reads this config name for the offline channel, accepting either a boolean or a
     * "true"/"false" string.
     */
    public static final String RVTOOLS_OFFLINE_MODE = "ta_rvtools_offline_mode";
    /**
     * Start-param key that holds the hash part of the app's start URL.
     */
    public static final String RVTOOLS_FIRST_SCREENT="firstScreen";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public static final class StartParam {
        public static final String ASSOCIATE_URL_FOR_RESPONSE_HEADER = "RVToolsAssociateUrlForResponseHeader";
        public static final String DISPATCH_BLANK_SCREEN_EVENT = "RVToolsDispatchBlankScreenEvent";
        /**
         * Stored in milliseconds, measured with SystemClock.elapsedRealtime.
         */
        public static final String RVTOOLS_INIT_COST_TIME = "RVToolsInitCostTime";

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }
    }

    public static final String GET_WEBSOCKET_SERVER_ADDR_URL = "http://jsapi.gateway.example:9999/ry";
    /** The start param that carries the tools server's web socket URL to the tools manager. */
    public static final String WEB_SOCKET_URL = "RVToolsWebSocketUrl";
}
