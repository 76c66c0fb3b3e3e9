/*
 * Turns a manifest JSON object into a flat list of resource warm-up entries. It reads entries.main
 * first, then each array under pages, then the values of assets, and the list keeps that order.
 * Entries from the arrays keep only .js and .css files and are prefixed with publicPath. Asset
 * values are taken as they stand, without the prefix. Every entry receives the default warm-up
 * mode from AliWVResWarmupConfig.
 */
package com.alibaba.wireless.zenlarex.performance.manifest;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.config.AliWVResWarmupConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WarmupConfigConverter implements ManifestRequestClient.IResponseConverter<List<ResourceItemModel>> {
    @Override
    public List<ResourceItemModel> convert(JSON json) {
        List<ResourceItemModel> list = new ArrayList<>();
        // A JSON array or null input yields an empty list, never null.
        if (!(json instanceof JSONObject)) {
            return list;
        }
        JSONObject jsonObject = (JSONObject) json;
        // публичный префикс
        String publicPath = jsonObject.getString("publicPath");
        JSONArray warmupArray = null;
        // A missing entries object makes the chained call fail on null, and that failure is
        // swallowed here so that pages and assets are still read.
        try {
            warmupArray = jsonObject.getJSONObject("entries").getJSONArray("main");
        } catch (Exception e) {
        }
        if (warmupArray != null) {
            processResourceArray(warmupArray, publicPath, list);
        }

        // Ресурс страницы
        JSONObject pagesObject = jsonObject.getJSONObject("pages");
        if (pagesObject != null) {
            for (String key : pagesObject.keySet()) {
                // Each page's array is filtered and prefixed the same way as entries.main.
                JSONArray pagesArray = pagesObject.getJSONArray(key);
                processResourceArray(pagesArray, publicPath, list);
            }
        }
        // Другие ресурсы
        JSONObject assetsObject = jsonObject.getJSONObject("assets");
        if (assetsObject == null) {
            return list;
        }
        // Only the map's values are used, and keys are ignored. Each value is turned into text
        // with String.valueOf.
        Iterator<Object> assetsIterator = assetsObject.values().iterator();
        while (assetsIterator.hasNext()) {
            String src = String.valueOf(assetsIterator.next());
            if (TextUtils.isEmpty(src)) {
                continue;
            }
            // Any asset not ending in .css is labelled js. For example, "logo.png" becomes a js
            // entry, because this branch applies no suffix filter.
            String type = src.endsWith(".css") ? "css" : "js";
            ResourceItemModel model = new ResourceItemModel();
            model.src = src;
            model.type = type;
            model.mode = AliWVResWarmupConfig.getInstance().getDefaultResWarmupMode();
            list.add(model);
        }
        return list;
    }

    private void processResourceArray(JSONArray array, String publicPath, List<ResourceItemModel> list) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            String src = array.getString(i);
            if (TextUtils.isEmpty(src)) {
                continue;
            }
            // только js и css
            String type = null;
            // "main.css" becomes css and "main.js" becomes js. Anything else, such as "main.png",
            // gets no type and is skipped.
            if (src.endsWith(".css")) {
                type = "css";
            } else if (src.endsWith(".js")) {
                type = "js";
            }
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            ResourceItemModel model = new ResourceItemModel();
            // Joins by plain concatenation with no separator: "/static/" + "main.js" gives
            // "/static/main.js". A publicPath without a trailing slash would fuse into the file
            // name.
            if (!TextUtils.isEmpty(publicPath)) {
                src = publicPath + src;
            }
            model.src = src;
            model.type = type;
            // The mode is read from the config for each entry, so a change to the config partway
            // through a conversion could give entries different modes.
            model.mode = AliWVResWarmupConfig.getInstance().getDefaultResWarmupMode();
            list.add(model);
        }
    }
}
