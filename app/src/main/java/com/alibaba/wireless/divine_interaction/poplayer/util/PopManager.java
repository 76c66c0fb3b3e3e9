/*
 * Tracks pop layer views by the text of their toString() and closes one when an in-process
 * broadcast asks for it. The singleton constructor runs init(), which registers a
 * LocalBroadcastManager receiver for CLOSE_POP, and then registers DiscountApiPlugin as
 * "WVDiscount". Callers list views with addWebView and drop them with removeWebView. A sender
 * broadcasts CLOSE_POP with a "param" extra whose JSON "container" field equals the view's
 * toString() text. The receiver posts the work to Handler_ and removes that entry; when the entry
 * is a live PopLayerWebView, it closes the view and tracks a "webJSBridge" action.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.DiscountApiPlugin;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PopManager {


    /**
     * Each method first asks InstrumentAPI.support whether this flag takes its key. If it does,
     * the call and its arguments go to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keys are each view's toString() text, which is the string a close broadcast must carry as
     * "container". A weak reference lets a listed view be collected, which leaves an entry whose
     * get() returns null.
     */
    private HashMap<String, WeakReference<PopLayerBaseView>> webViewRefs = new HashMap<String, WeakReference<PopLayerBaseView>>();
    /**
     * init() filters on this action, so a sender must broadcast exactly this string through
     * LocalBroadcastManager to reach the receiver.
     */
    public static String CLOSE_POP = "com.alibaba.poplayer.PopLayer.action.close";

    public static PopManager INSTANCE;
    /**
     * The first call builds the instance, which registers the receiver and the plugin; later calls
     * return that same instance. Because the method is synchronized, two concurrent first calls
     * cannot both construct.
     */
    public synchronized static PopManager getInstance(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (PopManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if(INSTANCE == null){
            INSTANCE = new PopManager();
        }
        return INSTANCE;
    }
    private  PopManager(){
        init();
        WVPluginManager.registerPlugin("WVDiscount", DiscountApiPlugin.class);
    }

    /**
     * Each call registers one more receiver. With two receivers, one broadcast posts two runs, and
     * the second run finds the entry already removed and does nothing.
     */
    public void init(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter(CLOSE_POP);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(new BroadcastReceiver() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, final Intent intent) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // java.lang.Runnable
                    public void run() {
                        String uuid;
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "1")) {
                            iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // When parseObject yields null, the lookup key is null. A key that matches
                        // no listed view finds nothing, and the run ends without closing anything.
                        String string = intent.getStringExtra("param");
                        JSONObject parseObject = JSON.parseObject(string);
                        String string2 = parseObject != null ? parseObject.getString("container") : null;

                        WeakReference<PopLayerBaseView> reference = webViewRefs.get(string2);
                        // The entry is removed before its type is checked. So one broadcast drops
                        // it even when the view was collected or is not a PopLayerWebView.
                        webViewRefs.remove(string2);
                        if ((reference != null && reference.get() != null) && ((reference.get() instanceof PopLayerWebView))) {
                            PopLayerWebView webView = (PopLayerWebView)reference.get();
                            BaseConfigItem configItem = HuDongPopRequest.getConfigFromRequest(webView!=null?webView.getPopRequest():null);
                            if (webView==null){
                                return;
                            }
                            if (webView != null){
                                uuid = webView.getUUID();

                            }else {
                                uuid = "";
                            }
                            // Without an inner web view the run returns before close(), so neither
                            // the log line nor the tracking happens.
                            if(webView.getWebView() == null){
                                return;
                            }
                            webView.close();
                            PopLayerLog.Logi("PopLayerWVPlugin.jsClose.success");
                            Map<String, String> ext = new HashMap<>();
                            ext.put("webviewJsBridgeInvoke", "close");
                            ext.put("uuid", uuid);
                            // The tracked page name is the pop request's attach activity name, or
                            // an empty string when the view has no pop request.
                            UserTrackManager.instance().trackAction("webJSBridge", webView.getPopRequest() != null?webView.getPopRequest().getAttachActivityName():"", configItem, ext);
                        }
                    }
                });
            }
        }, intentFilter);
    }


    /**
     * A later view with equal toString() text replaces the earlier entry, so only the newest one
     * can be closed by that key.
     */
    public void addWebView(PopLayerBaseView webView){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, webView});
            return;
        }
        WeakReference<PopLayerBaseView> weakReference = new WeakReference<>(webView);
        webViewRefs.put(webView.toString(), weakReference);
    }

    /**
     * Removal uses the same toString() key, so it also drops an equal-text entry that was added
     * for a different view. An absent key leaves the map unchanged.
     */
    public void removeWebView(PopLayerBaseView webView){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, webView});
            return;
        }
        WeakReference<PopLayerBaseView> weakReference = new WeakReference<>(webView);
        if(webViewRefs.containsKey(webView.toString())){
            webViewRefs.remove(webView.toString());
        }
    }


}
