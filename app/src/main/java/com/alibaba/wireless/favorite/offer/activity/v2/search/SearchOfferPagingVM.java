/*
 * Paging model for the favorite-offer search. asyncLoadData fetches a page for the current
 * keyword, data2list exposes the response's modelList entries, and mergeData appends a later
 * page's modelList to the stored data and carries over hasMore. setKeyword must be called before
 * loading, since the keyword is read on each fetch.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import api.FavoriteApi;

import java.util.List;

import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;

public final class SearchOfferPagingVM
        extends APagingModel {

    public String keyword;

    @Override
    public Object asyncLoadData(APagingVM.Mode mode, String s0, String s1)
            throws MVVMException {
        long l = 0;
        // Only loadMore parses s1 as a long for the request; other modes pass 0. A non-numeric s1
        // throws NumberFormatException.
        if (mode == APagingVM.Mode.loadMore) {
            l = Long.parseLong(s1);
        }
        return FavoriteApi.getInstance().fetchSearchOffers(l, keyword);
    }

    @Override
    public List data2list(Object o) {
        JSONObject memberData = (JSONObject) o;
        AppUtil.getApplication();
        DataBinding binding = new DataBinding(memberData);
        return binding.getObjectList("modelList");
    }

    @Override
    public void mergeData(APagingVM.Mode mode, Object o) {
        JSONObject response = (JSONObject) o;
        AppUtil.getApplication();
        DataBinding old = new DataBinding((JSONObject) this.getData());
        AppUtil.getApplication();
        DataBinding added = new DataBinding(response);
        // Appends in place to the array held in the current data, so earlier rows stay first.
        old.getArray("modelList").addAll(added.getArray("modelList"));

        try {
            if (response.containsKey("hasMore")) {
                ((JSONObject) this.getData()).put("hasMore", response.getBoolean("hasMore"));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
