/*
 * A paging model for offer search that fetches pages from the forward API, pulls the "modelList"
 * items out of each page and appends later pages onto the first. The search keyword is held in a
 * field, so setKeyword has to be called before a load for the request to carry it. Merging changes
 * the current page JSON in place. removeItem then drops a single entry by id from the item list.
 */
package com.alibaba.wireless.offersupply.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import java.util.Iterator;
import java.util.List;

import offer.forward.ForwardApi;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;

public final class OfferSearchPagingVM extends APagingModel {
    public String keyword;

    @Override
    public final Object asyncLoadData(APagingVM.Mode mode, String pageParam, String rawParam) throws MVVMException {
        // A first load or refresh always starts at offset 0; only loadMore reads rawParam, which
        // must then be a decimal number, since Long.parseLong throws on null or other text.
        long pageOffset = mode == APagingVM.Mode.loadMore ? Long.parseLong(rawParam) : 0;
        return ForwardApi.newInstance().searchOffers(pageOffset, keyword);
    }

    @Override
    public final List data2list(Object rawPage) {
        AppUtil.getApplication();
        DataBinding db = new DataBinding((JSONObject) rawPage);
        // Non-object entries are dropped, so a page whose modelList is [ {...}, 7, {...} ] gives
        // two items.
        return db.getList("modelList");
    }

    @Override
    public final void mergeData(APagingVM.Mode mode, Object rawPage) {
        AppUtil.getApplication();
        JSONObject r1 = (JSONObject) getData();
        DataBinding w1 = new DataBinding(r1);
        JSONObject r2 = (JSONObject) rawPage;
        AppUtil.getApplication();
        DataBinding w2 = new DataBinding(r2);
        // When the current data holds a modelList, getArray hands back that same array, so addAll
        // appends the new page's items directly into the stored JSON.
        w1.getArray("modelList").addAll(w2.getArray("modelList"));
        try {
            // hasMore is replaced only when the new page sends it; otherwise the value from the
            // earlier page stays.
            if (r2.containsKey("hasMore")) {
                ((JSONObject) getData()).put("hasMore", r2.getBoolean("hasMore"));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void removeItem(String id) {
        for (Iterator<JSONObject> iterator = getItems().iterator(); iterator.hasNext(); ) {
            JSONObject b = iterator.next();
            // The break stops at the first match, so only one entry is removed even if ids repeat.
            if (b.getString("id").equals(id)) {
                iterator.remove();
                break;
            }
        }
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
