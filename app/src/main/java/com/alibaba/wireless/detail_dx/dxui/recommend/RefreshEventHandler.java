/*
 * Handles a Dinamic event by writing the first event argument into the top-level "currentIndex"
 * key of the bound data, then rebinding the Dinamic context's root view so the template re-renders
 * for that index. o must be a List of Strings, o1 a JSONObject and o2 a DinamicContext. Failures
 * in the put and rebind are printed and not rethrown.
 */
package com.alibaba.wireless.detail_dx.dxui.recommend;

import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class RefreshEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);

        String position = ((List<String>)o).get(0);
        JSONObject object = (JSONObject) o1;
        try {
            object.put("currentIndex", position);
            Dinamic.bindData(((DinamicContext)o2).getRootView(),object,o2);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
