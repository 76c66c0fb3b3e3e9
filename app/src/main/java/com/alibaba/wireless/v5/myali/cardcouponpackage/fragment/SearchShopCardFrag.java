/*
 * Searches shops by the typed keyword and lists the results, using the same getHostsInfoBySearch
 * mtop API as NearByShopCardFrag but without coordinates. The request starts with only the user
 * id. loadModel and reLoadModel write mSearchKeyword into key before each load, and reLoadModel
 * also resets pageNum to 1, while loadMore raises pageNum by one and extends resultList. Taps on a
 * row's card button or card view open the shop card page through CardUtil, and an empty-view
 * layout shows when the list is empty.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.v5.myali.cardcouponpackage.CardUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.SearchShopCardModel;

public class SearchShopCardFrag extends BaseCardFrag implements IROCListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView listView = (ListView) getActivity().findViewById(R.id.v5_myali_card_list_view);
        // The empty view is looked up in the activity, so the search list layout must be attached
        // there once super.onActivityCreated returns.
        listView.setEmptyView(getActivity().findViewById(R.id.v5_myali_card_list_view_nodata));
    }

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoBySearch");
        // key is not set here; loadModel or reLoadModel adds it, so a load must go through one of
        // them to carry the keyword.
        api.put("userId", LoginStorage.getInstance().getUserId());
        return new ROCController(getActivity(), R.layout.v5_myali_card_search_list, new SearchShopCardModel(api), binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        ROCViewBinder listBinder = new ROCViewBinder(this);
        binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_shop_item, "resultList", listBinder);
        return binder;
    }

    @Override
    public boolean onPropertyListener(int id, ROCController controller, View view, int rowIndex, Object... params) {
        switch (id) {
            case R.id.v5_myali_get_card_button:
            case R.id.v5_myali_card_can:
                CardUtil.GotoShopCardPage(getActivity(), controller, rowIndex);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        model.updateApiPara("key", mSearchKeyword);
        super.loadModel();
    }

    @Override
    public void reLoadModel() {
        // Does nothing while controller is null; loadModel and loadMore have no such check.
        if (null != controller) {
            ROCMtopModel model = (ROCMtopModel) controller.getModel();
            model.updateApiPara("key", mSearchKeyword);
            MtopApi mtopApi = model.getApi();
            mtopApi.put("pageNum", 1);//重置当前页码
            super.reLoadModel();
        }
    }

    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        // If pageNum was never set, it stays absent rather than starting at 1, and the request
        // goes out without a page number.
        Integer page = (Integer) mtopApi.get("pageNum");
        if (page != null) {
            mtopApi.put("pageNum", page + 1);//当前页码+1
        }
        ROCXPath listXPath = new ROCXPath("resultList");
        super.loadMore(listXPath);
    }
}
