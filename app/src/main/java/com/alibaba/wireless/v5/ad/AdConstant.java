/*
 * Groups string IDs for public ad slots, three string keys, and numeric action and dialog codes,
 * all as static constants with no logic.
 */
package com.alibaba.wireless.v5.ad;

public class AdConstant {
    // 广告的栏位（如逛首页广告）请基于部门区分。
    public static final String PUBLIC_AD_HOME = "1";
    /**
     * Slot IDs are strings, so callers must compare them with equals rather than ==.
     */
    public static final String PUBLIC_AD_TEXT = "2";
    public static final String PUBLIC_AD_PIC = "3";
    public static final String PUBLIC_AD_DLG = "4";
    public static final String PUBLIC_AD_ALI_TEXT = "5";
    
    public static final String PRE_HAS_CLOSED = "public_ad_closed";

    public static final String PUBLIC_AD_PRE = "public_ad";
    public static final String PUBLIC_AD_PRE_TIME = "public_ad_time";
    
    /**
     * The ACTIONT and ACTIONM groups both reuse 1 and 2, so a value alone does not show which
     * group it came from.
     */
    public static final long ACTIONT_CLI = 1;
    public static final long ACTIONT_SHA = 2;
    
    public static final long ACTIONM_NAV = 1;
    public static final long ACTIONM_POP = 2;
    public static final long ACTIONM_FLOAT = 3;
    
    /**
     * These two codes are int, unlike the long action codes above.
     */
    public static final int DLG_RES = 1;
    public static final int DLG_POP = 2;
}
