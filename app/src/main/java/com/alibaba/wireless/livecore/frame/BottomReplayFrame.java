/*
 * Builds and drives the bottom bar of a live-room replay. It inflates the bar into a parent, wires
 * clicks for the product count, coupons, share and jump-to-live buttons, and reacts to interactive
 * events and to data arrival. When detail data arrives with status 1, it shows the bar, posts the
 * current item count, requests the time-shift goods strip for the offer given to the constructor,
 * and shows the jump-to-live button if a live URL exists. The strip and the event bus form a loop:
 * tapping a strip item posts event 5018, and handling 5018 hides the offer pop-up and moves the
 * strip's selected position to the matching offer. onCreateView must run before onDataArrive,
 * which uses root without a null check.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.adapter.LiveGoodsAdapter;
import com.alibaba.wireless.livecore.adapter.TimeShiftGoodsAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomPopWindow;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;

/**
 * Replay variant of the base bottom frame; isReplay is set in the constructor and is also passed
 * to LiveGoodsAdapter in showGoodsPackage.
 */
public class BottomReplayFrame extends BaseBottomFrame implements View.OnClickListener {

    private View productLayout;
    private View couponsLayout;
    private TextView couponsTv;
    private FrameLayout root;
    /**
     * Shadow view made visible together with timeShiftGoodsLayout once a non-empty time-shift list
     * arrives.
     */
    private View timeShiftGoodsLayoutShadow;
    private TRecyclerView timeShiftGoodsRecyclerView;
    /**
     * Container of the time-shift strip; it is made visible only in onUIDataArrive when the
     * selection list has at least one item.
     */
    private View timeShiftGoodsLayout;
    /**
     * Created anew on each successful time-shift response and null until then, which onEvent and
     * explainClick check before use.
     */
    private TimeShiftGoodsAdapter timeShiftGoodsAdapter;
    /**
     * Created once in onCreateView; showOfferList and hideOfferList both skip their work while it
     * is null.
     */
    private LiveBottomPopWindow liveBottomPopWindow;
    private ViewGroup taolive_video_bar;
    /**
     * Made visible by onDataArrive only when a current live URL exists; clicking it opens that
     * URL.
     */
    private AlibabaImageView toLiveBtn;

    /**
     * Passes a null offer id, so the time-shift request carries no offer and no local search for a
     * start position happens.
     */
    public BottomReplayFrame(Context mContext, boolean horizontal) {
        this(mContext, horizontal, null);
    }

