/*
 * Declares callbacks that measure page loading and rendering: protocol fetch, parse, asset and
 * cache reads, list component data, view creation and binding, and render errors. Most calls take
 * a bizId, a status flag and a cost time given as a double.
 */
package com.alibaba.wireless.roc.monitor;

public interface CybertMonitor {
    void onPageRequestSuccess(long aviTime, String pageType);

    void onPageStartAsyncRender(long asyncRenderTime, String pageType, boolean isRender);

    void trackFetchProtocol (String bizId, boolean isSuccess, double costTime);

    void trackParseProtocol (String bizId, boolean status, double costTime);

    void trackListComponentData (String componentType, String bizId, boolean isSuccess, String exception, double costTime);

    void trackCreateRenderFromProtocol (String bizId, double costTime);

    void trackCreateView (String componentType, String bizId, boolean status, double costTime);

    void trackBindView (String componentType, String bizId, boolean status, double costTime);

    void trackGetProtocolFromAsset (String bizId, boolean status, double costTime);

    void trackGetProtocolFromCache (String bizId, boolean status, double costTime);

    void trackRenderViewException (String bizId, String exception);

    void trackRender (String bizId, double costTime);

}
