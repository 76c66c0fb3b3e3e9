/*
 * Loads keyword search results page by page and keeps the accumulated list in the model's data
 * under modelList, with a hasMore flag beside it. Keywords must be set before asyncLoadData
 * fetches a page from the SDK, mergeData folds later pages into the stored data, and remove drops
 * one loaded item by id.
 */
package com.alibaba.wireless.offersupply.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.sdk.SDK;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import java.util.Iterator;
import java.util.List;

public class ForwardSearchModel extends APagingModel<JSONObject, JSONObject> {

    public static String listPath = "modelList";
    public static String morePath = "hasMore";

    private String keywords;

    public void setKeywords(String keywords){
        this.keywords = keywords;
    };

    /**
     * Appends the new page's modelList entries to the array read from the stored data; hasMore is
     * copied only when the response has it, and if reading it as a boolean throws, the error is
     * printed and the stored flag stays.
     */
    public void mergeData(APagingVM.Mode mode, JSONObject jsonObject) {
        DataBinding db1 = new DataBinding(AppUtil.getApplication(), getData()),
                db2 = new DataBinding(AppUtil.getApplication(), jsonObject);
        db1.getArr(listPath).addAll(db2.getArr(listPath));
        try{
            if(jsonObject.containsKey(morePath)){
                getData().put(morePath, jsonObject.getBoolean(morePath));
            };
        }catch (Throwable e){
            e.printStackTrace();
        };
    }

    public List<JSONObject> data2list(JSONObject jsonObject) {
        DataBinding dataBinding = new DataBinding(AppUtil.getApplication(), jsonObject);
        return dataBinding.getList(listPath);
    }

    public JSONObject asyncLoadData(APagingVM.Mode mode, String key, String page) throws MVVMException {
        // Refresh always asks for page 0; load-more parses the page string, so a non-numeric value
        // throws NumberFormatException.
        long nextPageNo =(mode == APagingVM.Mode.loadMore) ? Long.parseLong(page) : 0;
        return SDK.newInstance().search(keywords, nextPageNo);
    }

    public void remove(String id) {
        Iterator<JSONObject> i = getItems().iterator();
        while (i.hasNext()) {
            JSONObject next = i.next();
            // Only the first item whose id matches is removed.
            if (next.getString("id").equals(id)) {
                i.remove();
                break;
            }
        }
    }
}
