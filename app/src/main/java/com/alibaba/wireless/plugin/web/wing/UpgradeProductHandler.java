/*
 * Lets JavaScript ask for a plugin product to be brought up to date and follow its progress. The
 * handler looks the product up. When it must be upgraded, the handler registers this object as a
 * plugin update listener and starts an async download; otherwise it answers onSuccess at once.
 * Listener events for the same product key become onProgress, onSuccess or onFailure messages
 * posted to the JS callback. The product name and callback IDs live in fields, so one instance
 * tracks a single pending call, and onDestroy clears them and unregisters the listener.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginDownloader;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品升级
 *
 * @Notice onSuccess 包含安装场景, 如无产品升级(即此场景下无需下载产品)也走onSuccess
 */
public class UpgradeProductHandler implements JSNativeInterface, PluginUpdateListener<PluginVO> {
    public static final String APINAME = "upgrade";
    /**
     * Saved from the most recent call; every later callback message is addressed with these IDs.
     */
    private int callbackID;
    private int componentId;
    private String productName;

    /**
     * args[0] is the product key. The method returns null, so answers reach JS only through
     * callbackJS messages.
     */
    @Override
    public JSNativeResult handler(JSBridgeContext context, String... args) {
        productName = args[0];
        JSNativeResult result = new JSNativeResult();
        Map<String, String> rs = new HashMap<String, String>();
        result.setData(rs);
        result.success = true;
        callbackID = context.getCallbackID();
        componentId = context.getComponentId();

        PluginVO plugin = PluginDBMgr.getPluginByKey(productName);
        if (WingPluginUtil.mustUpgradeOnRun(plugin)) {
            // Registered before the download starts so that events from this download reach the
            // listener.
            AliPlugin.addUpdateListener(this);
            PluginDownloader.getDownloader(AppUtil.getApplication()).asyncDownload(plugin);
        } else {
            //直接回调onSuccess
            callbackJS("onSuccess", productName, null);
        }
        return null;
    }

    @Override
    public String getAPIName() {
        return APINAME;
    }

    /**
     * 直接呼叫js
     *
     * @param status    状态
     * @param value     返回数据
     */
    private void callbackJS(String status, String productName, Object value) {
        // Data is a map with status, productName and value; value is the progress number for
        // onProgress and null otherwise.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("productName", productName);
        map.put("value", value);
        JSNativeResult rs = new JSNativeResult();
        rs.setSuccess(true);
        rs.data = map;

        Context ctx = WingContainer.mContext;
        // Posted only when the container's current context is a WingPluginActivity; otherwise the
        // message is dropped.
        if (ctx instanceof WingPluginActivity) {
            WingContext wintContext = ((WingPluginActivity) ctx).getWingContext();
            wintContext.postEventBusMessage(new HybridComponentCallbackMessage(componentId, callbackID, new Object[]{rs}));
        }
    }

    public void onDestroy() {
        callbackID = 0;
        // With productName null, the key checks in the listener methods never match, so no further
        // messages are sent.
        productName = null;
        //去掉回调接口
        AliPlugin.removeUpdateListener(this);
    }

    @Override
    public void updatePlugins(Object callId) {
        //not in use
    }

    @Override
    public void downloadBegin(Object callId, PluginVO plugin) {
        // The listener hears about every plugin download, so only events whose key equals the
        // requested product are forwarded; a download start reports progress 0.
        if (plugin.getKey().equals(productName)) {
            callbackJS("onProgress", productName, 0);
        }
    }

    @Override
    public void downloading(Object callId, PluginVO plugin, int progress) {
        if (plugin.getKey().equals(productName)) {
            callbackJS("onProgress", productName, progress);
        }
    }

    @Override
    public void downloaded(Object callId, PluginVO plugin, byte[] data) {
        if (plugin.getKey().equals(productName)) {
            callbackJS("onSuccess", productName, null);
        }
    }

    @Override
    public void error(Object callId, PluginVO plugin, Throwable t) {
        // Errors and cancellations both report onFailure with a null value.
        if (plugin.getKey().equals(productName)) {
            callbackJS("onFailure", productName, null);
        }
    }

    @Override
    public void downloadCancel(Object callId, PluginVO plugin) {
        if (plugin.getKey().equals(productName)) {
            callbackJS("onFailure", productName, null);
        }
    }
}
