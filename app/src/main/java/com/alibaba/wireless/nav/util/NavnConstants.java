/*
 * Shared limits and Intent extra keys for navigation; the key strings must match the literals
 * NTool uses for the same extras.
 */
package com.alibaba.wireless.nav.util;

/**
 * 定义一些常量
 */
public class NavnConstants {

    public static final int MAX_NAV_COUNT = 20;

    public static final int MAX_REDIRECT_COUNT= 20;

    public static final String NAV_COUNT = "nav_count";

    public static final String NAV_REDIRECT_COUNT = "nav_redirect_count";
    
    public static final String NAV_CHAIN = "nav_chain";

    public static final String NAV_URL = "nav_url";

    public static final String KEY_SKIP_NEXT_MAPPING = "key_skip_next_mapping";

    
    /**
     * NTool.getFullUrl skips this extra, like NAV_URL, when it rebuilds a URL's query.
     */
    public static final String INTENT_EXTRA_URL = "URL";

    public static final String FLAG_CALLBACK = "callback";

}
