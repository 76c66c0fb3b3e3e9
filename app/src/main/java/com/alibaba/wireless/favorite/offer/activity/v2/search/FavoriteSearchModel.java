/*
 * Loads and accumulates favorite search results page by page for the paging view model.
 * asyncLoadData fetches one page for the current keywords through SDK.search. mergeData appends
 * that page's "modelList" items to the data already held and carries over its "hasMore" flag.
 * data2list exposes the accumulated list for item view models, and setKeywords must be called
 * before a load so the query has its terms.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class FavoriteSearchModel extends APagingModel<JSONObject, JSONObject> {

    /**
     * Key of the result array in each response; both merging and list extraction read it.
     */
    public static String listPath = "modelList";
    /**
     * Key of the flag that tells whether another page exists.
     */
    public static String morePath = "hasMore";

    private String keywords;

    public void setKeywords(String keywords){
        this.keywords = keywords;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject more) {
        // The mode is ignored: every merge adds the new items after the existing ones, in response
        // order.
        DataBinding older = new DataBinding(AppUtil.getApplication(), getData());
        DataBinding newer = new DataBinding(AppUtil.getApplication(), more);
        older.getArr(listPath).addAll(newer.getArr(listPath));

        try {
            // The flag is copied only when present, so the latest page that reports it decides; a
            // value that fails boolean conversion is printed and the list merge done above is
            // kept.
            if (more.containsKey(morePath)){
                getData().put(morePath, more.getBoolean(morePath));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public List<JSONObject> data2list(JSONObject data) {
        return new DataBinding(AppUtil.getApplication(), data).getList(listPath);
    }

    @Override
    public JSONObject asyncLoadData(APagingVM.Mode mode, String prevPage, String nextPage) throws MVVMException {
        // Only load-more uses the page string, which the view model's paging supplies as a decimal
        // count such as "1" for the second request; any other mode asks for page 0.
        long pageNo = mode == APagingVM.Mode.loadMore ? Long.parseLong(nextPage) : 0;
        return SDK.newInstance().search(keywords, pageNo);
    }
}
