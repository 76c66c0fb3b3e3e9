/*
 * A JavaScript bridge handler that dispatches on the method name. "get" returns the tab
 * container's model serialized to JSON. "clearCache" asks the manifest manager singleton to clear
 * the prefetch cache for a URL read from the JSON param. Any other name goes to the inherited
 * defaultHandle. The tab container is found from the context by the inherited getTabContainer.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public class ManifestHandler extends AbstractJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void handle(Context context, IWVWebView iWVWebView, String methodName, String param, IDataCallback<String> dataCallback) {
        // Switching on a String throws NullPointerException if methodName is null.
        switch (methodName) {
            case "get":
                getManifest(context, dataCallback);
                break;
            case "clearCache":
                // This check runs before parsing, so a null or empty param fails with its own
                // message instead of reaching parseObject.
                if (TextUtils.isEmpty(param)) {
                    dataCallback.onFail("param is null!");
                    break;
                }

                // Both success and failures of clearCache reach the callback.
                try {
                    // If parsing yields null, the getString call throws, and the catch below
                    // reports it with the "JSON parse error." prefix.
                    JSONObject jsonObject = JSONObject.parseObject(param);
                    String url = jsonObject.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        dataCallback.onFail("param url is null!");
                        break;
                    }
                    // Success is reported with an empty string only after clearCache returns. An
                    // exception thrown while clearing also lands in the catch and gets the same
                    // parse-error prefix.
                    clearCache(url);
                    dataCallback.onSuccess("");
                } catch (Throwable e) {
                    dataCallback.onFail("JSON parse error. " + e.toString());
                }


                break;
            default:
                defaultHandle(methodName, dataCallback);
                break;
        }
    }

    /**
     * Serializes the whole container model with fastjson; serialization errors become a failure
     * instead of escaping.
     */
    private void getManifest(Context context, IDataCallback<String> dataCallback) {
        ITabContainer tabContainer = getTabContainer(context);
        if (tabContainer == null) {
            dataCallback.onFail("can not find tab container!");
            return;
        }
        PHAContainerModel phaContainerModel = tabContainer.getPHAContainerModel();
        if (phaContainerModel != null) {
            try{
                dataCallback.onSuccess(JSON.toJSONString(phaContainerModel));
            }catch (Throwable e){
                dataCallback.onFail("manifest parse error!");
            }
        } else {
            dataCallback.onFail("manifest is null!");
        }
    }

    /**
     * Only the URL is passed on, with no check beyond the non-empty test in handle.
     */
    private void clearCache(String url) {
        PHAManifestManager.getInstance().clearPrefetchCache(url);
    }

}
