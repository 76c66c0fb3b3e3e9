/*
 * Reads a "pages" array from a JSON payload and queues one URLPreloadTask for each entry that has
 * both "url" and "requirelogin". Each task gets an empty service id, duplicate checking on and
 * fsDataLoad off. MTaskMgr is started once, after everything is queued.
 */
package com.alibaba.wireless.weex.data.preload;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;

public class URLPreloadHelper {
    public static void loadPages(JSONObject data){
        if (Global.isDebug() && data != null){
            Log.v("roc_service","prelaod pages : " + data.toJSONString());
        }
        // A null payload or a missing "pages" key returns before any task is queued.
        if (data == null || !data.containsKey("pages")){
            return;
        }
        JSONArray pages = data.getJSONArray("pages");
        if (pages == null || pages.size()<=0){
            return;
        }
        for (int i = 0;i < pages.size();i++){
            JSONObject page = pages.getJSONObject(i);
            if (Global.isDebug()){
                Log.v("roc_service","preload page : " + page.toJSONString());
            }
            // Entries that lack either key are skipped silently.
            if (page.containsKey("url") && page.containsKey("requirelogin")){
                ChildURLSettings childURLSettings = new ChildURLSettings(page.getString("url"),page.getBoolean("requirelogin"));
                MTaskMgr.getInstance().addTask(new URLPreloadTask(childURLSettings,"",true,false));
                Log.d("roc_service","预拉取页面数据 , url : " + page.getString("url") + " , requirelogin : " + page.getBoolean("requirelogin"));
            }
        }

        MTaskMgr.getInstance().start();

    }
}
