/*
 * Handles a title selection in a recommendation block. handleEvent unwraps the first event
 * argument as the chosen title. onEvent marks the matching entry of "titleArr" as selected and
 * records its position in "currentIndex", changing the data JSON in place. updateData then posts a
 * task that rebinds the whole data object to the DinamicContext's UI component.
 */
package com.alibaba.wireless.detail_dx.widgetnode;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class ODProductRecommendChangeHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View parentView, String tagIndex, Object arg, Object data, Object context) {
        super.handleEvent(parentView, tagIndex, arg, data, context);

        try {
            // arg must be a List whose first element, in string form, is the title to select.
            // Exceptions from here on, including a wrong arg type or a missing titleArr, are
            // caught and printed only in debug builds.
            String index = String.valueOf(((List)arg).get(0));
            JSONObject recommendData = (JSONObject)data;
            if (recommendData == null || parentView == null) {
                return;
            }
            onEvent(parentView, index, recommendData, context);
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void onEvent(View rootView, String index, JSONObject recommendData, Object context) {
        JSONArray titleArr = recommendData.getJSONArray("titleArr");
        // Each entry gets an explicit selected value, which clears any earlier selection. If no
        // title matches, currentIndex keeps its old value; if several match, the last one wins.
        for (int i=0; i<titleArr.size(); i++) {
            JSONObject temp = titleArr.getJSONObject(i);
           if (index.equals(temp.getString("title"))) {
               recommendData.put("currentIndex", String.valueOf(i));
               temp.put("selected",true);
           } else {
               temp.put("selected",false);
           }
        }
        updateData(rootView, recommendData, context);
    }


    protected void updateData(final View rootView, final JSONObject recommendData, final Object context) {

        // The rebind is posted instead of run inline, so it runs after this event call returns.
        // The data is copied into a fresh DinamicComponentData before bindData is called.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Nothing is rebound unless the context is a DinamicContext whose UI component
                // exists and has a render.
                if(rootView != null && context != null) {
                    if(context instanceof DinamicContext) {
                        DinamicContext dinamicContext = (DinamicContext) context;
                        DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) dinamicContext.getUiComponent();
                        if(dinamicUIComponent != null && dinamicUIComponent.getDinamicRender() != null) {
                            DinamicComponentData componentData = new DinamicComponentData();
                            componentData.putAll(recommendData);
                            dinamicUIComponent.bindData(componentData);
                        }
                    }
                }
            }
        });

    }
}
