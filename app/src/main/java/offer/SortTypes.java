/*
 * Converts sort keys such as "timedown" to the integer codes 0 to 3, and converts codes back to
 * keys. Both directions ask the ISurgeon dispatcher first and use the local mapping only when it
 * declines.
 */
package offer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Offer 排序类型
 *
 */
public final class SortTypes {
    private static transient ISurgeon $surgeonFlag;

    // 0-综合排序 1-时间倒序 2-销量优先 3-价格排序
    private static final int TYPE_WANGPU = 0, TYPE_TIME_DECREASE = 1, TYPE_TRADENUM_DECREASE = 2, TYPE_PRICE = 3;

    public static int parseSortType(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{key});
        }
        // Null or empty keys give code 0, and so does any unrecognised key, such as
        // "wangpu_score", at the final return.
        if (TextUtils.isEmpty(key)) {
            return TYPE_WANGPU;
        }
        if (TextUtils.equals("timedown", key)) {
            return 1;
        }
        if (TextUtils.equals("tradenumdown", key)) {
            return 2;
        }
        // Both price directions collapse to 3, so sortTypeName(parseSortType("pricedown")) yields
        // "priceup".
        if (TextUtils.equals("priceup", key) || TextUtils.equals("pricedown", key)) {
            return 3;
        }
        return 0;
    }

    /**
     * 转换排序类型
     *
     * @param htmlSorttype 搜索排序
     * @return sortName
     */
    public static String sortTypeName(int htmlSorttype) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{htmlSorttype});
        }
        if (htmlSorttype == TYPE_WANGPU) {
            return "wangpu_score";
        } else if (htmlSorttype == TYPE_TIME_DECREASE) {
            return "timedown";
        } else if (htmlSorttype == TYPE_TRADENUM_DECREASE) {
            return "tradenumdown";
        } else if (htmlSorttype == TYPE_PRICE) {
            return "priceup";
        }
        // Codes outside 0 to 3, for example -1 or 4, return null.
        return null;
    }
}
