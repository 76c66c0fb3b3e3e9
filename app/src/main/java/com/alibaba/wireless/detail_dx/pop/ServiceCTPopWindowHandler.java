/*
 * Opens a service page in an ODPopPageWindow for a clicked view. handlePopup takes the URL from
 * the payload's data object, falling back to a built-in default, then finds the hosting Activity
 * from the view and shows the window there. Nothing is shown when the view or payload is null or
 * no Activity is found.
 */
package com.alibaba.wireless.detail_dx.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow;
import com.taobao.application.common.ApmManager;

public class ServiceCTPopWindowHandler {
    private static transient ISurgeon $surgeonFlag;
    private static final String defaultServiceUrl = "https://pages.example/od/drawer-layout/index.html?height=534&pha_html=nativeodpop";

    public static void handlePopup(View view, Object obj) {
        String serviceUrl;
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "1";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{view, obj});
        } else if (view != null && obj != null) {
            JSONObject data = ((JSONObject) obj).getJSONObject("data");
            // TextUtils.isEmpty covers both a missing and an empty serviceUrl, so either case uses
            // the default; obj must be a JSONObject that holds a data object.
            if (TextUtils.isEmpty(data.getString("serviceUrl"))) {
                serviceUrl = defaultServiceUrl;
            } else {
                serviceUrl = data.getString("serviceUrl");
            }
            Activity activity = getActivity(view);
            if (activity != null) {
                ODPopPageWindow.createInstance(activity, serviceUrl).show();
            }
        }
    }

    private static Activity getActivity(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "2";
        if (InstrumentAPI.support(iSurgeon, key)) {
            return (Activity) iSurgeon.surgeon$dispatch(key, new Object[]{view});
        }
        // Walk up the hierarchy until the content container is reached
        ViewGroup parent = (ViewGroup) view.getParent();
        View current = view;
        while (current != null && parent.getId() != android.R.id.content) {
            parent = (ViewGroup) current.getParent();
            current = parent;
        }
        if (parent != null) {
            return parent.getContext() instanceof Activity ? (Activity) parent.getContext() : ApmManager.getTopActivity();
        }
        return null;
    }
}
