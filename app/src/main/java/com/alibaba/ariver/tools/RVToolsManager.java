/*
 * Lifecycle contract for the tools manager, with DefaultRVToolsManagerImpl as its default. install
 * and the bind methods return the manager so calls can be chained. The default implementation
 * expects bindApp and bindActivity before install, since install uses both.
 */
package com.alibaba.ariver.tools;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsJsApiInterceptorManager;
import com.alibaba.ariver.tools.message.OperationRequest;

@DefaultImpl("com.alibaba.ariver.tools.DefaultRVToolsManagerImpl")
public interface RVToolsManager extends Proxiable {

    /**
     * 安装RVTools
     */
    RVToolsManager install(StartClientBundle startClientBundle);

    /**
     * 绑定主App
     */
    RVToolsManager bindApp(App app);

    /**
     * 绑定主Activity
     */
    RVToolsManager bindActivity(FragmentActivity activity);

    /**
     * Returns whatever bindApp last stored, or null if it was never called.
     */
    App getBindApp();

    FragmentActivity getBindActivity();

    void uninstall();

    /**
     * RVTools是否可用
     */
    boolean isEnableRVTools();

    /**
     * 启用rvtools
     *
     * @param enable 是否启用
     */
    void enableRVTools(boolean enable);

    /**
     * 调用自定义接口，可认为异步执行
     */
    void dispatchOperationMessage(OperationRequest operationRequest);

    /**
     * 调用自定义接口，可认为异步执行
     *
     * @param delayTimeInMills 延时时间
     */
    void dispatchOperationMessage(OperationRequest operationRequest, long delayTimeInMills);

    /**
     * Holds the start bundle, WebSocket URL and device id gathered during install.
     */
    RVToolsContext getContext();

    RVToolsJsApiInterceptorManager getJsApiInterceptorManager();

    /**
     * The same connection the dispatcher sends through.
     */
    WebSocketWrapper getWebSocketWrapper();
}
