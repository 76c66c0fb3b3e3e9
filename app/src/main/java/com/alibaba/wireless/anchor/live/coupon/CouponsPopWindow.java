/*
 * Shows a live room's seller coupons in a dialog at the bottom of the screen. A tapped coupon is
 * sent either directly or, after setAsst(true), as an assistant for the host id given through
 * setMainUserLoginId. The paged query is built once in getDomainModel and wrapped in
 * LiveCouponModel, and showPackage points it at a room, resets paging, shows the dialog and loads.
 * Refresh and load-more events change pageIndex; after each load the CommonAssembleEvent handler
 * uses isNoData and isLastPage to choose the empty view, the no-more-data state or a reset.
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
public class CouponsPopWindow extends BaseMVVMWindow {
    /**
     * Built once by getDomainModel; its api's pageIndex and its isLastPage flag are the paging
     * state that the handlers below share and reset.
     */
    private LiveCouponModel homeModel;
    private String liveId;
    private String feedId;
    private String topic;
    private String mainUserLoginId;//主播的userid
    /**
     * Chooses which send call a coupon tap makes. It is false by default, so the direct send is
     * used unless setAsst(true) was called first.
     */
    private boolean asst;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public CouponsPopWindow(String liveId, String feedId, Context context) {
        super(context);
        this.liveId = liveId;
        this.feedId = feedId;

        // The dialog sits at the bottom-left, spans the full width and is 500 dp tall, converted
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
        // Lazily creates the model for page 1 with 10 coupons per page. pageIndex is put as a Long
        // and pageSize as an Integer because later code casts them back to exactly those types.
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
        // Coupons already marked sent with status "1" are skipped, which matches the mask and sent
        // label on the item.
        if (!TextUtils.isEmpty(coupons.sellerSendStatus)&& "1".equals(coupons.sellerSendStatus)){
            return;
        }
        // One listener serves both send paths: on error it toasts the server's errorMsg, or a
        // generic failure text when there is no result model; on success it toasts and dismisses
        // the dialog.
        ILiveNetworkListener listener = new ILiveNetworkListener<AliLiveSendData>() {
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
                CouponsPopWindow.this.dismiss();
            }
        };
        // The direct send takes no host id; the assistant send passes mainUserLoginId, which is
        // null until setMainUserLoginId is called.
        if ( ! asst) {
            AnchorBusiness.sendCoupon(feedId,topic,coupons,listener);
        } else {
            AnchorBusiness.asstSendCoupon(mainUserLoginId,feedId,topic,coupons,listener);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only the close button dismisses; other ids are ignored.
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
                // Refresh goes back to page 1 and clears isLastPage, which transferData never
                // clears itself, so that LiveCouponPOJO.build replaces the list and paging can
                // continue.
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
        // Moves to the next page before a load-more, e.g. pageIndex 2 becomes 3. The cast requires
        // the stored value to be a Long.
        long pageIndex = (Long) api.get("pageIndex");
        pageIndex = pageIndex + 1;
        api.put("pageIndex", pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event
                .getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // With no rows built, lay_empty is cleared and refilled with an inflated empty-state
            // view showing a no-coupons message.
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
                // A full page leaves room for more, so the pull-refresh state is reset.
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads with the current paging values.
            loadData(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Turns a load error into NO_DATA on the view model's event bus.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    /**
     * Saves the ids that later sends use, repoints an existing query at the new room with page 1
     * and isLastPage cleared, then shows and loads. Without a model yet, getDomainModel uses the
     * liveId stored here when it builds the query.
     */
    public void showPackage(String liveId,String feedId,String topic) {
        this.liveId = liveId;
        this.feedId = feedId;
        this.topic = topic;
        if(homeModel != null) {
            homeModel.getApi().put("pageIndex", 1l);
            homeModel.getApi().put("liveId",liveId);
            homeModel.isLastPage = false;
        }
        this.show();
        loadData(true);
    }

    public void setMainUserLoginId(String mainUserLoginId) {
        this.mainUserLoginId = mainUserLoginId;
    }

    public void setAsst(boolean asst) {
        this.asst = asst;
    }
}
