/*
 * Callback contract to request loading items ahead and report completion.
 */
package com.alibaba.wireless.v5.v6search.listener;

public interface ISearchPreLoadListener {

    static final int PRE_LOAD_NUM = 2;//预加载个数

    void preLoadMore();

    void preLoadFinished();
}
