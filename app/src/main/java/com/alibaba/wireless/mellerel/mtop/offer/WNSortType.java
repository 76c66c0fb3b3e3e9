/*
 * Translates between the sort-type strings sent with offer queries and the indexes 0 to 3 that
 * select them. Both directions are plain if-chains. The mapping is not symmetric: both price
 * strings map to index 3, while index 3 maps back only to "priceup".
 */
package com.alibaba.wireless.mellerel.mtop.offer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNSortType {
    private static transient ISurgeon $surgeonFlag;
    public static final String WANG_PU_SCORE = "wangpu_score";
    public static final String TIME_DOWN = "timedown";
    public static final String TRADE_NUM_DOWN = "tradenumdown";
    public static final String PRICE_DOWN = "pricedown";
    public static final String PRICE_UP = "priceup";

    public static final int INDEX_WANG_PU_SCORE = 0;
    public static final int INDEX_TIME_DOWN = 1;
    public static final int INDEX_TRADE_NUM_DOWN = 2;
    public static final int INDEX_PRICE = 3;

    private WNSortType() {

    }

    /**
     * 根据index获取type
     */
    public static String getSortTypeWithIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{index});
        }
        // Any index outside 0 to 3 falls through to null, so callers must handle a missing type.
        if (index == INDEX_WANG_PU_SCORE) {
            return WANG_PU_SCORE;
        } else if (index == INDEX_TIME_DOWN) {
            return TIME_DOWN;
        } else if (index == INDEX_TRADE_NUM_DOWN) {
            return TRADE_NUM_DOWN;
        } else if (index == INDEX_PRICE) {
            return PRICE_UP;
        } else {
            return null;
        }
    }

    /**
     * 根据type获取index
     */
    public static int getSortIndexWithType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{type});
        }
        // Null input, empty input and any unrecognized string all give index 0. For example,
        // "pricedown" gives 3, and getSortTypeWithIndex(3) then returns "priceup" rather than
        // "pricedown".
        if (TextUtils.isEmpty(type)) {
            return INDEX_WANG_PU_SCORE;
        } else if (TextUtils.equals(TIME_DOWN, type)) {
            return INDEX_TIME_DOWN;
        } else if (TextUtils.equals(TRADE_NUM_DOWN, type)) {
            return INDEX_TRADE_NUM_DOWN;
        } else if (TextUtils.equals(PRICE_UP, type) || TextUtils.equals(PRICE_DOWN, type)) {
            return INDEX_PRICE;
        }
        return INDEX_WANG_PU_SCORE;
    }
}
