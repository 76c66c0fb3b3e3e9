/*
 * Loads and pages a tag list held as LanneNorResponseData. asyncLoadData fetches the list through
 * FavoriteApi, data2list exposes its modelList, and mergeData appends a later response's modelList
 * onto the list already held by getData(). loadTags starts a TagSaveTask on TaskExecutor2 and
 * returns at once. Every method first asks InstrumentAPI whether the static $surgeonFlag supports
 * its key and, if it does, passes its arguments to surgeon$dispatch instead of running its own
 * body.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponseData;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import api.FavoriteApi;
import logging.TaskExecutor2;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;

import java.util.List;

public final class LanneNorPagingVM extends APagingModel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object asyncLoadData(APagingVM.Mode mode, String pageParam, String extraParam) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        // On the local path mode, pageParam and extraParam are ignored, so every load fetches the
        // same tag list.
        return InstrumentAPI.support(surgeon, "3")
                ? (LanneNorResponseData) surgeon.surgeon$dispatch("3", new Object[]{this, mode, pageParam, extraParam})
                : FavoriteApi.getInstance().fetchTagList().getData();
    }

    @Override
    public final List data2list(Object obj) {
        // The cast happens before the dispatch check, so an argument of another type throws
        // ClassCastException on either path.
        LanneNorResponseData lanneNorResponseData = (LanneNorResponseData) obj;
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2")
                ? (List) surgeon.surgeon$dispatch("2", new Object[]{this, lanneNorResponseData})
                : lanneNorResponseData.modelList;
    }

    @Override
    public final void mergeData(APagingVM.Mode mode, Object obj) {
        LanneNorResponseData lanneNorResponseData = (LanneNorResponseData) obj;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mode, lanneNorResponseData});
        } else if (((LanneNorResponseData) getData()).modelList != null && lanneNorResponseData.modelList != null) {
            ((LanneNorResponseData) getData()).modelList.addAll(lanneNorResponseData.modelList);
        }
    }

    public final void loadTags(String id, List list, FavoriteModel.OnFollowCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, id, list, callback});
            return;
        }
        // The save result reaches the caller only through this wrapper, which is handed to the
        // task.
        MainThreadFollowCallback mainThreadFollowCallback = new MainThreadFollowCallback(callback);
        TaskExecutor2.execute(new TagSaveTask(id, list, mainThreadFollowCallback));
    }
}
