/*
 * Reads the "shop_page_whitelist" config of the "com.alibaba.mobile.dyshop" group from the Spacex
 * service, applies it once and re-applies each later change pushed to the registered listener.
 * Applying it passes every "cdnurl" found in the "list" array to JsModulesPrefetch.setcdnlist and
 * passes "indexurl" to JsModulesPrefetch.prefetchurl. Any exception is caught and ignored.
 */
package com.alibaba.wireless.shop.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class CDNPreloadSpaceX {

    public static void setup() {
        try {
            SpacexServiceSupport support = SpacexServiceSupport.instance();
            // The current value is read first, but it is applied only after the listener is
            // registered, so a change delivered in between is not missed.
            JSONObject data = (JSONObject) support.getData("com.alibaba.mobile.dyshop", "shop_page_whitelist");
            support.registBizGroupListener("com.alibaba.mobile.dyshop", "shop_page_whitelist", new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON json) {
                    try {
                        if (json instanceof JSONObject) {
                            // Pushed values that are not JSON objects, such as arrays, are dropped
                            // here.
                            handler((JSONObject)json);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // If no config exists yet and data is null, handler throws; the outer catch swallows
            // it and the listener stays registered.
            handler(data);
        }catch (Exception e){}
    }

    private static void handler(JSONObject settings) {
        if (settings.containsKey("list")) {
            List<String> list = new ArrayList<>();
            JSONArray array = settings.getJSONArray("list");
            // Entries without a "cdnurl" key are skipped, so a list of three entries where one
            // lacks the key yields two URLs.
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if(jsonObject.containsKey("cdnurl")){
                    list.add(jsonObject.getString("cdnurl"));
                }
            }
            // Runs whenever "list" is present, even if no entry had a "cdnurl", in which case an
            // empty list is passed.
            JsModulesPrefetch.setcdnlist(list);
        }
        if (settings.containsKey("indexurl")) {
            JsModulesPrefetch.prefetchurl(settings.getString("indexurl"));
        }
    }

}
