/*
 * Paging model that loads pages of offers related to offerId through SDK.getFindOffer, with
 * similarMode choosing the kind of list to fetch. asyncLoadData fetches one page, mergeData
 * appends a later page's "modelList" to the data already held and copies its "hasMore", and
 * data2list exposes a response's "modelList" as list items. The accumulated JSONObject from
 * getData is the state the merge depends on.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;

public final class SimilarOfferPagingVM extends APagingModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both fields are fixed at construction and sent with every page request.
     */
    public final String offerId;
    public final boolean similarMode;

    public SimilarOfferPagingVM(String offerId, boolean similar) {
        this.offerId = offerId;
        this.similarMode = similar;
    }

    @Override
    public final List data2list(Object value) {
        JSONObject json = (JSONObject) value;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{this, json});
        }
        AppUtil.getApplication();
        DataBinding listDataProvider = new DataBinding(json);
        // Returns the objects under "modelList" in the given response.
        return listDataProvider.getObjectList("modelList");
    }

    @Override
    public final Object asyncLoadData(APagingVM.Mode mode, String sessionId, String fetchToken) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this, mode, sessionId, fetchToken});
        }
        JSONObject json;
        // A loadMore call reads fetchToken as the page number, so "3" requests page 3; any other
        // mode starts at page 1. A non-numeric token throws NumberFormatException from
        // Long.parseLong.
        long page = mode == APagingVM.Mode.loadMore ? Long.parseLong(fetchToken) : 1L;
        json = SDK.newInstance().getFindOffer(offerId, page, similarMode);
        return json;
    }

    @Override
    public final void mergeData(APagingVM.Mode mode, Object value) {
        JSONObject newJson = (JSONObject) value;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mode, newJson});
            return;
        }
        AppUtil.getApplication();
        // getData must already hold a JSONObject with a "modelList" array, so a merge needs an
        // earlier loaded page.
        DataBinding curDataProvider = new DataBinding((JSONObject) getData());
        AppUtil.getApplication();
        DataBinding newDataProvider = new DataBinding(newJson);

        // 把新一页的列表追加到当前数据
        curDataProvider.getArray("modelList").addAll(newDataProvider.getArray("modelList"));
        // hasMore is copied only when the new page carries it, otherwise the old value stays; any
        // failure is printed rather than thrown.
        try {
            if (newJson.containsKey("hasMore")) {
                ((JSONObject) getData()).put("hasMore", newJson.getBoolean("hasMore"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
