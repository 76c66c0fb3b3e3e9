/*
 * Merges a newly loaded page into the existing list data in place, for
 * FavoriteCompanyMoreActivity's load-more.
 */
package com.alibaba.wireless.favorite.supplier.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;

final public class PageDataMerger implements IDataMerge {
    @Override
    public final void merge(Object oldData, Object newData) {
        JSONObject oldJSONObject = (JSONObject) oldData;
        JSONObject newJSONObject = (JSONObject) newData;
        // 添加最新的列表
        if (oldJSONObject.containsKey("modelList") && newJSONObject.containsKey("modelList")) {
            JSONArray oldArray = oldJSONObject.getJSONArray("modelList");
            JSONArray newArray = newJSONObject.getJSONArray("modelList");
            oldArray.addAll(newArray);
        }
        try {
            // The old data takes the new page's index.
            oldJSONObject.put("pageIndex", newJSONObject.getIntValue("pageIndex"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
