/*
 * Turns a parsed manifest JSON into a flat list of CSS and JavaScript resources for warm-up. It
 * reads three sections in order: the main array under entries, each array under pages, and the
 * assets map from md5 to file path. The list therefore holds entry items first, then page items,
 * then asset items. Each item is tagged css or js by its suffix and gets the configured warm-up
 * mode, and other suffixes are dropped. Entry and page paths are combined with publicPath when it
 * is set, while asset paths are used as they are and also carry their md5.
 */
package com.alibaba.wireless.zenlarex.performance.manifest;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.performance.reswarmup.ResourceItemModelExt;

import app.zenlarex.config.WarmupConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class ManifestResponseConverter implements ManifestRequestClient.IResponseConverter {

    @NonNull
    @Override
    public Object convert(@NonNull JSON jsonResponse) {
        // A response that is not a JSON object, such as a top-level array, yields an empty list.
        ArrayList<ResourceItemModel> list = new ArrayList<>();
        JSONObject jsonObject = null;
        String publicPath = null;

        if (jsonResponse instanceof JSONObject) {
            jsonObject = (JSONObject) jsonResponse;
            publicPath = jsonObject.getString("publicPath");
        }

        if (jsonObject != null) {
            JSONArray jsonArray = null;
            // A missing entries object or main array is tolerated; this lookup is guarded by a catch.
            try {
                JSONObject entries = jsonObject.getJSONObject("entries");
                jsonArray = entries.getJSONArray("main");
            } catch (Exception ignored) {
            }

            if (jsonArray != null) {
                addResources(jsonArray, publicPath, list);
            }

            // A missing pages object is swapped for an empty one, so the loop below runs zero
            // times.
            JSONObject pagesJO = jsonObject.getJSONObject("pages");
            if (pagesJO == null) {
                pagesJO = new JSONObject();
            }
            for (String key : pagesJO.keySet()) {
                JSONArray array = pagesJO.getJSONArray(key);
                addResources(array, publicPath, list);
            }

            JSONObject assetsJO = jsonObject.getJSONObject("assets");
            if (assetsJO == null) {
                assetsJO = new JSONObject();
            }
            Set<Map.Entry<String, Object>> entrySet = assetsJO.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String md5 = entry.getKey();
                // String.valueOf turns a null value into "null", which has neither suffix and is
                // skipped below.
                String fileSrc = String.valueOf(entry.getValue());
                if (!TextUtils.isEmpty(fileSrc)) {
                    String type = null;
                    // The suffix test is case-sensitive, so "a.CSS" is dropped.
                    if (fileSrc.endsWith(".css")) {
                        type = "css";
                    } else if (fileSrc.endsWith(".js")) {
                        type = "js";
                    }

                    if (type == null) {
                        continue;
                    }

                    // The extended model is used here so the asset's md5 key travels with its
                    // path.
                    ResourceItemModelExt itemModel = new ResourceItemModelExt();
                    itemModel.src = fileSrc;
                    itemModel.md5 = md5;
                    itemModel.type = type;
                    itemModel.mode = WarmupConfig.SingletonHolder.instance.resWarmupMode;
                    list.add(itemModel);
                }
            }
        }

        return list;
    }

    public static void addResources(
            JSONArray array,
            String publicPath,
            @NonNull ArrayList<ResourceItemModel> container
    ) {
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.size(); i++) {
            // A null element gives a null src, which leaves type null so the element is skipped.
            String src = array.getString(i);
            String type = null;
            if (!TextUtils.isEmpty(src)) {
                if (src.endsWith(".css")) {
                    type = "css";
                } else if (src.endsWith(".js")) {
                    type = "js";
                }
            }

            if (type != null) {
                ResourceItemModel item = new ResourceItemModel();
                // publicPath is applied only to items already kept, and only when publicPath is
                // non-empty.
                if (!TextUtils.isEmpty(publicPath)) {
                    src = e.c(publicPath, src);
                }
                item.src = src;
                item.type = type;
                item.mode = WarmupConfig.SingletonHolder.instance.resWarmupMode;
                container.add(item);
            }
        }
    }
}
