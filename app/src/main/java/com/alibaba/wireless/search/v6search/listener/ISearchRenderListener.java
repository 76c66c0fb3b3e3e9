/*
 * Declares eight no-argument callbacks in begin/end pairs for two network requests and two view
 * refreshes, passing no data.
 */
package com.alibaba.wireless.search.v6search.listener;

public interface ISearchRenderListener {


    //开始第一次网络请求
    void onFirstNetBegin();
    //结束第一次网络请求
    void onFirstNetEnd();

    //开始第二次网络请求
    void onSecondNetBegin();
    //结束第二次网络请求
    void onSecondNetEnd();

    void onViewFirstRefreshBegin();
    void onViewFirstRefreshEnd();

    void onViewSecondRefreshBegin();
    void onViewSecondRefreshEnd();
}
