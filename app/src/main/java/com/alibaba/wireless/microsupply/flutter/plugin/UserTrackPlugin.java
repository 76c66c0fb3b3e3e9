/*
 * Bridges user-tracking calls to DataTrack: click and exposure events, custom events, page enter
 * and leave, and updates to the current page's name, properties and spm value. The event actions
 * share one pattern. Each copies every non-null entry of the caller's properties map into a string
 * map through toString, takes the page name from a "pageName" key when present, and passes both to
 * DataTrack. customEvent also fills a missing spm-url from SpmDataCenter, and updateCurrentPage
 * hands any spm value to SpmManager.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserTrackPlugin implements IPlugin {

    /**
     * Used both as the plugin's registered name and as the tag for logging conversion failures.
     */
    public static final String NAME = "TrackUtils";

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     *
     * @param clickName    按钮名字
     * @param properties   一些扩展参数 key 必须为 String
     */
    @Action(action = "clickEvent")
    public void clickEvent(@Param("clickName") String clickName, @Param("properties") Map<String, Object> properties, @CallbackParam IPluginCallback callback) {
        Log.d("clickEvent",clickName);
        // Entries with null values are dropped and the rest are stored as their toString text. For
        // example, {"pageName": "home", "pos": 3} becomes {"pageName": "home", "pos": "3"} with
        // pageName "home".
        HashMap<String, String> pMap = new HashMap<>();
        // Stays empty when properties is null or has no pageName key, in which case the click is
        // reported with an empty page name.
        String pageName = "";
        if (null != properties) {
            for (String s : properties.keySet()) {
                if (properties.get(s) != null) {
                    try {
                        pMap.put(s, properties.get(s).toString());
                        if ("pageName".equals(s)) {
                            pageName = properties.get(s).toString();
                        }
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                }
            }
        }
        DataTrack.getInstance().viewClick(pageName, clickName, pMap);

    }

    @Action(action = "exposeComponentEvent")
    public void exposeComponentEvent(@Param("componentName") String componentName, @Param("properties") Map<String, Object> properties, @CallbackParam IPluginCallback callback) {
        Log.d("exposeComponentEvent",componentName);
        HashMap<String, String> pMap = new HashMap<>();
        // As in clickEvent, the page name stays empty unless properties supplies one.
        String pageName = "";
        if (null != properties) {
            for (String s : properties.keySet()) {
                if (properties.get(s) != null) {
                    try {
                        pMap.put(s, properties.get(s).toString());
                        if ("pageName".equals(s)) {
                            pageName = properties.get(s).toString();
                        }
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                }
            }
        }
        // Every exposure passes 0L as the third argument.
        DataTrack.getInstance().viewExpose(pageName, componentName, 0L, pMap);
    }

    @Action(action = "updateCurrentPage")
    public void updateCurrentPage(@Param("pageName") String pageName, @ContextParam Context context, @Param("properties") Map<String, Object> properties) {
        HashMap<String, String> pMap = new HashMap<>();
        // Remains null unless properties holds a non-null "spmb" or "spm-cnt" value. If both are
        // present, the key the map iterates last wins.
        String spmCnt = null;
        if (null != properties) {
            for (String s : properties.keySet()) {
                if (properties.get(s) != null) {
                    try {
                        pMap.put(s, properties.get(s).toString());
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                    if ("spmb".equals(s) || "spm-cnt".equals(s)) {
                        spmCnt = properties.get(s).toString();
                    }
                }
            }
        }
        DataTrack.getInstance().updatePageName(context, pageName);
        DataTrack.getInstance().updatePageProperty(context, pMap);

        // Called even when spmCnt is still null, always with the "custom" label.
        SpmManager.getInstance().addSpmCnt(spmCnt, "custom");

    }

    @Action(action = "customEvent")
    public void customEvent(@Param("eventName") String eventName, @Param("properties") Map<String, Object> properties, @CallbackParam IPluginCallback callback) {
        HashMap<String, String> pMap = new HashMap<>();
        // Unlike the click and exposure actions, the page name defaults to the one PageUtil
        // reports, and a "pageName" property overrides it.
        String pageName = PageUtil.getPageName();
        if (null != properties) {
            for (String s : properties.keySet()) {
                if (properties.get(s) != null) {
                    try {
                        pMap.put(s, properties.get(s).toString());
                        if ("pageName".equals(s)) {
                            pageName = properties.get(s).toString();
                        }
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                }
            }
        }

        // Fall back to the page's own spm-url when the caller did not pass one
        Map<String, String> result = SpmDataCenter.getInstance().getSpmViewValues(pageName, "", 0);
        // An absent or empty spm-url in properties is replaced. For example, with no spm-url key,
        // pMap receives the value SpmDataCenter holds for pageName.
        if (TextUtils.isEmpty(pMap.get("spm-url"))) {
            pMap.put("spm-url", result.get("spm-url"));
        }
        DataTrack.getInstance().customEvent(pageName,eventName, pMap);
    }

    @Action(action = "pageEnter")
    public void pageEnter(@Param("pageName") String pageName, @ContextParam Context context, @CallbackParam IPluginCallback callback) {
        // Page enter and leave pass straight through to DataTrack with the given context.
        DataTrack.getInstance().pageEnter(context,pageName);
    }

    @Action(action = "pageLeave")
    public void pageLeave(@ContextParam Context context, @CallbackParam IPluginCallback callback) {
        DataTrack.getInstance().pageLeave(context);
    }
}
