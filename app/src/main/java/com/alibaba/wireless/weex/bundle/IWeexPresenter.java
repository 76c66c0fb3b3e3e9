/*
 * Declares the presenter contract for a Weex page, joining the render callbacks and lifecycle
 * hooks with accessors for the page URL, bundle URL, Weex URL, template, initial data, custom
 * options, protocol processor and degrade handler. Rendering starts through renderByProcessor,
 * which takes the URL, a force-refresh flag and a processor callback. A first-screen data prefetch
 * can be created with a failure callback and fetched later, and a performance dispatcher can be
 * set, with a performance processor exposed for monitoring.
 */
package com.alibaba.wireless.weex.bundle;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wireless.weex.bundle.performance.IPerformanceDispatcher;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.network.IPreloadRequest;

import java.util.HashMap;

public interface IWeexPresenter extends IWeexRenderCallback, IWeexLifecycle {

    /**
     * 关联处理器
     *
     * @param url
     * @param isReload       是否强制刷新
     * @param weexCardModule
     */
    public void renderByProcessor(String url, boolean isReload, IWeexProtocolProcessor.IWeexProcessorCallback weexCardModule);

    public void onArgsInit(Bundle bundle);

    public Context getContext();


    public IWeexProtocolProcessor getProcessor();

    public IWeexDegrade getWeexDegrade();


    public String getUrl();


    public String getTemplate();

    String getInitData();

    /**
     * 获取预加载的数据
     *
     * @return
     */
    public IPreloadRequest getFsDataPreload();


    public String getBundleUrl();


    public String getWeexUrl();

    public HashMap getCustomOpt();

    //创建预取请求
    public void createFsDataRequest(String url, IPreloadRequest.OnFsDataFaildCallback callback);


    /**
     * 更新url 信息。
     *
     * @param from
     * @param to
     */
    void replace(String from, String to);


    /**
     * 性能监控
     *
     * @param dispatcher
     */
    public void setPerformanceDispatcher(IPerformanceDispatcher dispatcher);


    /**
     * 性能监控
     *
     * @return
     */
    public IPerformanceProcessor getPerformanceProcessor();
}
