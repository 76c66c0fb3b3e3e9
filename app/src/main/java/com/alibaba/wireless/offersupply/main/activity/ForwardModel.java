/*
 * Paging model for the forwarded offer list. asyncLoadData queries ForwardApi with the current
 * sort type, the filter labels and a numeric cursor, then copies the response into a fresh
 * ForwardMergedData. mergeData appends later pages onto the held data. submitFollow hands the
 * deletion of ids to a submitted task, with the callback wrapped in MainThreadCallback.
 */
package com.alibaba.wireless.offersupply.main.activity;

import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;
import com.alibaba.wireless.offersupply.main.data.ForwardResponse;
import com.alibaba.wireless.offersupply.main.item.ForwardMergedData;

import logging.TaskExecutor2;
import offer.forward.ForwardApi;

import java.util.ArrayList;
import java.util.List;

public final class ForwardModel extends APagingModel<ForwardMergedData, ForwardBaseItem> {
    public String sortType = "byTime";
    public List<forward.ForwardCountLabel> itemList = new ArrayList<>();

    @Override
    public final ForwardMergedData asyncLoadData(APagingVM.Mode mode, String page, String cursor) throws MVVMException {
        // Only loadMore parses the cursor, so there it must be a decimal long or Long.parseLong
        // throws; every other mode queries from 0.
        long cursorLong = 0L;
        if (mode == APagingVM.Mode.loadMore) {
            cursorLong = Long.parseLong(cursor);
        } else if (mode == APagingVM.Mode.reset) {
            int size = itemList == null ? 0 : itemList.size();
        }

        ForwardResponse response = ForwardApi.newInstance().queryOfferList(sortType,itemList, cursorLong);
        ForwardMergedData result = new ForwardMergedData();
        result.modelList.addAll(response.getData().modelList);
        result.attributeMap = response.getData().attributeMap;
        result.hasMore = response.getData().hasMore;
        result.total = response.getData().total;
        // Loaded pages are always marked type 0, which ForwardVM reads to choose the empty view
        // and the paging key.
        result.type = 0;
        return result;
    }

    @Override
    public final List data2list(ForwardMergedData data) {
        return data.modelList;
    }

    @Override
    public final void mergeData(APagingVM.Mode mode, ForwardMergedData data) {
        // Items are appended whatever the mode, while hasMore and page are overwritten by the
        // newest page.
        if (getData().modelList != null && data.modelList != null) {
            getData().modelList.addAll(data.modelList);
        }
        getData().hasMore = data.hasMore;
        getData().page = data.page;
    }

    public final List<forward.ForwardCountLabel> getItemList() {
        return itemList;
    }

    public final void setItemList(List<forward.ForwardCountLabel> itemList) {
        this.itemList = itemList;
    }

    public final void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public interface OnFollowCallback{

        public void onFaild(String msg);

        public void onSuccess();
    }

    public static void submitFollow(ArrayList<String> ids, OnFollowCallback callback) {
        MainThreadCallback wrapper = new MainThreadCallback(callback);
        // The caller's callback reaches the task only through the MainThreadCallback wrapper.
        TaskExecutor2.submit(new DeleteForwardTask(ids, wrapper));
    }

    public final void removeItem(ForwardBaseItem item) {
        // Removes the item by equality from the held list only; the total is adjusted by
        // ForwardVM.
        getData().modelList.remove(item);
    }
}
