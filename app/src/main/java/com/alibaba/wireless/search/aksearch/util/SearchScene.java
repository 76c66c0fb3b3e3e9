/*
 * Holds plain String constants for search scenes with no logic of its own, so callers must compare
 * values with equals against these constants.
 */
package com.alibaba.wireless.search.aksearch.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 搜索场景
 */
public class SearchScene {

    public static final String KEY = "searchScene";

    public static final String SEARCH_INPUT_GOODS = "goods";
    public static final String SEARCH_INPUT_INDUSTRY = "industry";
    public static final String SEARCH_INPUT_FACTORY = "factory";

    public static final String SEARCH_RESULT_OFFER = "search_result_offer";
    public static final String SEARCH_RESULT_LIVE = "search_result_live";

    public static final String SEARCH_INPUT_LIVE = "search_input_live";

    static {
        ReportUtil.addClassCallTime(-484987427);
    }
}
