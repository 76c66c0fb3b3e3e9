/*
 * Declares the event callbacks of a page-load monitor. The events cover app start and launch, the
 * page and sub-page lifecycle, and preload. They also cover whole-page and per-component data
 * loads from cache or network, view-cache and pre-render attempts, render, refresh and reload,
 * plus DX pre-render and component binding events. Page events are keyed by URL and component
 * events by name or id.
 */
package com.alibaba.wireless.performance.monitor;

public interface LoadMonitorModel {

    void onAppStart();
    void onLaunchInteractive();
    void onPageCreate(String url);
    void onPreLoadStarted(String url);
    /**
     * Component load events come in pairs for cache and network; success carries the loaded data
     * as a string, while failure and invalid data carry a message.
     */
    void onComponentCacheDataLoadStarted(String componentName);
    void onComponentDataLoadStarted(String componentName);
    void onComponentCacheDataLoadSucceed(String componentName, String data);
    void onComponentDataLoadSucceed(String componentName, String data);
    void onComponentCacheDataLoadFailed(String componentName, String msg);
    void onComponentDataLoadFailed(String componentName, String msg);
    void onComponentDataInvalid(String componentName, String msg);
    void onCacheDataLoadStarted(String url);
    void onDataLoadStarted(String url);
    void onCacheDataLoadSucceed(String url, String data);
    void onCacheDataSaved(String url);
    void onDataLoadSucceed(String url);
    void onDataLoadFailed(String url, String msg);
    void onRenderSucceed(String url);
    void onRefreshSucceed(String url);
    void onViewCacheStarted(String url);
    void onViewCacheHitSucceed(String url);
    void onViewCacheHitFailed(String url);
    void onViewCacheEnded(String url);
    void onPreRenderStarted(String url);
    void onPreRenderSucceed(String url);
    void onPreRenderFailed(String url);
    void onPreRenderHitStarted(String url);
    void onPreRenderHitSucceed(String url);
    void onPreRenderHitFailed(String url, String msg);
    void onPreRenderFinished(String url);
    void onPageResume(String url);
    void onPagePause(String url);
    void onSubPageCreate(String url);
    void onSubPageDestroy(String url);
    void onSubPageResume(String url);
    void onSubPagePause(String url);
    void onPageDestroy(String url);
    /**
     * Takes a ready Stage record, the string-map event built by Stage's constructors.
     */
    void collect(Stage stage);
    void loadFrom(String url);
    void loadTo(String url);

    void enableCollect(boolean enable);
    // dx 数据加载事件
    void onDXPreRenderStarted(String url);

    void onDXPreRendered(String url);

    void onDXPreRenderEnded(String url);
    // 组件化接口
    void onComponentBindDataStarted(String componentId);

    void onComponentNotifyChange(String componentId);

    void onReload(String url);
}
