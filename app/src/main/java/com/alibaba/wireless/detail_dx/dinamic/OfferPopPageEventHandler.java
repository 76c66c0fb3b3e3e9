/*
 * Opens a pop-up page activity from a Dinamic event whose bound data is a list of page name, URL,
 * data, parameter and height percentage. The values are packed as extras into an intent for the
 * app's offer pop action, which is started from the application context.
 */
package com.alibaba.wireless.detail_dx.dinamic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class OfferPopPageEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View widget, String eventName, Object bindData, Object flag, Object param) {
        super.handleEvent(widget, eventName, bindData, flag, param);
        // Bound data that is not a list is ignored, and a list with fewer than five entries
        // returns without opening anything.
        if (bindData instanceof List) {
            List<Object> objectList = (List<Object>) bindData;

            //验证数据长度
            if (objectList.size() < 5) {
                return;
            }

            String pageName = (String) objectList.get(0);
            String pageUrl = (String) objectList.get(1);
            Object pageDataObj = objectList.get(2);
            String pageParam = (String) objectList.get(3);
            String pageHeightPercent = (String) objectList.get(4);

            // Height defaults to half the screen when the fifth entry is empty; "0.8" gives 0.8f.
            float pageHeightPercentFloat = 0.5f;
            if (!TextUtils.isEmpty(pageHeightPercent)) {
                pageHeightPercentFloat = Float.valueOf(pageHeightPercent);
            }

            String pageData = "";
            // Page data is sent as JSON text only when it is a fastjson JSON value; otherwise an
            // empty string is sent.
            if (pageDataObj instanceof JSON) {
                pageData = ((JSON) pageDataObj).toJSONString();
            }

            Intent intent = new Intent("android.alibaba.action.offer.pop");
            intent.putExtra("pageName", pageName);
            intent.putExtra("pageUrl", pageUrl);
            intent.putExtra("pageData", pageData);
            intent.putExtra("pageParam", pageParam);
            intent.putExtra("pageHeightPercent", pageHeightPercentFloat);
            // The package restriction resolves the action within this app. The new-task flag is
            // needed because the activity is started from the application context rather than from
            // an activity.
            intent.setPackage(AppUtil.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AppUtil.getApplication().startActivity(intent);
        }
    }
}
