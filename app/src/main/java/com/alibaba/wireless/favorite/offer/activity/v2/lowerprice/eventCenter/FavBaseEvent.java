/*
 * Base class for the favorite list's Dinamic event handlers. The five-argument handleEvent runs
 * the library's handling first, then passes a JSONObject fields value to onEvent, which subclasses
 * override. Any exception thrown from onEvent is caught, and its stack trace is printed only in
 * debug builds.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class FavBaseEvent extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View v, Object fields, Object context) {
        super.prepareBindEvent(v, fields, context);
    }

    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);
    }

    @Override
    public void handleEvent(View view, String type, Object params, Object fields, Object context) {
        super.handleEvent(view, type, params, fields, context);
        // A null or non-JSONObject fields value means onEvent is not called.
        if (fields != null) {
            try {
                if (fields instanceof JSONObject) {
                    onEvent(view, (JSONObject) fields, context);
                }
            } catch (Exception e) {
                if (Global.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses put their tap logic here.
     */
    protected void onEvent(View view, JSONObject params, Object context) {

    }
}
