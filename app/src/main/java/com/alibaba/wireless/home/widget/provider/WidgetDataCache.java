/*
 * Persists the last widget response under the key "widget_data" and rebuilds the offer list from
 * it. saveData stores the object's string form, and getValidCache parses it back along the same
 * model, detail and params path that doResult reads. It returns the list only when at least two
 * entries parsed and null otherwise, so a caller can treat null as nothing to show.
 */
package com.alibaba.wireless.home.widget.provider;

import android.text.TextUtils;

import storage.CacheStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * WidgetDataCache类
 * 用于缓存和读取桌面小部件的数据
 */
public class WidgetDataCache {

    /**
     * 保存桌面小部件数据到持久化存储
     *
     * @param jsonObject 要保存的数据，JSONObject格式
     */
    public static void saveData(JSONObject jsonObject) {
        // Any exception, including one from a null jsonObject, is logged and swallowed, so the
        // caller still goes on to update the widgets.
        try {
            // 将数据存储为指定的属性
            CacheStore.put("widget_data", jsonObject.toString());
        } catch (Exception e) {
            TLog.loge("WidgetDataCache", "saveData: " + e);
        }
    }

    /**
     * 获取桌面小部件的缓存数据
     *
     * @return 缓存数据列表，类型为 HomeHotProviderBean 的列表，如果数据无效则返回 null
     */
    public static List<HomeHotProviderBean> getValidCache() {
        try {
            // 从持久化存储中获取缓存的数据
            String cachedData = CacheStore.getInstance().getString("widget_data", "");
            // The empty default means nothing has been saved yet.
            if (TextUtils.isEmpty(cachedData)) {
                return null;
            }
            // 解析缓存数据
            JSONObject jsonObject = JSON.parseObject(cachedData);
            // A missing model or detail throws a NullPointerException, which the catch below turns
            // into a null result.
            JSONObject model = jsonObject.getJSONObject("model");
            JSONArray detail = model.getJSONArray("detail");

            // 将缓存数据转换为 HomeHotProviderBean 列表
            List<HomeHotProviderBean> bean = new ArrayList<>();
            for (int i = 0; i < detail.size(); i++) {
                JSONObject modelData = detail.getJSONObject(i);
                JSONObject params = modelData == null ? null : modelData.getJSONObject("params");
                if (params == null) {
                    continue;
                }
                String itemTitle = params.getString("itemTitle");
                String offerId = params.getString("offerId");
                String reason = params.getString("reason");
                String reasonType = params.getString("reasonType");
                String offerImg = params.getString("offerImg");
                String reservePrice = params.getString("reservePrice");
                String salesCount = params.getString("salesCount");
                bean.add(new HomeHotProviderBean(offerId, itemTitle, offerImg, reservePrice, salesCount, reason, reasonType));
            }

            // 如果数据有效，返回缓存数据列表
            return bean.size() >= 2 ? bean : null;
        } catch (Exception e) {
            TLog.loge("WidgetDataCache", "getValidCache: " + e);
        }
        // Reached only after an exception, which is logged and then treated the same as having no
        // cache.
        return null;
    }
}
