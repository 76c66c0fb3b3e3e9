/*
 * Gathers constants shared across the store screens: a default text encoding, an item limit, the
 * query-parameter names for offer searches, and the grid layout numbers for the offer list.
 */
package com.alibaba.wireless.winport.config;

public class WNConst {

    public static final String WN_DEFAULT_ENCODE = "UTF-8";

    public static final int ITEM_COUNT_LIMIT = 10;

    public static final String WN_OFFER_TITLE = "title";
    public static final String WN_OFFER_CAT_ID = "catId";
    public static final String WN_OFFER_CAT_PID = "catPid";
    public static final String WN_OFFER_TYPE = "offerType";
    public static final String WN_OFFER_IS_USER_DEFINED = "isUserDefined";
    public static final String WN_OFFER_SORT_TYPE = "sortType";
    public static final String WN_OFFER_SCENE = "scene";
    public static final String WN_OFFER_MOBILE_OFFER_FILTER = "mobileOfferFilter";
    public static final String WN_OFFER_KEY_WORD = "keywords";

    /**
     * Used as the span count of the offer list's grid layout.
     */
    public static final int WN_OFFER_COLUMN_COUNT = 2;
    public static final int WN_OFFER_COLUMN_SPACE = 5;
    public static final int WN_OFFER_COLUMN_BOTTOM = 12;
    /**
     * Page numbering starts at 1, and WNOfferFragment compares a result's page to this value to
     * decide whether to clear its list before appending.
     */
    public static final int WN_OFFER_PAGE_OFFSET = 1;

    public static final String WN_CARD_TITLE = "店铺名片";
}
