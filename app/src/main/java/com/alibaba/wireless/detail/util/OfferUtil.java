/*
 * Groups fixed string constants with no behavior: a tag, three scene values and four offer type
 * codes, each public static final so callers share one value.
 */
package com.alibaba.wireless.detail.util;

public class OfferUtil {
    public static final String BIZ_TAG = "OfferDetailActivity";

    public static final String SCENE_RESERVE = "reserve";
    public static final String SCENE_ORDER = "order";
    public static final String SCENE_DISTRIBUTION = "distribution";

    public static final String OFFER_TYPE_BOTH = "BOTH";
    public static final String TYPE_DX = "consign";
    public static final String OFFER_TYPE_TAO = "THY";
    public static final String OFFER_TYPE_WG = "WG";
}