    /**
     * offerId is kept in mOfferId and handed to showTimeShiftGoods when data arrives, where it
     * picks the strip's initial position.
     */
    public BottomReplayFrame(Context mContext, boolean horizontal, String offerId){
        super(mContext,horizontal);
        isReplay = true;
        mOfferId = offerId;
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // The base class handles the event first; the branches below only add replay-specific
        // reactions.
        super.onEvent(event);
        // Types 5027 and 5015 both open the offer list pop-up.
        if (event.getType() == 5027) {
            showOfferList();
        } else if (event.getType() == 5015) {
            showOfferList();
        } else if (event.getType() == 5018){
            hideOfferList();
            Object data = event.getData();
            // Ignores payloads of another type, and events that arrive before the first time-shift
            // list has built the adapter.
            if (data == null || !(data instanceof TimeShiftOfferData.Offer) || timeShiftGoodsAdapter == null){
                return;
            }
            TimeShiftOfferData.Offer offer = (TimeShiftOfferData.Offer)data;
            // Linear scan by offerId; TextUtils.equals treats two null ids as equal, and break
            // stops at the first match. For example, list ids [A, B, C] with payload B select
            // index 1 and scroll there.
            for (int i=0; i<timeShiftGoodsAdapter.getItemCount(); i++) {
                if (TextUtils.equals(timeShiftGoodsAdapter.getProductList().get(i).offerId, offer.offerId)) {
                    timeShiftGoodsAdapter.setLocationIndex(i);
                    if (timeShiftGoodsRecyclerView != null) {
                        timeShiftGoodsRecyclerView.scrollToPosition(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // With no parent nothing is inflated, so root and every view field stay null.
        if (parent == null) {
            return;
        }

        // Inflated with a null parent, so the layout params from the XML root are dropped; they
        // are set explicitly below.
        parent.addView(root = (FrameLayout)LayoutInflater.from(mContext)
                .inflate(R.layout.live_frame_bottom_replay, null));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the bar to the bottom; RelativeLayout params are used, so the parent is expected to
        // be a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.setLayoutParams(layoutParams);

        // 时移
        timeShiftGoodsLayout = root.findViewById(R.id.taolive_replay_time_shift_product_layout);
        timeShiftGoodsLayoutShadow = root.findViewById(R.id.taolive_replay_time_shift_product_layout_shadow);
        timeShiftGoodsRecyclerView = (TRecyclerView) root.findViewById(R.id.taolive_replay_time_shift_product_list);
        // 0: horizontal orientation
        timeShiftGoodsRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(mContext,
                0, false));

        // Both the product layout and its count text reach the same onClick branch, so a tap on
        // either opens the offer list.
        productLayout = root.findViewById(R.id.taolive_product_2_layout);
        productLayout.setOnClickListener(this);
        mProductNum = (TextView) root.findViewById(R.id.taolive_product_2);
        mProductNum.setOnClickListener(this);
        couponsLayout = root.findViewById(R.id.taolive_coupons_2_layout);
        couponsLayout.setOnClickListener(this);
        couponsTv = (TextView) root.findViewById(R.id.taolive_coupons_2);
        couponsTv.setOnClickListener(this);
        taolive_video_bar = (ViewGroup) root.findViewById(R.id.taolive_video_bar);
        root.findViewById(R.id.taolive_share_btn).setOnClickListener(this);

        // The jump-to-live button gets its click listener here but is only made visible later, in
        // onDataArrive.
        toLiveBtn = (AlibabaImageView)root.findViewById(R.id.to_live_btn);
        toLiveBtn.setOnClickListener(this);
        liveBottomPopWindow = new LiveBottomPopWindow();

        // Registers the product count, coupons text and video bar with RegistryManager under fixed
        // keys.
        RegistryManager.getInstance().register("200001", mProductNum);
        RegistryManager.getInstance().register("200002", couponsTv);
        RegistryManager.getInstance().register("200003", taolive_video_bar);
    }

    /**
     * Declines every message type; handleMessage is left empty to match.
     */
    @Override
    public boolean acceptMessage(int msgType) {
        return false;
    }

    @Override
    public void handleMessage(int msgType, Object msg) {

    }

    /**
     * Status 1 shows the bar and starts the data-driven setup; any other status hides the bar.
     * root must already exist from onCreateView.
     */
    @Override
    public void onDataArrive(int status) {
        if (status == 1) {
            root.setVisibility(View.VISIBLE);
            TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (model != null && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData){
                // The count update is posted to Handler_ rather than run inline; the Runnable
                // reads the captured model when it runs.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateProductNumber(((AliLiveDetailData.LiveDetailData)model.mVideoInfo).curItemNum);
                    }
                });
            }
            // Requests the time-shift strip; a repeated arrival while a request is pending is
            // dropped by mLoading.
            showTimeShiftGoods(mOfferId);

            AliLiveNewDetailData mAliLiveNewData = LiveDataManager.getInstance().getLiveNewDetailData();
            // The jump-to-live button appears only with a non-empty currentLiveUrl; this branch
            // never hides it again.
            if (mAliLiveNewData != null && mAliLiveNewData.streamInfo != null
                    && mAliLiveNewData.streamInfo != null && !TextUtils.isEmpty(mAliLiveNewData.streamInfo.currentLiveUrl)) {
                // Binds a fixed image into the button through the ImageService.
                toLiveBtn.setVisibility(View.VISIBLE);
                ((ImageService)ServiceManager.get(ImageService.class)).bindImage(toLiveBtn, "https://gw.alicdn.com/imgextra/i1/O1CN01ookL5D1bpSQhzitcN_!!6000000003514-1-tps-748-156.gif");
            }
        }else {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The product and coupon branches each pair their action with a click log that carries the
        // common UT args.
        if (v.getId() == R.id.taolive_product_2 || v.getId() == R.id.taolive_product_2_layout){
            showOfferList();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_coupons_2 || v.getId() == R.id.taolive_coupons_2_layout){
            showCouponsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomCouponBtnClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_share_btn){
            share();
        } else if (v.getId() == R.id.to_live_btn) {
            AliLiveNewDetailData mAliLiveNewData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (mAliLiveNewData != null && mAliLiveNewData.streamInfo != null
                    && mAliLiveNewData.streamInfo != null && !TextUtils.isEmpty(mAliLiveNewData.streamInfo.currentLiveUrl)) {
                Navn.from().to(Uri.parse(mAliLiveNewData.streamInfo.currentLiveUrl));
            }
        }
    }

    /**
     * Keeps showTimeShiftGoods from starting overlapping requests; it is set before the request
     * and cleared in onUINoData, onUINoNet and onUIDataArrive.
     */
    private boolean mLoading;

    /**
     * Offer id from the constructor, used to find the strip's starting item.
     */
    private String mOfferId;

    /**
     * Needs a LiveDetailData video info for its feed id; without one it returns before mLoading is
     * set, so nothing stays locked.
     */
    protected void showTimeShiftGoods(final String offerId) {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || !(model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
            return;
        }

        if (mLoading) {
            return;
        }
        mLoading = true;

        // The feed id and offerId go into the request; the listener callbacks below build the
        // strip.
        LiveCoreBusiness.getTimeShiftGoodsList(((AliLiveDetailData.LiveDetailData) model.mVideoInfo).feedModel.id,
                offerId,
                new V5RequestListener2<TimeShiftOfferData>() {
                    @Override
                    public void onUIProgress(Object apicontext, String desc, int current, int total) {

                    }

                    @Override
                    public void onUINoData() {
                        mLoading = false;
                    }

                    @Override
                    public void onUINoNet() {
                        mLoading = false;
                    }

                    @Override
                    public void onUIDataArrive(Object apicontext, TimeShiftOfferData res) {
                        mLoading = false;
                        // A missing or empty selection list leaves the strip hidden and any
                        // earlier adapter in place.
                        if (res.selectionList == null || res.selectionList.size() == 0) {
                            return;
                        }
                        timeShiftGoodsLayout.setVisibility(View.VISIBLE);
                        timeShiftGoodsLayoutShadow.setVisibility(View.VISIBLE);
                        // A fresh adapter replaces any earlier one, so the index and click
                        // handlers always belong to the latest list.
                        timeShiftGoodsAdapter = new TimeShiftGoodsAdapter();
                        // When the server gives no positive index and an offer id was passed, the
                        // list is searched for it. For example, offerId B with list [A, B, C] and
                        // locationIndex 0 becomes 1; with no match the server value stays.
                        if (res.locationIndex <= 0 && !TextUtils.isEmpty(offerId)) {
                            for (int i=0; i<res.selectionList.size(); i++) {
                                TimeShiftOfferData.Offer offer = res.selectionList.get(i);
                                if (offerId.equals(offer.offerId)) {
                                    res.locationIndex = i;
                                    break;
                                }
                            }
                        }
                        timeShiftGoodsAdapter.setAvatarList(res.locationIndex, res.selectionList);
                        timeShiftGoodsRecyclerView.setAdapter(timeShiftGoodsAdapter);
                        // One listener instance serves the order and chat taps for every item;
                        // each item is converted with convert() before it is passed on.
                        final OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext);
                        timeShiftGoodsAdapter.setClickListener(new TimeShiftGoodsAdapter.ClickListener() {
                            @Override
                            public void toTimeShift(TimeShiftOfferData.Offer item, View v, int index) {
                                timeShiftGoodsRecyclerView.scrollToPosition(index);
                                LiveEventCenter.getDefault().post(new InteractiveEvent<TimeShiftOfferData.Offer>(
                                        5018,
                                        item));
                            }

                            @Override
                            public void toOfferDetail(TimeShiftOfferData.Offer item, View v, int index) {
                                // Navigation to the offer detail is left to the adapter itself.
                                timeShiftGoodsAdapter.toOfferDetail(item);
                            }

                            @Override
                            public void toOrder(TimeShiftOfferData.Offer item, View v, int index) {
                                offerClickListener.submitClick(item.convert(), v, index);
                            }

                            @Override
                            public void toChat(TimeShiftOfferData.Offer item, View v, int index) {
                                offerClickListener.toWWClick(item.convert(), v, index);
                            }

                        });
                    }
                });
    }

    /**
     * Fetches the full goods list and shows it in a GoodsPopupWindow that is built once and
     * reused.
     */
    @Deprecated
    protected void showGoodsPackage() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || model.mVideoInfo == null) {
            return;
        }
        // The cast has no type check, so mVideoInfo must be a LiveDetailData for this method to
        // proceed.
        final AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
        LiveCoreBusiness.getGoodsList(data.feedModel.loginId, data.feedModel.id,
                data.feedModel.feedId, new V5RequestListener2<LiveOfferData>() {
                    @Override
                    public void onUIProgress(Object apicontext, String desc, int current, int total) {

                    }

                    @Override
                    public void onUINoData() {
                        // No-data and no-network each only show a toast; the pop-up is left as it
                        // was.
                        ToastUtil.showToast("主播暂时没有分享商品");
                    }

                    @Override
                    public void onUINoNet() {
                        ToastUtil.showToast("请检查网络");
                    }

                    @Override
                    public void onUIDataArrive(Object apicontext, LiveOfferData res) {
                        if (res.offerList == null || res.offerList.size() == 0) {
                            ToastUtil.showToast("主播暂时没有分享商品");
                            return;
                        }
                        // The window, adapter and listeners are built only on the first successful
                        // response and keep the data captured from that call; later calls only
                        // refresh the list below.
                        if (mGoodsPackagePopupWindow == null) {
                            final LiveGoodsAdapter adapter = new LiveGoodsAdapter(isReplay);
                            mGoodsPackagePopupWindow = new GoodsPopupWindow(mContext);
                            mGoodsPackagePopupWindow.setAdapter(adapter);
                            adapter.setClickListener(new LiveGoodsAdapter.ClickListener() {
                                @Override
                                public void itemClick(LiveOfferData.Offer item, View v, int index) {
                                    // Opens the offer detail, reports a trade message with a no-op
                                    // listener, then logs and traces the action.
                                    Nav.from(null).to(Uri.parse(item.detailUrl));
                                    LiveCoreBusiness.tradeMessage(item.offerId, new NetDataListener() {
                                        @Override
                                        public void onDataArrive(NetResult netResult) {
                                        }

                                        @Override
                                        public void onProgress(String s, int i, int i1) {
                                        }
                                    });
                                    // The offer id is logged under both the OfferId and offerId
                                    // keys.
                                    HashMap<String, String> args = new HashMap<>();
                                    args.put("OfferId", item.offerId);
                                    args.put("action", "open_offer_detail");
                                    args.put("offerId", item.offerId);
                                    args.putAll(UTCoreTypes.getUtArgs());
                                    UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);
                                    LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL",
                                            TraceUserAction.getTraceUserArgs(),
                                            item.offerId, "", "");
                                }

                                @Override
                                public void explainClick(LiveOfferData.Offer item, View v, int index) {
                                    HashMap<String, String> args = new HashMap<>();
                                    // Offers with a selection jump within the time-shift strip
                                    // when its adapter exists; the others fall through to the
                                    // short-video or explain-request paths.
                                    if (item.selection != null && timeShiftGoodsAdapter != null) {
                                        String offerId = item.offerId;
                                        // There is no break, so every strip item whose offerId
                                        // matches is selected, scrolled to and announced with
                                        // 5018, and the pop-up is dismissed.
                                        for (int i=0; i<timeShiftGoodsAdapter.getItemCount(); i++) {
                                            if (offerId.equals(timeShiftGoodsAdapter.getProductList().get(i).offerId)) {
                                                mGoodsPackagePopupWindow.dismiss();
                                                timeShiftGoodsAdapter.setLocationIndex(i);
                                                timeShiftGoodsRecyclerView.scrollToPosition(i);
                                                LiveEventCenter.getDefault().post(new InteractiveEvent<TimeShiftOfferData.Offer>(
                                                        5018,
                                                        timeShiftGoodsAdapter.getProductList().get(i)));
                                            }
                                        }
                                    } else {
                                        // A short video with a playerUrl opens directly; without
                                        // one, event 5012 is posted and a slice page URL is built
                                        // from the streamer login id, video id and offer id.
                                        if (item.shortVideoModel != null) {
                                            if (!TextUtils.isEmpty(item.shortVideoModel.playerUrl)) {
                                                Navn.from().to(Uri.parse(item.shortVideoModel.playerUrl));
                                            } else {
                                                String loginId = data.loginId;
                                                String videoId = item.shortVideoModel.id;
                                                String offerId = item.offerId;
                                                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5012,
                                                        null));
                                                Navn.from().to(Uri.parse("http://slice.m.1688.com/slice.htm?streamerLoginId="
                                                        + loginId + "&shortVideoId=" + videoId + "&offerId=" + offerId));
                                            }
                                            args.put("action", "watch_short_video");
                                        } else {
                                            // With no short video, an explain request is sent that
                                            // carries the item index as a string; the button is
                                            // then disabled and relabelled, and item.enable is set
                                            // to false.
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("index", "" + item.index);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            LiveCoreBusiness.explainMessage(jsonObject);
                                            ToastUtil.showToast("主播收到请求，稍后为你讲解");
                                            // v must be a TextView for the label change that
                                            // follows.
                                            v.setEnabled(false);
                                            ((TextView)v).setText("已请求");
                                            item.enable = false;
                                            args.put("action", "request_short_video");
                                        }
                                    }
                                    // The report and the explain click log run after all three
                                    // paths.
                                    RealTimeReportHelper.reportShortVideo(item.offerId);
                                    args.put("OfferId", item.offerId);
                                    args.put("offerId", item.offerId);
                                    args.putAll(UTCoreTypes.getUtArgs());
                                    UTLog.pageButtonClickExt("Live_LiveRoomlistExplainClick",
                                            args);
                                }

                                @Override
                                public void submitClick(final LiveOfferData.Offer item, View v, int index) {
                                    // Without a SkuService nothing happens here, including the
                                    // click log.
                                    SkuService skuService = ServiceManager.get(SkuService.class);
                                    if ( skuService != null) {
                                        String ext ;
                                        // ext is an empty string for a null or empty operateList;
                                        // otherwise it is operateList serialized to JSON.
                                        if (CollectionUtil.isEmpty(item.operateList)) {
                                            ext = "";
                                        } else {
                                            ext = JSON.toJSONString(item.operateList);
                                        }
                                        skuService.showSku(mContext, item.offerId,
                                                ext, "order", new SkuAddCartListener() {
                                                    @Override
                                                    public void onSkuAddedToCart() {
                                                        HashMap<String, String> args = new HashMap<String, String>();
                                                        // shortVideoId falls back to "0" when there is no
                                                        // short video or its id is empty; the same rule is
                                                        // applied again for the trace call.
                                                        if (item.shortVideoModel == null || TextUtils.isEmpty(item.shortVideoModel.id)) {
                                                            args.put("shortVideoId", "0");
                                                        } else {
                                                            args.put("shortVideoId", item.shortVideoModel.id);
                                                        }
                                                        args.put("OfferId", item.offerId);
                                                        args.putAll(UTCoreTypes.getUtArgs());
                                                        UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", args);
                                                        String shortVideoId = "0";
                                                        if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                                                            shortVideoId = item.shortVideoModel.id;
                                                        }
                                                        LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART",TraceUserAction.getTraceUserArgs(),
                                                                item.offerId, shortVideoId, "");
                                                    }

                                                    @Override
                                                    public void onCanceld() {

                                                    }
                                                });
                                        // This click log runs right after showSku, whether or not
                                        // the SKU is later added or cancelled.
                                        HashMap<String, String> args = new HashMap<>();
                                                args.put("OfferId", item.offerId);
                                                args.put("action", "click_add_shop_cart");
                                                args.put("offerId", item.offerId);
                                                args.putAll(UTCoreTypes.getUtArgs());
                                                UTLog.pageButtonClickExt("Live_liveAddShopCart", args);
                                    }
                                }
                            });
                        }
                        // The list size updates both the bar's product count and the pop-up's
                        // count label.
                        int size = res.offerList.size();
                        updateProductNumber(size);
                        mGoodsPackagePopupWindow.getAdapter().setAvatarList(res.offerList);
                        mGoodsPackagePopupWindow.updateOfferCountUI(size);
                        mGoodsPackagePopupWindow.showOrderLabel();
                        mGoodsPackagePopupWindow.showPackage();
                    }
                });
    }

    /**
     * Builds a ShareModel from the current video info, the extra data and the new detail data,
     * starts the share activity inside this app, then logs the click.
     */
    private void share(){
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Returns silently without a broadcaster, or when video info is not LiveDetailData,
        // because the text, cover image and URL all need them.
        if (model == null || model.mVideoInfo == null || model.mVideoInfo.broadCaster == null) {
            return;
        }
        if (!(model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)){
            return;
        }
        AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
        // Default URL with two %s placeholders; extraData's shareUrl replaces it, and the default
        // comes back if that URL is empty.
        String url = "https://view.1688.com/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + model.mVideoInfo.liveId;
        String template = "";
        if (extraData != null){
            url = extraData.shareUrl;
            template = extraData.shareTemplate;
        }
        if (TextUtils.isEmpty(url)){
            url = "https://view.1688.com/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + model.mVideoInfo.liveId;
        }

        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("用手机阿里或支付宝观看,").append(model.mVideoInfo.broadCaster.accountName);

        // Status 1 gets the replay wording and a living=false query parameter; any other status
        // gets the live wording.
        if (model.mVideoInfo.status == 1) {
            textBuilder.append("直播回放，");
            url += "&living=false";
        } else{
            textBuilder.append("正在直播，");
        }
        textBuilder.append(model.mVideoInfo.title)
                .append("，快来围观");

        AliLiveNewDetailData mAliLiveNewData = LiveDataManager.getInstance().getLiveNewDetailData();
        String miniAppId = "";
        String miniAppPath = "";
        ShareModel shareModel = new ShareModel();
        // The mini-app id and path default to empty strings when sharedInfo is missing.
        if (mAliLiveNewData != null && mAliLiveNewData.sharedInfo != null) {
            AliLiveNewDetailData.SharedInfo sharedInfo = mAliLiveNewData.sharedInfo;
            miniAppId = sharedInfo.miniappOriginalId;
            miniAppPath = sharedInfo.miniappPagePath;
            String templateUrl = "";
            if (!TextUtils.isEmpty(sharedInfo.shareTemplateUrl)) {
                // offerIds is blanked on sharedInfo itself before serialization, so the encoded
                // sharedInfo query carries an empty offerIds.
                sharedInfo.offerIds = "";
                // Uri.encode percent-encodes the JSON so it survives as one query value.
                templateUrl = sharedInfo.shareTemplateUrl + "?sharedInfo=" + Uri.encode(JSONObject.toJSONString(sharedInfo));
            }
            if (!TextUtils.isEmpty(templateUrl)) {
                shareModel.setTemplateUrl(templateUrl);
            }
        }
        shareModel.setMiniAppId(miniAppId);
        shareModel.setPath(miniAppPath);
        shareModel.setShareContent(model.mVideoInfo.broadCaster.accountName);
        shareModel.setShareTitle(textBuilder.toString());
        shareModel.setSharePicUrl(((AliLiveDetailData.LiveDetailData) model.mVideoInfo).coverImg);
        shareModel.setTypeQr("imgtext");
        // Escapes every % to %% and then restores %s, so String.format fills only the
        // placeholders. For example, a%20?u=%s becomes a%%20?u=%s and formats to a%20?u= followed
        // by accountId; extra arguments are ignored when the URL has fewer placeholders.
        shareModel.setShareUrl(String.format(url.replace("%", "%%").replace("%%s", "%s"),
                model.mVideoInfo.broadCaster.accountId, model.mVideoInfo.liveId));
        // fromWhere follows the same status test as the share text.
        if (model.mVideoInfo.status == 1) {
            shareModel.setFromWhere("1688live_replay");
        } else {
            shareModel.setFromWhere("1688live_living");
        }
        if (!TextUtils.isEmpty(template)){
            shareModel.setShareTemplate(template);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        // setPackage limits the implicit intent to this app's own package.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
        HashMap<String, String> args = new HashMap<String, String>();
        args.putAll(UTCoreTypes.getUtArgs());
        args.put("action", "share_live");
        UTLog.pageButtonClickExt("Live_LiveRoomShareClick", args);
    }

    /**
     * Shows the pop-up through the activity's support fragment manager; mContext must be a
     * FragmentActivity for the cast to succeed.
     */
    private void showOfferList(){
        if (liveBottomPopWindow != null){
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity == null){
                return;
            }
            liveBottomPopWindow.show(null, activity.getSupportFragmentManager());
        }
    }

    private void hideOfferList(){
        if (liveBottomPopWindow == null){
            return;
        }
        // Dismisses only while the fragment is added and not hidden, so a call before show or
        // after dismissal does nothing.
        if (liveBottomPopWindow.isAdded() && !liveBottomPopWindow.isHidden()){
            liveBottomPopWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open offer pop-up after the base teardown.
        super.onDestroy();
        hideOfferList();
    }
}
