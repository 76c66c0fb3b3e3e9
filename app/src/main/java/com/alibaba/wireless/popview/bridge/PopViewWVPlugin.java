/*
 * Connects the page in one InteractionWebView to native code. It closes or displays the pop view
 * and records tracking events for both, navigates to urls, and sets how see-through the enclosing
 * PenetrateFrame is. It also forwards BehaviorManager triggers into the page as events. The web
 * view is held weakly, and once it is gone each action returns false without touching the
 * callback. Registered trigger callbacks are also kept in events under a "scene$trigger$action"
 * key, which unregisterEvent and onDestroy both use.
 */
package com.alibaba.wireless.popview.bridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popview.view.PenetrateFrame;
import com.alibaba.wireless.popview.view.h5.InteractionWebView;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PopViewWVPlugin extends AliWvApiPlugin {

    private WeakReference<InteractionWebView> mWebRef;
    /**
     * Maps "scene$trigger$action" keys to the callback registered for that triple.
     */
    private HashMap<String, TriggerCallback> events;

    public PopViewWVPlugin(InteractionWebView web) {
        events = new HashMap<>();
        mWebRef = new WeakReference<>(web);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject jsonObject =  JSON.parseObject(params);

        InteractionWebView web = mWebRef.get();
        if (web == null) {
            return false;
        }
        if ("close".equals(action)) {
            web.close();
            // Web-view tracking args go in first and the page's params second, so a page value
            // replaces a web-view value with the same key; arg1_none_prefix is then set to "1".
            HashMap<String, String>  pars = new HashMap<>();
            pars.putAll(web.getTrackArgs());
            pars.putAll(jsonToMap(jsonObject));
            pars.put("arg1_none_prefix", "1");
            DataTrack.getInstance().viewClick("", "AliPopView_onDismissed", pars, 0);

            if (pars.get("taskId") != null) {
                ComputeMonitor.openTraceReport(pars.get("taskId"), "AliPopView_onDismissed");
            }
            callback.success();
        } else if ("navToUrl".equals(action)) {
            if(!TextUtils.isEmpty(jsonObject.getString("url"))) {
                Navn.from().to(Uri.parse(jsonObject.getString("url")));
            }

            callback.success();
        }
        // This starts a separate if-chain, so after close or navToUrl it is still evaluated but
        // matches none of its actions.
        if ("display".equals(action)) {
            web.diaplayMe();
            HashMap<String, String> pars = new HashMap<>();
            pars.putAll(web.getTrackArgs());
            pars.putAll(jsonToMap(jsonObject));
            // The elapsed time in milliseconds since AliBaseApplication.appStartTime: a start at
            // 1000 and a display at 4500 give "3500".
            pars.put("time", "" + (System.currentTimeMillis() - AliBaseApplication.appStartTime));
            DataTrack.getInstance().customEvent("", "AliPopView_onDisplayed", pars.get("taskId")!= null ? pars.get("taskId") : "", "", setPageSpm(pars));
            if (pars.get("taskId") != null) {
                ComputeMonitor.openTraceReport(pars.get("taskId"), "AliPopView_onDisplayed");
            }
            callback.success();
        } else if ("setModalThreshold".equals(action)) {
            // setModalThreshold
            double threshold = jsonObject.getDoubleValue("modalThreshold");
            if (web.getParent() instanceof PenetrateFrame) {
                ((PenetrateFrame) web.getParent()).setPenetrateAlpha((int) (255 * threshold));
            }
            callback.success();
            // registerEvent
        } else if ("registerEvent".equals(action)) {
            final String sceneName = jsonObject.getString("sceneName");
            final String triggerName = jsonObject.getString("triggerName");
            final String actionName = jsonObject.getString("actionName");
            final String aliasName = jsonObject.getString("aliasName");
            if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(triggerName) && !TextUtils.isEmpty(actionName)) {

                // The callback looks up the web view again when the trigger fires, so a trigger
                // that arrives after the web view is gone does nothing.
                TriggerCallback callbacks = new TriggerCallback() {

                    @Override
                    public void trigger(String sceneName, String triggerName, Map<String, Object> args) {
                        InteractionWebView webView = mWebRef.get();
                        if (webView != null) {
                            webView.fireEvent(aliasName, JSON.toJSONString(args));
                        }
                    }
                };
                BehaviorManager.getInstance().registerTrigger(sceneName, triggerName, actionName, callbacks);
                // The three names are joined with "$", and onDestroy splits on that character; a
                // key that does not split into exactly three parts is skipped there.
                events.put(sceneName + "$" + triggerName + "$" + actionName, callbacks);
                callback.success();
            }
            // unregisterEvent
        } else if ("unregisterEvent".equals(action)) {
            final String sceneName = jsonObject.getString("sceneName");
            final String triggerName = jsonObject.getString("triggerName");
            final String actionName = jsonObject.getString("actionName");
            // If any of the three names is missing, the call neither unregisters anything nor
            // answers the callback.
            if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(triggerName) && !TextUtils.isEmpty(actionName)) {
                String key = sceneName + "$" + triggerName + "$" + actionName;
                TriggerCallback callbacks = events.get(key);
                BehaviorManager.getInstance().unregisterTrigger(sceneName, triggerName, actionName, callbacks);
                events.remove(key);
                callback.success();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters each stored callback with the names recovered from its key, then empties the
        // map.
        for (String key : events.keySet()) {
            if (events.get(key) != null) {
                String[] split = key.split("\\$");
                if (split.length == 3) {
                    BehaviorManager.getInstance().unregisterTrigger(split[0], split[1], split[2], events.get(key));
                }
            }
        }
        events.clear();
    }

    /**
     * Copies each non-null value as its toString(), so nested objects become their JSON text; a
     * null object gives an empty map.
     */
    private Map<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String,String> result = new HashMap<>();
        if (jsonObject != null) {
            for (String s : jsonObject.keySet()) {
                if (jsonObject.get(s) != null) {
                    result.put(s, jsonObject.get(s).toString());
                }
            }
        }

        return result;
    }

    /**
     * Adds spm-cnt for the three listed scene names, ending in the task id or "0". For example,
     * Page_Home with taskId "42" gives "a262eq.12498934.0.42", while other scenes leave the map
     * unchanged.
     */
    private Map<String, String> setPageSpm(Map<String, String> based){
        String pageName = BehaviorManager.getInstance().getCurrentSceneName();
        String taskId = "0";
        if (based.get("taskId") != null) {
            taskId = based.get("taskId");
        }

        switch (pageName) {
            case "Page_Home":
                based.put("spm-cnt", "a262eq.12498934.0."+taskId);
                break;
            case "Page_LiveChannel":
                based.put("spm-cnt", "a262eq.12212742.0."+taskId);
                break;
            case "Page_Moments":
                based.put("spm-cnt", "a262eq.24636826.0."+taskId);
        }
        return based;
    }
}
