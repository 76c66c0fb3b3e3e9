/*
 * Answers whether the current user falls into a given UT A/B test bucket. It activates an
 * experiment, reads one variation value and compares it with the value the caller expects. The
 * goods-selection helper fixes the experiment coordinates to the UGC publish component.
 */
package com.taobao.taopai.business.unipublish.util;

import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;

/**
 * @Deprecated
 * onion发布 ABTest相关
 */
@Deprecated
public class OnionAbTest {
    public static final String ABTEST_UGC_PUBLISH = "ugc_publish";
    public static final String ABTEST_ONION_GOODS_SELECT_MODULE = "goods_select";
    public static final String ABTEST_ONION_GOODS_SELECT_VAL_KEY = "show_strategy";

    /**
     * When no variation set or no named variation comes back, the result falls back to whether
     * hitValue equals defaultValue, so passing the same string for both counts as a hit by
     * default.
     */
    public static boolean isHitAbTest(String module, String moduleName, String valueName, String hitValue, String defaultValue) {
        VariationSet variationSet = UTABTest.activate(module, moduleName);
        if (variationSet == null) {
            return TextUtils.equals(hitValue, defaultValue);
        }

        Variation variation = variationSet.getVariation(valueName);
        if (variation == null) {
            return TextUtils.equals(hitValue, defaultValue);
        }

        // defaultValue is the fallback text for the variation; TextUtils.equals treats two nulls
        // as equal, and variation value "B" with hitValue "B" gives true.
        return TextUtils.equals(hitValue, variation.getValueAsString(defaultValue));
    }

    /**
     * 橙子发布，选择商品组件策略ABTest
     * @param hitValue abtest结果
     * @param defaultValue 默认结果
     * @return    true:命中; false:未命中
     */
    public static boolean isHitGoodsSelectAbTest(String hitValue, String defaultValue) {
        return isHitAbTest(ABTEST_UGC_PUBLISH, ABTEST_ONION_GOODS_SELECT_MODULE, ABTEST_ONION_GOODS_SELECT_VAL_KEY, hitValue, defaultValue);
    }
}
