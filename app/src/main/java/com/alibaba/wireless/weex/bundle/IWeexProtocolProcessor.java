/*
 * Contract for a processor that reads arguments from an Android Bundle, renders a url with an
 * engine flag, and reports progress through a nested callback.
 */
package com.alibaba.wireless.weex.bundle;

import android.os.Bundle;

import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;

import java.util.List;
import java.util.Map;

public interface IWeexProtocolProcessor {
    void onProtocolArgsInit(Bundle bundle);

    void renderByProtocol(String url, boolean useWeex2,
                          IWeexProcessorCallback callback);

    String getUrl();

    Map<String, String> getProtocolParamMap();

    void onDestory();

    /**
     * Adds protocol load, render and script events to the inherited loading, success and failure
     * events.
     */
    interface IWeexProcessorCallback extends IWeexPageStatus {
        void onProtocolPageLoaded();

        void onProtocolRenderCallback(String url);

        void onProtocolSecJsLoaded(List<CombineDependDO> combineDependDO);

        void onProtocolJsLoaded(long end, String errorMsg, boolean isSuccess);
    }
}
