/*
 * Template for snapshot preload jobs. The final preLoad calls three hooks in a fixed order (data,
 * extra data, then JS url), discards what they return and always reports true. Subclasses must
 * supply the data and JS url hooks. Extra data defaults to null, and getLaunchUrl gives them the
 * "ori_url" launch parameter.
 */
package com.alibaba.triver.preload.basic;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;

import java.io.Serializable;
import java.util.Map;

public abstract class BasicTemplateSnapshotPreloadJob implements IPreloadJob<Boolean>, Serializable {

    private static final String ORI_URL_KEY = "ori_url";

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }

    @Override
    public final Boolean preLoad(Map<String, Object> bundle, PreloadScheduler.PointType pointType) {
        getTemplateSnapshotData(bundle);
        getTemplateSnapshotExtraData(bundle);
        getTemplateSnapshotJSUrl(bundle);
        return true;
    }

    protected abstract JSONObject getTemplateSnapshotData(Map<String, Object> bundle);

    protected JSONObject getTemplateSnapshotExtraData(Map<String, Object> bundle){
        return null;
    }

    protected abstract String getTemplateSnapshotJSUrl(Map<String, Object> bundle);

    protected String getLaunchUrl(Map<String, Object> bundle) {
        // The bundle must hold a StartClientBundle under "startParamsBundle"; if that entry is
        // missing, reading startParams throws a NullPointerException.
        StartClientBundle startClientBundle = (StartClientBundle) bundle.get("startParamsBundle");
        return startClientBundle.startParams.getString(ORI_URL_KEY);
    }
}
