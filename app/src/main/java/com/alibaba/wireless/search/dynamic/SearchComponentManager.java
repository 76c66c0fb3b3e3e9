/*
 * Static entry point for search setup; the private constructor blocks instances, and init only
 * calls SearchConfig.init.
 */
package com.alibaba.wireless.search.dynamic;

import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 搜索组件统一管理器，主要是业务功能点的初始化
 */
public class SearchComponentManager {

    static {
        ReportUtil.addClassCallTime(-1111606113);
    }

    private SearchComponentManager() {

    }


    public static void init() {
        SearchConfig.init();
    }


}
