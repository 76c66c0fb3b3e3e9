/*
 * Handles a Dinamic event by taking the first event argument as the new index and replacing the
 * value of every "currentIndex" key at any depth of the bound JSON. It then rebinds the Dinamic
 * context's root view with the updated data. setJsonData recurses through nested objects and
 * arrays, and failures in the update and rebind are printed and not rethrown.
 */
package com.alibaba.wireless.detail_dx.dxui.recommend;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UISwitchEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        String position = ((List<String>)o).get(0);
        JSONObject object = (JSONObject) o1;
        try {
            setJsonData(object, position);
            Dinamic.bindData(((DinamicContext)o2).getRootView(),object,o2);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setJsonData(Object object, String position){
        // Only keys that already exist are rewritten; an object without "currentIndex" gets none
        // added, and values that are neither objects nor arrays end the recursion.
        if(object instanceof JSONObject) {
            JSONObject object1 = (JSONObject) object;
            Set<Map.Entry<String, Object>> entrySet = object1.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                Object key = entry.getKey();
                // Putting an existing key only replaces its value, so the map is not structurally
                // changed while its entry set is being iterated.
                if(key instanceof String && key.equals("currentIndex")) {
                    object1.put("currentIndex", position);
                }
                // For "currentIndex" this re-reads the String just written, which ends the
                // recursion there.
                setJsonData(object1.get(key),position);

            }
        }
        if(object instanceof JSONArray){
            JSONArray object2 = (JSONArray) object;
            for(int i=0;i<object2.size();++i){
                setJsonData(object2.get(i),position);
            }
        }
    }
}
