/*
 * Four on/off switches, prefetch, pre-render, view cache and filter refresh, that each experiment
 * group answers.
 */
package com.alibaba.wireless.search.aksearch.resultpage.ab;

public interface ISearchResultOptGroup {
    boolean isPrefetch();
    boolean isPreRender();
    boolean isViewCache();
    boolean isFilterRefresh();
}
