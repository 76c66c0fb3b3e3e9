/*
 * Bridges OnPreloadPoint callbacks to the PreloadScheduler: each callback packs what it received
 * into a context map and fires the matching point type. Its one piece of state is a static user
 * agent taken from the last opened page's render and handed to close-app jobs. Close-app jobs
 * therefore see the agent of the page opened most recently in the process, or "" if none was.
 */
package com.alibaba.triver.preload;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TriverOnPreloadExtension implements OnPreloadPoint {

    /**
     * Shared by all instances; starts empty and only openPagePointPreload changes it.
     */
    private static String userAgent = "";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverOnPreloadExtension() {
    }

    public void onInitialized() {

    }

    public void onFinalized() {

    }

    public void processCreatedPointPreload() {
        // Passes no context, so process-create jobs get a null map.
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_CREATE, null);
    }

    @Override
    public void createAppContext(App app) {
        Map<String, Object> contextMap = new HashMap<>();
        contextMap.put("app", app);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CREATE_APP, contextMap);
    }

    public void closeAppPointPreload(App app) {
        Map<String, Object> contextMap = new HashMap<>();
        contextMap.put("app", app);
        contextMap.put("userAgent", userAgent);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CLOSE_APP, contextMap);
    }

    @Override
    public void appInfoPointPreload(String appId, long startToken, AppModel appInfo, Bundle extraData) {
        Map<String, Object> contextMap = new HashMap<>();
        contextMap.put("appInfo", appInfo);
        // The app id is stored under the "url" key.
        contextMap.put("url", appId);
        // Stored boxed as a Long.
        contextMap.put("startToken", startToken);
        contextMap.put("startParams", extraData);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_APP_INFO, contextMap);
    }

    @Override
    public void openPagePointPreload(Page page) {
        Map<String, Object> contextMap = new HashMap<>();
        contextMap.put("page", page);
        // A page without a render keeps the previous user agent.
        if (page != null && page.getRender() != null) {
            userAgent = page.getRender().getUserAgent();
        }
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.AFTER_OPEN_PAGE, contextMap);
    }

    @Override
    public void processDiedPreload() {
        // Like process creation, this point passes a null context map.
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_DIED, null);
    }

    @Override
    public void createActivityPreload(Map<String, Object> contextMap) {
        // Forwards the caller's map unchanged.
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.CREATE_ACTIVITY, contextMap);
    }


}
