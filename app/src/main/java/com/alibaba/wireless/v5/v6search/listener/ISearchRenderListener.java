/*
 * Callback contract with begin and end methods for two network phases and two view refresh phases.
 */
package com.alibaba.wireless.v5.v6search.listener;

public interface ISearchRenderListener {
    void onFirstNetBegin();

    void onFirstNetEnd();

    void onSecondNetBegin();

    void onSecondNetEnd();

    void onViewFirstRefreshBegin();

    void onViewFirstRefreshEnd();

    void onViewSecondRefreshBegin();

    void onViewSecondRefreshEnd();
}
