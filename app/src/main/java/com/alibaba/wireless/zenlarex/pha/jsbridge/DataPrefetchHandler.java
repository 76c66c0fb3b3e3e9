/*
 * A JavaScript bridge handler that parses the param string as a JSON object and, for the method
 * "getData", hands the caller one entry that was prefetched into the tab container's manifest.
 * handle validates the JSON and dispatches the call. getData finds the tab container from the
 * context through the inherited getTabContainer, then checks the manifest, its prefetch switch,
 * its prefetch configuration and the key, in that order. Each failed check reports through onFail
 * and returns.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public class DataPrefetchHandler extends AbstractJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * A parse error reports failure; a null result (for example an empty param) also reports failure.
     */
    @Override
    public void handle(Context context, IWVWebView wvWebView, String method, String param, IDataCallback<String> dataCallback) {
        JSONObject targetObject = null;
        try {
            targetObject = JSONObject.parseObject(param);
        } catch (JSONException e) {
            dataCallback.onFail("JSON parse error. " + e.toString());
            return;
        }

        if (targetObject == null) {
            dataCallback.onFail("param is empty");
            return;
        }

        // The method name is checked only after parsing, so an unknown method sent with invalid
        // JSON reports the parse error rather than "not exists".
        if ("getData".equals(method)) {
            getData(context, targetObject, dataCallback);
        } else {
            dataCallback.onFail("method: " + method + " not exists");
        }
    }

    /**
     * Each prefetched entry is handed out once: it is removed after a successful delivery, so a
     * repeat request for the same key fails.
     */
    private void getData(Context context, JSONObject jsonObject, IDataCallback<String> dataCallback) {
        if (!jsonObject.containsKey("key")) {
            dataCallback.onFail("must have key field");
            return;
        }
        // Read as String; a non-string "key" value is converted to its string form.
        String key = jsonObject.getString("key");
        ITabContainer tabContainer = getTabContainer(context);
        // Failures are reported in a fixed order: a missing container or manifest comes first,
        // then a disabled switch, then missing configuration, then an unknown key.
        if (tabContainer == null || tabContainer.getPHAManifest() == null) {
            dataCallback.onFail("tabContainer or phaManifest is null");
        } else {
            if (!tabContainer.getPHAManifest().isDataPrefetchEnabled()) {
                dataCallback.onFail("data prefetch is disabled");
                return;
            }
            PHAManifest phaManifest = tabContainer.getPHAManifest();
            if (phaManifest.dataPrefetch == null) {
                dataCallback.onFail("data prefetch is not configured");
                return;
            }
            // This tests for presence rather than for a null value, so a key that is stored with a
            // null value passes and delivers null.
            if (!phaManifest.dataPrefetch.prefetchData.containsKey(key)) {
                dataCallback.onFail("this key(" + key + ") has not data prefetch");
                return;
            }
            dataCallback.onSuccess(phaManifest.dataPrefetch.prefetchData.get(key));
            phaManifest.dataPrefetch.prefetchData.remove(key);
        }
    }

}
