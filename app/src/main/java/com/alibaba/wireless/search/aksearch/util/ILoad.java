/*
 * Callbacks for the lifecycle of one page visit: entry and exit, page id, load and preload
 * outcomes, and render milestones from init to interactive.
 */
package com.alibaba.wireless.search.aksearch.util;

public interface ILoad {
    public void onPageIn(String url);
    public void onPageId(String pageId);
    public void onLoadStart();
    public void onLoadSucceed();
    public void onLoadFailed();
    public void onPreLoadStart();
    public void onPreLoadSucceed();
    public void onPreLoadFailed();
    public void onPageInit();
    public void onPageDrawStart();
    public void onUserVisible();
    public void onUserInteractive();
    public void onPageOut();
}
