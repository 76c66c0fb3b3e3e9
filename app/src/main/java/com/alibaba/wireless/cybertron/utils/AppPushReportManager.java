/*
 * Reports a push-related event for a page to a remote service. The resource id comes from the
 * sceneName query parameter of the given URL, and the current page's spm value and the server time
 * are added to it. All of this goes out as a JSON params string through an async AliApiProxy call,
 * whose listener drops whatever comes back.
 */
package com.alibaba.wireless.cybertron.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.snack.mtop.ReportAppPushData;
import com.alibaba.wireless.cybertron.snack.mtop.ReportAppPushRequest;
import com.alibaba.wireless.cybertron.snack.mtop.ReportAppPushResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

public class AppPushReportManager {

    public static void report(String url, String eventType) {
        Uri uri = Uri.parse(url);
        String sceneName = uri.getQueryParameter("sceneName");

        // resourceId is the part of sceneName after its first 8 characters
        String resourceId = "";
        // With sceneName "abcdefgh42" (10 characters), resourceId becomes "42". A missing
        // parameter, or one of 8 characters or fewer, leaves it empty, and the report is still
        // sent.
        if (sceneName != null && sceneName.length() > 8) {
            resourceId = sceneName.substring(8);
        }
        AliApiProxy proxy = new AliApiProxy();
        ReportAppPushRequest request = new ReportAppPushRequest();
        request.setCid("CommonFatigueControlService:CommonFatigueControlService");
        request.setMethodName("execute");
        JSONObject json = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "page");
        map.put("pageName", PageUtil.getPageName());
        // The spm lookup is keyed by the current page name with type "page". Its "spm-cnt" entry
        // becomes the "spm" field, which is null when that entry is absent from the returned map.
        Map<String, String> map2 = DataAttachCenter.getInstance().dataFetch("", "spm", map);
        String pageId = map2.get("spm-cnt");
        json.put("spm", pageId);
        json.put("timeStamp", TimeStampManager.getServerTime());
        json.put("eventType", eventType);
        json.put("resourceId", resourceId);
        request.setParams(json.toJSONString());
        // Both listener bodies are empty, so response data and progress updates are discarded.
        proxy.asyncApiCall(request, ReportAppPushResponse.class, new V5RequestListener<ReportAppPushData>() {
            @Override
            public void onUIDataArrive(Object form, ReportAppPushData data) {

            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }
}
