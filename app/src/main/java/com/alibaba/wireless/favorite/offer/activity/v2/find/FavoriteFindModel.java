/*
 * Paging model for a list of offers tied to one offer. asyncLoadData fetches a page through
 * SDK.getFindOffer using the offerId and isSimilar given to the constructor. mergeData appends
 * each loaded page's modelList to the stored data and copies its hasMore flag, and data2list
 * exposes modelList as the item list. Page 1 is requested in every mode except loadMore, which
 * takes its page number from nextPage.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class FavoriteFindModel extends APagingModel<JSONObject, JSONObject> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keys used by all three methods: listPath names the offer array and morePath the flag saying
     * whether more pages exist. Both are public static and not final, so reassigning one changes
     * every instance.
     */
    public static String listPath = "modelList";
    public static String morePath = "hasMore";
    private String offerId;
    private boolean isSimilar;

    public FavoriteFindModel(String offerId,boolean isSimilar) {
        this.offerId = offerId;
        this.isSimilar = isSimilar;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject jsonObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, mode, jsonObject});
            return;
        }
        // Both the stored data and the new page are wrapped in DataBinding so getArr can reach
        // listPath in each; the new page's items are appended after the existing ones.
        DataBinding modelBinding = new DataBinding(AppUtil.getApplication(), getData());
        DataBinding listBinding = new DataBinding(AppUtil.getApplication(), jsonObject);
        modelBinding.getArr(listPath).addAll(listBinding.getArr(listPath));
        try {
            // hasMore is copied only when the new page carries it, otherwise the previous value
            // stays; an error while reading it is printed and ignored, and the list merged above
            // is kept.
            if (jsonObject.containsKey(morePath)) {
                getData().put(morePath, jsonObject.getBoolean(morePath));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public List<JSONObject> data2list(JSONObject data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (List) iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
        // The item list is read from the same listPath key that mergeData appends to.
        DataBinding dataBinding = new DataBinding(AppUtil.getApplication(), data);
        return dataBinding.getList(listPath);
    }

    @Override
    public JSONObject asyncLoadData(APagingVM.Mode mode, String prePage, String nextPage) throws MVVMException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("3", new Object[]{this, mode, prePage, nextPage});
        }
        // Example: loadMore with nextPage "3" requests page 3; any other mode requests page 1 and
        // ignores both page strings. A non-numeric nextPage in loadMore throws
        // NumberFormatException.
        long page = mode == APagingVM.Mode.loadMore ? Long.parseLong(nextPage) : 1;
        return SDK.newInstance().getFindOffer(offerId,page,isSimilar);
    }
}
