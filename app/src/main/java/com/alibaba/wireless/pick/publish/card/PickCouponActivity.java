/*
 * Lets the user pick one seller coupon from a paged list and returns it to the calling activity as
 * a result. getDomainModel builds the paged request once, and refresh and formatLoadMoreMtopApi
 * write the current page into its pageIndex parameter. The main-thread event handlers turn list
 * taps, send clicks, pull-to-refresh and load outcomes into a result or into follow-up refresh and
 * empty-state events posted on the view model's bus. refresh and the load handlers use
 * mDomainModel directly, so getDomainModel must have run first.
 */
package com.alibaba.wireless.pick.publish.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponse;
import com.alibaba.wireless.pick.publish.card.pojo.CouponDomainModel;
import com.alibaba.wireless.pick.publish.card.pojo.CouponViewModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PickCouponActivity extends UIKFeatureActivity {
    private AlibabaTitleBarView mTitle;

    private CouponDomainModel mDomainModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_card);
        mTitle = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mTitle.setTitle("优惠券");
    }


    @Override
    public IDomainModel getDomainModel() {
        // Built once; the request asks for page 1 with 15 items, and the same 15 is passed to the
        // domain model.
        if (mDomainModel == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.1688.wbc.wirelessliveservice.querysellercoupons";
            mtopApi.VERSION = "1.0";
            mtopApi.NEED_ECODE = true;
            mtopApi.put("pageIndex", 1);
            mtopApi.put("pageSize", 15);
            mtopApi.responseClass = QueryCardResponse.class;
            mDomainModel = new CouponDomainModel(mtopApi, 15);
        }
        return mDomainModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 强制刷新.
     */
    public void refresh(boolean showDialog) {
        // The page counter and the request parameter are reset together, so a refresh after paging
        // to page 3 reloads from page 1.
        mDomainModel.setPageId(1);
        mDomainModel.getApi().put("pageIndex",mDomainModel.getPageId());
        loadData(showDialog);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // A list tap returns the tapped row's coupon, the same as the send button does.
        setResultAndFinish(((CouponViewModel)listItemClickEvent.getListAdapter().getItemData()).getModel());
    }

    private void setResultAndFinish(CouponModel model) {
        Intent intent = new Intent();
        // A missing model or a coupon id of zero or less cancels with an empty intent; id 0
        // cancels, while id 12 returns RESULT_OK with the model under the key couponModel.
        if(model==null||model.getCouponId()<=0)
            setResult(Activity.RESULT_CANCELED,intent);
        else {
            intent.putExtra("couponModel", model);
            setResult(Activity.RESULT_OK,intent);
        }
        mActivity.finish();
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {

        // Only clicks on the element whose xpath is send return a coupon; all other clicks are
        // ignored.
        if (clickEvent.getXPath().equals("send")) {
            setResultAndFinish(((CouponViewModel)clickEvent.getItemData()).getModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshEvent) {
        // Pulling down reloads from the first page without a dialog; pulling up fetches the next
        // page.
        switch (dragToRefreshEvent.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api){
        super.formatLoadMoreMtopApi(api);
        // Overwrites pageIndex with the domain model's current page after the superclass has
        // formatted the request.
        api.put("pageIndex",mDomainModel.getPageId());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // Retry reloads with the dialog shown.
        if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        } else if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {

            // After more rows load, the state is chosen in this order: no rows shows the no-data
            // view, rows but no further pages ends the pull-up, and otherwise the pull-up is reset
            // for another page.
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus()
                        .post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                if (!mDomainModel.hasMore())
                    mDomainModel.getViewModel().getEventBus()
                            .post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                else
                    mDomainModel.getViewModel().getEventBus()
                            .post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            // A first load makes the same three-way choice as a load-more.
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus()
                        .post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                if (!mDomainModel.hasMore())
                    mDomainModel.getViewModel().getEventBus()
                            .post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                else
                    mDomainModel.getViewModel().getEventBus()
                            .post(new RefreshEvent(RefreshEvent.RESET));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {

        // Errors that arrive before the domain model exists are ignored.
        if (mDomainModel == null)
            return;

        // When rows are already shown, the error only resets the refresh control and the list
        // stays; when there are none, the no-data view appears.
        if (mDomainModel.hasData()) {
            mDomainModel.getViewModel().getEventBus()
                    .post(new RefreshEvent(RefreshEvent.RESET));
        } else {
            mDomainModel.getViewModel().getEventBus()
                    .post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }
}
