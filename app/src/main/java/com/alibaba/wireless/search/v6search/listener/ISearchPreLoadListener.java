/*
 * Declares two no-argument callbacks plus the shared int constant PRE_LOAD_NUM.
 */
package com.alibaba.wireless.search.v6search.listener;

public interface ISearchPreLoadListener {
    /**
     *  预加载用到的缓冲区间
     */
    int PRE_LOAD_NUM=2;
    void preLoadMore();
    void preLoadFinished();
}
