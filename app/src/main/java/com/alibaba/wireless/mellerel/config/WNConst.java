/*
 * Shared constants: a default text encoding name, string keys for offer fields, integer values for
 * laying out the offer page, and a display title.
 */
package com.alibaba.wireless.mellerel.config;

public class WNConst {

    /**
     * The value is the standard Java charset name, so it can be passed wherever a charset name
     * string is accepted.
     */
    public static final String WN_DEFAULT_ENCODE = "UTF-8";

    /**
     * 货源字段定义
     */
    public static final String WN_OFFER_SORT_TYPE = "sortType";
    /**
     * The keys are plain strings, so a mistyped literal at a use site would compile silently;
     * referring to these constants avoids that.
     */
    public static final String WN_OFFER_TYPE = "offerType";
    public static final String WN_OFFER_TITLE = "title";
    public static final String WN_OFFER_CAT_ID = "catId";
    public static final String WN_OFFER_CAT_PID = "catPid";
    public static final String WN_OFFER_IS_USER_DEFINED = "isUserDefined";
    public static final String WN_OFFER_KEY_WORD = "keywords";
    public static final String WN_OFFER_MOBILE_OFFER_FILTER = "mobileOfferFilter";
    public static final String WN_OFFER_SCENE = "scene";

    /**
     * 货源页面视图定义
     */
    public static final int WN_OFFER_COLUMN_COUNT = 2;
    public static final int WN_OFFER_COLUMN_SPACE = 5;
    public static final int WN_OFFER_COLUMN_BOTTOM = 12;

    public static final int WN_OFFER_PAGE_OFFSET = 1;

    public static final int ITEM_COUNT_LIMIT = 10;

    /**
     * A user-facing Chinese label, unlike the key constants above.
     */
    public static final String WN_CARD_TITLE = "店铺名片";
}
