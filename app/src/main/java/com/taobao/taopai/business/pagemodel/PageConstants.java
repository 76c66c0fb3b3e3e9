/*
 * Shared string constants: a log tag, a key named page_input, "1" and "0" as true and false flag
 * values, and the three filter bar types category, filter and order_by.
 */
package com.taobao.taopai.business.pagemodel;

import com.alibaba.wireless.belrevia.Dog;

public class PageConstants {

    public static final String LOG_TAG = "taopai_biz_router";

    public static final String KEY_PAGE_INPUT = "page_input";

    public static final String PARAM_TRUE = "1";

    public static final String PARAM_FALSE = "0";

    // FilterBar type
    public static final String FILTER_BAR_TYPE_CATEGORY = "category";
    public static final String FILTER_BAR_TYPE_FILTER = "filter";
    public static final String FILTER_BAR_TYPE_ORDER_BY = "order_by";

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
}
