/*
 * Drives the favorite search result list. search stores the keywords on the model, starts a load
 * and reveals the list. The paging object built in newPaging counts responses to produce the next
 * page number and reads "hasMore" to decide when to stop. Each loaded JSON item becomes a
 * FavoriteSearchItemVM through item2ItemVM, and getOBListField exposes the list field it owns.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.search.FavoriteSearchModel;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

public class FavoriteSearchVM extends APagingVM<JSONObject, JSONObject, FavoriteSearchItemVM, FavoriteSearchModel> {

    protected OBListField list;
    protected OBField<Integer> showList;

    public FavoriteSearchVM() {
        super();

        list = new OBListField();
        // The list stays hidden until the first search is started.
        showList = new OBField<Integer>(View.GONE);

        setModel(new FavoriteSearchModel());
    }

    @Override
    protected IPaging newPaging() {
        return new IPaging<JSONObject, JSONObject>() {

            boolean endPaging = false;
            // page starts at 0, the page refresh loads, and counts up once per processed response.
            // getLoadMorePage passes it to the model, which parses it as the page number.
            int page = 0;

            @Override
            public void processData(JSONObject loadData) {
                page++;
                // Paging is reset to continue before each check, so a response with no "hasMore",
                // or none at all, still allows another load-more.
                endPaging = false;

                DataBinding data = new DataBinding(AppUtil.getApplication(), loadData);

                if (loadData == null || TextUtils.isEmpty(data.getString("hasMore"))) {
                    return;
                }

                // Only the string "true" (case ignored) keeps paging going; any other value, such
                // as "false", ends it.
                endPaging = !Boolean.parseBoolean(data.getString("hasMore"));
            }

            @Override
            public void processItem(JSONObject item, JSONObject prevItem) {

            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }

            @Override
            public String getRefreshPage() {
                // Refresh ignores this value, since the model always asks for page 0 on refresh.
                return "";
            }

            @Override
            public String getLoadMorePage() {
                return page + "";
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    public void onDataBind(Mode mode, JSONObject data) {
        super.onDataBind(mode, data);
    }

    @Override
    public FavoriteSearchItemVM item2ItemVM(JSONObject item) {
        return new FavoriteSearchItemVM(item);
    }

    /**
     * Keywords must be set before loadData so the request built by the model's asyncLoadData uses
     * them; the list is made visible right after the load is started.
     */
    public void search(String keywords){
        getModel().setKeywords(keywords);
        loadData();

        showList.set(View.VISIBLE);
    }
}
