/*
 * Lists the market cards the user has received, pages them through the request's page parameter,
 * and keeps the hosting MyCardActivity's empty or not-empty state in step with the data. A
 * successful load sets isInit and calls checkNum, and each tab change calls checkNum again.
 * checkNum acts only for the current, loaded, attached tab and decides from the paginator item
 * count and the model.cards list. Tapping a card opens its detail screen by cardId.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardDetailActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MyCardActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.MyMarketCardModel;

public class MyMarketCardFarg extends BaseMarketCardFrag {
    /**
     * Stays false until the first successful load, which keeps checkNum from judging emptiness
     * before any response is in the model.
     */
    boolean isInit = false;
    
    @Override
    public boolean onLoadSuccessButNoData() {
        boolean result = false;
        Object v = controller.getModel().getValue(new ROCXPath("model.cards"));
        if(v != null) {
            if(v instanceof JSONArray) {
                JSONArray array = (JSONArray) v;
                result = array == null || array.size() == 0;
            }
        } else {
            result = true;
        }
        return result;
    }
    
    @Override
    public void onLoadSuccess() {
        isInit = true;
        checkNum();
    }
    
    @Override
    public void onNodata() {
        ((MyCardActivity) getActivity()).wormChangeEmpty();
    }
    
    /**
     * Toggles the activity's empty state only for the tab that is current, loaded and attached,
     * using the paginator item count and the list; the exact string "0" or an empty list counts
     * as empty.
     */
    public void checkNum() {
        if(isCurrent && isInit && isAdded()) {
            String num = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.paginator.items")));
            // Example: items "0" with three cards still gives the empty state, and items "5" with
            // a missing cards value also gives the empty state.
            if("0".equals(num) || onLoadSuccessButNoData()) {
                ((MyCardActivity) getActivity()).wormChangeEmpty();
            } else {
                ((MyCardActivity) getActivity()).wormChangeNotEmpty();
            }
        }
    }
    
    @Override
    public void onTabChanged(int index) {
        super.onTabChanged(index);
        checkNum();
    }
    
    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // No user id is put on this request, and paging uses the key page, which reLoadModel sets.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.listRecvedVIPCards");
        return new ROCController(getActivity(), R.layout.v5_myali_card_my_market_card_list, new MyMarketCardModel(api),
                binder);
    }
    
    @Override
    protected ROCViewBinder initBinding() {
        // Reuses the base binder and its inherited listBinder, adding only the card rows under
        // model.cards, the same path loadMore appends under.
        ROCViewBinder binder = super.initBinding();
        binder.getAttributeBinder()
                .bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_market_item, "model.cards", listBinder);
        return binder;
    }
    
    @Override
    public boolean onPropertyListener(int ViewId, ROCController controller, View view, int position, Object... params) {
        boolean result = false;
        switch (ViewId) {
            case R.id.v5_myali_card_can:
                // The row's cardId goes to the detail screen as a string extra.
                String cardId = StringUtils.toString(controller.getModel().getValueOfRow(position, new ROCXPath("cardId")));
                startActivity(new Intent(getActivity(), MarketCardDetailActivity.class).putExtra("cardId", cardId));
                result = true;
                break;
        }
        return result;
    }
    
    @Override
    public void reLoadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        // The key here is page, not pageNum, and it has to match the key loadMore increments.
        mtopApi.put("page", 1);
        super.reLoadModel();
    }
    
    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        Integer pageNum = (Integer) mtopApi.get("page");
        // Example: a reload sets page to 1, so successive loadMore calls ask for 2, then 3, and so
        // on.
        if(pageNum != null) {
            mtopApi.put("page", pageNum + 1);
        } // TODO how about pageNum is null
        ROCXPath fullPath = new ROCXPath("model.cards");
        super.loadMore(fullPath);
    } 
}
