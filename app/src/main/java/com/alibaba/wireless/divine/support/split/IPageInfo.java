/*
 * Getters for a page's activity name, fragment name and URL.
 */
package com.alibaba.wireless.divine.support.split;

public interface IPageInfo {
    String getActivityName();
    String getFragmentName();
    String getUrl();
}
