/*
 * Shows a coupon list dialog at the bottom of the screen, from which an assistant sends one of the
 * seller's coupons into a live room for the host. getDomainModel builds a paged coupon query once
 * and wraps it in LiveCouponModel. showPackage points that query at a room, resets paging, then
 * shows the dialog and loads. Refresh and load-more events move through later pages, and after
 * each load the CommonAssembleEvent handler uses the model's isNoData and isLastPage to choose
 * what the list shows. Tapping an unsent coupon calls AnchorBusiness.asstSendCoupon with the host
 * id from setMainUserLoginId, so that setter must run before any tap.
 */
package com.alibaba.wireless.anchor.live.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.LiveAnchorApiConst;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.popwindow.BaseMVVMWindow;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 优惠券弹窗
 */
public class AsstCouponsPopWindow extends BaseMVVMWindow {
    /**
     * Created lazily by getDomainModel and then reused; the handlers below read and reset its
     * paging state, which is pageIndex in its api and isLastPage.
     */
    private LiveCouponModel homeModel;
    private String liveId;
    private String feedId;
    private String topic;
    private String mainUserLoginId;//主播的userid

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstCouponsPopWindow(String liveId, String feedId, Context context) {
        super(context);
        this.liveId = liveId;
        this.feedId = feedId;

        // Pins the dialog to the bottom-left corner, full screen width and 500 dp tall, converted
        // to pixels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = AndroidUtils.dipToPixel(500.0F);

        getWindow().setAttributes(lp);
    }

    @Override
    public View onCreateContentView() {
        return executeBinding(R.layout.live_anchor_pop_coupon);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model and its query are built only once; later room changes go through showPackage,
        // which edits this same api. pageIndex must stay a Long and pageSize an Integer, because
        // formatLoadMoreMtopApi and LiveCouponModel.transferData cast them back to those types.
        if (homeModel == null) {
            MtopApi liveDetailApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_ASST_QUERY_LIVEROOM_SELLER_COUPONS);
            liveDetailApi.put("liveId",liveId);
            liveDetailApi.put("pageIndex", 1L);
            liveDetailApi.put("pageSize", 10);
            liveDetailApi.responseClass = LiveCouponResponse.class;
            homeModel = new LiveCouponModel(liveDetailApi);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        LiveCouponData.Coupons coupons = (LiveCouponData.Coupons) event.getListAdapter().getItemData();
        // A coupon whose sellerSendStatus is "1" is already sent and shows a mask, so the tap is
        // ignored and no request is made.
        if (!TextUtils.isEmpty(coupons.sellerSendStatus)&& "1".equals(coupons.sellerSendStatus)){
            return;
        }
        // On failure the toast shows the result's errorMsg, or a generic send-failed text when
        // there is no result model; on success it shows a sent toast and closes the dialog.
        AnchorBusiness.asstSendCoupon(mainUserLoginId,feedId,topic,coupons,new ILiveNetworkListener<AliLiveSendData>() {
            @Override
            public void onError(AliLiveSendData data) {
                if(data.resultModel == null) {
                    ToastUtil.showToast("发送失败");
                } else {
                    ToastUtil.showToast(data.resultModel.errorMsg);
                }
            }

            @Override
            public void onSuccess(AliLiveSendData data) {
                ToastUtil.showToast("发送成功");
                AsstCouponsPopWindow.this.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only the close button is handled; clicks on any other view do nothing.
        switch (event.getSource().getId()) {
            case R.id.coupons_close:
                this.dismiss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Refresh restarts at page 1 and clears isLastPage, because
                // LiveCouponModel.transferData only ever sets that flag to true. Page 1 also makes
                // LiveCouponPOJO.build replace the rows rather than append to them.
                homeModel.getApi().put("pageIndex", 1L);
                homeModel.isLastPage = false;
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Moves a load-more request to the next page, e.g. pageIndex 1 becomes 2. The value is
        // cast to Long, so it must always be stored as a long.
        long pageIndex = (Long) api.get("pageIndex");
        pageIndex = pageIndex + 1;
        api.put("pageIndex", pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event
                .getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // An empty list gets a fresh empty-state view with a no-coupons message, inflated into
            // lay_empty after any earlier one is removed.
            if (homeModel.isNoData()) {
                RelativeLayout lay_empty = (RelativeLayout) this.findViewById(R.id.lay_empty);
                lay_empty.setVisibility(View.GONE);
                lay_empty.removeAllViews();
                View oEmptyView = View.inflate(mContext, R.layout.anchor_fav_empty_item, null);
                lay_empty.setVisibility(View.VISIBLE);
                TextView oTextV = (TextView) oEmptyView.findViewById(R.id.anchor_goods_empty_text);
                oTextV.setText("没有任何优惠券");
                lay_empty.addView(oEmptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else if (homeModel.isLastPage) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if (Long.parseLong(homeModel.getApi().get("pageIndex").toString()) != 0) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                // More pages may follow, so the list's refresh state is reset to allow another
                // load-more.
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads with the query's current paging values.
            loadData(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // A load error becomes a NO_DATA event on the view model's bus.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    /**
     * Stores the ids that later sends use. If the model exists, it points the query at the new
     * room with paging reset; if not, getDomainModel reads this liveId when it builds the query.
     * It then shows the dialog and loads.
     */
    public void showPackage(String liveId,String feedId,String topic) {
        this.liveId = liveId;
        this.feedId = feedId;
        this.topic = topic;
        if(homeModel != null) {
            homeModel.getApi().put("mainUserLoginId",mainUserLoginId);
            homeModel.getApi().put("pageIndex", 1l);
            homeModel.getApi().put("mainUserLoginId",mainUserLoginId);
            homeModel.getApi().put("liveId",liveId);
            homeModel.isLastPage = false;
        }
        this.show();
        loadData(true);
    }

    public void setMainUserLoginId(String mainUserLoginId) {
        this.mainUserLoginId = mainUserLoginId;
    }
}
