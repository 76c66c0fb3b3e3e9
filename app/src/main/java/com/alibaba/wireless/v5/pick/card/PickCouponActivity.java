/*
 * Shows a paged list of seller coupons and returns the one the user picks to the calling activity.
 * getDomainModel lazily builds the coupon query for page 1 with 15 items. Refresh, load-more and
 * retry events drive loading, and the domain model's page id is written into the request's
 * pageIndex each time. After each load or error, the activity posts NO_DATA or a RefreshEvent on
 * the view model's event bus to set the list state. A list-item click, or a click on the send
 * element, ends the activity with the clicked coupon.
 */
package com.alibaba.wireless.v5.pick.card;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponse;
import com.alibaba.wireless.v5.pick.card.pojo.CouponDomainModel;
import com.alibaba.wireless.v5.pick.card.pojo.CouponViewModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.pnf.dex2jar0;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PickCouponActivity extends UIKFeatureActivity {

    private CouponDomainModel mDomainModel;
    private AlibabaTitleBarView mTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_card);
        mTitle = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mTitle.setTitle("优惠券");
    }

    @Override
    public IDomainModel getDomainModel() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Built once and reused; the same 15 is passed as the page size the UI model uses when
        // paging results.
        if(mDomainModel == null) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.1688.wbc.wirelessliveservice.querysellercoupons";
            api.VERSION = "1.0";
            api.NEED_ECODE = true;
            api.put("pageIndex", 1);
            api.put("pageSize", 15);
            api.responseClass = QueryCardResponse.class;
            mDomainModel = new CouponDomainModel(api, 15);
        }
        return mDomainModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refresh(boolean isTips) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Resetting to page 1 makes the next non-empty transferData replace the list instead of
        // appending, and writes pageIndex 1 into the request; this relies on getDomainModel having
        // already created mDomainModel.
        mDomainModel.setPageId(1);
        mDomainModel.getApi().put("pageIndex", mDomainModel.getPageId());
        loadData(isTips);
    }

    @Subscribe(threadMode= ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        CouponViewModel viewModel = (CouponViewModel)event.getListAdapter().getItemData();
        setResultAndFinish(viewModel.getModel());
    }

    private void setResultAndFinish(CouponModel model) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Intent intent = new Intent();
        // Only a coupon with a positive id counts as a choice; a null model or an id of 0 or less
        // finishes with RESULT_CANCELED and no extra.
        if(model != null && model.getCouponId() > 0) {
            intent.putExtra("couponModel", model);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        mActivity.finish();
    }

    @Subscribe(threadMode= ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only clicks on the send element return a coupon; clicks on other paths are ignored.
        if(event.getXPath().equals("send")) {
            CouponViewModel viewModel = (CouponViewModel)event.getItemData();
            setResultAndFinish(viewModel.getModel());
        }
    }

    @Subscribe(threadMode= ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent e)
    {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Pull-up loads the next page and pull-down reloads from page 1 without tips; other
        // actions do nothing.
        switch (e.getAction())
        {
            case LOAD_MORE:
                loadMore();
                break;
            case REFRESH:
                refresh(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi)
    {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.formatLoadMoreMtopApi(mtopApi);
        // Overrides the base value with the current page id: after page 1 loads, transferData
        // moves it to 2, so the first load-more asks for page 2, and each merged page advances it
        // by one.
        mtopApi.put("pageIndex", mDomainModel.getPageId());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent e) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (e.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        } else if (e.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Load and load-more end the same way: an empty list shows the no-data state,
            // otherwise the refresh footer is reset, since hasMore reports true in every state.
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (!mDomainModel.hasMore()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (e.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (!mDomainModel.hasMore()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // On an error, existing rows stay and only the refresh state is reset; with no rows the
        // no-data view is shown; nothing happens before the domain model exists.
        if (mDomainModel != null) {
            if (mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        }
    }
}
