package com.alibaba.wireless.newsearch.result.view.filter;

/**
 * 新版筛选接口类型
 */
public enum FilterType {
    /**
     *  顶部类目筛选
     */
    SN_FILTER,
    /**
     * 右边栏筛选切换口类型
     */
    RIGHT_FILTER,
}
