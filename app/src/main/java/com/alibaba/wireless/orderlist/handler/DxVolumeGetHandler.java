/*
 * Opens a pop-up page by sending an implicit intent restricted to this app's package. It reads
 * four positional event parameters: the page URL, a height percent, a page name and a JSON array
 * of configs. Each config names a field of the component, and the present, non-empty field values
 * are gathered into an infoList that is sent as the page data.
 */
package com.alibaba.wireless.orderlist.handler;

import android.content.Intent;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DxVolumeGetHandler extends EventHandler {

    public static final String DEFAULT_PAGE_URL = "https://offerpop.example/page.html?sceneName" +
        "=offer_pop";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        Intent intent = new Intent("android.alibaba.action.offer.pop");
        Object param = event.getEventParams();
        // Parameters that are not an ArrayList end the handling without starting anything.
        if (!(param instanceof ArrayList)) {
            return;
        }
        ArrayList params = (ArrayList) param;
        String url = params.get(0).toString();
        String heightPercent = params.get(1).toString();
        String pageName = params.get(2).toString();
        JSONArray configs = JSONArray.parseArray(params.get(3).toString());

        JSONObject fields = mComponent.getFields();
        // A config string that parses to null or to an empty array also ends the handling with no
        // page opened.
        if (configs == null || configs.isEmpty()) {
            return;
        }
        JSONObject result = new JSONObject();
        JSONArray list = new JSONArray();
        for (Object item : configs) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject config = (JSONObject) item;
            String uiType = config.getString("dx-type");
            String key = config.getString("fields-key");
            // Entries that are not objects, name a missing field, or point at an empty JSONArray
            // are left out of infoList.
            Object object = fields.get(key);
            if (object == null) {
                continue;
            }
            if (object instanceof JSONArray && ((JSONArray) object).isEmpty()) {
                continue;
            }
            // Each entry holds the ui type and the field under its own key:
            // {"dx-type":"a","fields-key":"k"} with k=[1] gives {"uiType":"a","k":[1]}.
            HashMap infoMap = new HashMap();
            infoMap.put("uiType", uiType);
            infoMap.put(key, object);
            JSONObject jsonObject = new JSONObject(infoMap);
            list.add(jsonObject);
        }

        result.put("infoList", list);
        // If the height text cannot be parsed, for example "abc", the page height stays at 0.7.
        float percent = 0.7f;
        try {
            percent = Float.valueOf(heightPercent);
        } catch (Exception e) {

        }

        intent.putExtra("pageName", pageName);
        intent.putExtra("pageUrl", url);
        intent.putExtra("pageData", result.toJSONString());
        intent.putExtra("pageHeightPercent", percent);
        intent.setPackage(AppUtil.getPackageName());
        // The activity is started from the application context, which has no task of its own, so
        // the new-task flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getApplication().startActivity(intent);
    }

    @Override
    public String getType() {
        return Type.VOLUME_GET;
    }

}
