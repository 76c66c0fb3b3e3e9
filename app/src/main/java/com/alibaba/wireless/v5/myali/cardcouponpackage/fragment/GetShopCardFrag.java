/*
 * Shows a paged list of shop cards fetched for the logged-in user, with a fixed prompt above the
 * rows; tapping a row opens a shop card page. createROCController builds the request and
 * SearchShopCardModel, initBinding wires the prompt and the resultList rows, and
 * onPropertyListener handles taps. Paging state is kept only in the request's pageNum parameter.
 * reLoadModel, which runs on every resume, sets pageNum to 1; loadMore adds one to it and appends
 * under resultList, so loadMore depends on a reload having run first.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.v5.myali.cardcouponpackage.CardUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.SearchShopCardModel;

public class GetShopCardFrag extends BaseCardFrag implements IROCListener {
    
    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // The user id is read once, when the controller is created, and stays on this request
        // object for every later reload and page. The request has no pageNum until reLoadModel
        // puts one.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByRecommend");
        api.put("userId", LoginStorage.getInstance().getUserId());
        return new ROCController(getActivity(), R.layout.v5_myali_card_getcard_list, new SearchShopCardModel(api), binder);
    }
    
    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        binder.getAttributeBinder().
            bindByLogic(R.id.v5_card_recommend,
                        ROCBindContext.ATTRIBUTE.VISIBLE,
                        new AbsROCModelLogic(ROCXPath.ROOT) {
                            // Returns 0 for the prompt's VISIBLE attribute on every evaluation,
                            // whatever the model holds.
                            @Override
                            public Object getValue(IROCModel model, int idx) {
                                return 0;
                            }
                        })
            .bindByLogic(R.id.v5_card_recommend, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
                @Override
                public Object getValue(IROCModel model, int idx) {
                    // Fixed text, meaning "Apply to become a shop member and enjoy more
                    // discounts."
                    return "申请成为店铺会员，享受更多优惠。";
                }
            });
        // Rows bind against "resultList", the same path loadMore appends under; the two paths
        // have to match the response for more pages to show up.
        ROCViewBinder listBinder = new ROCViewBinder(this);
        binder.getAttributeBinder()
                .bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_shop_item, "resultList", listBinder);
        return binder;
    }
    
    /**
     * The get-card button and the row area both open the shop card page for the tapped position.
     * Any other view id returns false.
     */
    @Override
    public boolean onPropertyListener(int ViewId, ROCController controller, View view, int position, Object... params) {
        boolean result = false;
        switch (ViewId) {
            case R.id.v5_myali_get_card_button:
            case R.id.v5_myali_card_can:
                CardUtil.GotoShopCardPage(getActivity(), controller, position);
                result = true;
                break;
        }
        return result;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        reLoadModel();
    }
    
    @Override
    public void reLoadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        // This is put before super.reLoadModel so the reload asks for the first page; loadMore
        // counts up from this value.
        mtopApi.put("pageNum", 1);
        super.reLoadModel();
    }
    
    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        Integer pageNum = (Integer) mtopApi.get("pageNum");
        // Example: after a reload pageNum is 1, so the first loadMore asks for 2 and the next asks
        // for 3.
        if(pageNum != null) {
            mtopApi.put("pageNum", pageNum + 1);
        } // TODO how about pageNum is null
        ROCXPath fullPath = new ROCXPath("resultList");
        super.loadMore(fullPath);
    }
}
