/*
 * Lists the shop cards tied to the logged-in user, pages them through pageNum, and reports empty
 * or not-empty state to the hosting MyCardActivity. After a successful load, an empty resultList
 * triggers onNodata at once; then isInit is set and checkNum decides from the paginator count and
 * the list. Tab changes run checkNum again. Taps on a row or its button open the shop card page
 * through CardUtil.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.v5.myali.cardcouponpackage.CardUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MyCardActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.MyShopCardModel;

public class MyShopCardFarg extends BaseCardFrag implements IROCListener {
    /**
     * Starts false and is set only in onLoadSuccess; until then checkNum leaves the activity's
     * empty state alone.
     */
    boolean isInit = false;
    
    @Override
    public boolean onLoadSuccessButNoData() {
        // Empty when resultList is missing or has size 0; the value is cast straight to JSONArray.
        JSONArray array = (JSONArray) controller.getModel().getValue(new ROCXPath("resultList"));
        return array == null || array.size() == 0;
    }
    
    @Override
    public void onLoadSuccess() {
        JSONArray array = (JSONArray) controller.getModel().getValue(new ROCXPath("resultList"));
        // An empty first page calls onNodata right away, before isInit lets checkNum run.
        if(array == null || array.size() == 0) {
            onNodata();
        }
        // Set after the empty check; checkNum then sets the state from the paginator count and
        // the list.
        isInit = true;
        checkNum();
    }
    
    @Override
    public void onNodata() {
        // Runs the base class's no-data handling first, then switches the activity to its empty
        // state.
        super.onNodata();
        ((MyCardActivity) getActivity()).wormChangeEmpty();
    }
    
    public void checkNum() {
        // Does nothing until this tab is current, has loaded once and is attached, because
        // getActivity is cast to MyCardActivity below.
        if(isCurrent && isInit && isAdded()) {
            // This reads "model.paginator.items" even though rows come from "resultList"; an
            // empty "resultList" also reports empty, whatever the count says.
            String num = StringUtils.toString(controller.getModel().getValue(new ROCXPath("model.paginator.items")));
            // Example: items "3" with an empty resultList gives the empty state, and items "12"
            // with two rows gives the not-empty state.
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
        // Re-checks on every tab switch so the empty state follows the tab now shown.
        checkNum();
    }
    
    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByGuestId");
        // The user id is read once, when the controller is built, and is reused on every reload
        // and page.
        api.put("userId", LoginStorage.getInstance().getUserId());
        return new ROCController(getActivity(), R.layout.v5_myali_card_my_shop_card_list, new MyShopCardModel(api), binder);
    }
    
    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        // Each time the binder evaluates this VISIBLE value, it calls showNoData as a side effect
        // and returns 0, whatever the data.
        binder.getAttributeBinder().bindByLogic(R.id.roclayout, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(ROCXPath.ROOT) {
            @Override
            public Object getValue(IROCModel model, int idx) {
                showNoData();
                return 0;
            }
        });
        ROCViewBinder listBinder = new ROCViewBinder(this);
        binder.getAttributeBinder()
                .bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_shop_item, "resultList", listBinder);
        return binder;
    }
    
    @Override
    public boolean onPropertyListener(int ViewId, ROCController controller, View view, int position, Object... params) {
        boolean result = false;
        switch (ViewId) {
            // The button and the row area share one path: open the shop card page for this
            // position. Other ids return false.
            case R.id.v5_myali_get_card_button:
            case R.id.v5_myali_card_can:
                CardUtil.GotoShopCardPage(getActivity(), controller, position);
                result = true;
                break;
        }
        return result;
    }
    
    @Override
    public void reLoadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        // Reset before the base reload so the reload asks for the first page, and loadMore counts
        // up from here.
        mtopApi.put("pageNum", 1);
        super.reLoadModel();
    }
    
    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        Integer pageNum = (Integer) mtopApi.get("pageNum");
        // Example: after a reload pageNum is 1, so loadMore asks for 2 and then 3.
        if(pageNum != null) {
            mtopApi.put("pageNum", pageNum + 1);
        } // TODO how about pageNum is null
        ROCXPath fullPath = new ROCXPath("resultList");
        super.loadMore(fullPath);
    }
}
