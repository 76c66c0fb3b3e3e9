/*
 * Shows a bottom-anchored dialog in a live room that lists the streamer's offers under an "all"
 * tab and a "new" tab, with a coupon strip, a service-score header and a search box that opens an
 * offer by its number. showDialog stores the offer model, fills the score header and loads page 1
 * of the selected tab; showGoodsPackage also loads coupons and shows the dialog. Paging state
 * (currentPage, hasMore, isFirstIn, isAllGoods) is shared by the first-page and load-more
 * callbacks. A private EventBus carries drag-to-refresh events from the goods list to onEvent,
 * which requests the next page. dismiss unregisters from that bus and initDragFeature registers
 * again, so load-more only works after showDialog.
 */
package com.alibaba.wireless.livecore.component.bottom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.adapter.LiveCouponsAdapter;
import com.alibaba.wireless.livecore.adapter.LiveGoodsAdapterV2;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveCouponData;
import com.alibaba.wireless.livecore.mtop.LiveCouponResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetPrivateCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.SearchOfferIndexListener;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuPlaceOrderListner;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class LiveBottomDialog extends Dialog implements View.OnClickListener {
    /**
     * Number of offers requested per page by every first-page and load-more request.
     */
    private static final int OFFER_PAGE_SIZE = 20;
    private TRecyclerView mLiveGoodsList, mCouponList;
    private EditText mSearchView;
    private TextView mSearchButton;
    private LiveGoodsAdapterV2 goodsAdapter;
    private View couponLayout, shopcartRefl;
    private TextView toCouponBtn;
    private LiveCouponsAdapter couponsAdapter;
    /**
     * Supplies the total offer count that showDialog shows in the "all" tab and that showSku uses
     * as the upper bound for a searched number; set only by showDialog.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;
    /**
     * Theme object handed unchanged to the goods adapter whenever a first page is installed.
     */
    private JSONObject offerListTheme;
    private TextView tvStar;
    private TextView tvSendCent;
    private TextView tvResponseCent;
    private TextView tvServiceName;
    private TextView tvSendName;
    private LinearLayout bgTopInfo;
    private TextView tvResponseName;
    private FrameLayout ratingStarLayout;
    private FloatRatingBar ratingStar;
    // 加载更多相关
    private boolean hasMore = false;
    /**
     * Selects the tab: true for all offers, false for new offers. onEvent uses it to pick the
     * next-page request, and the load-more callbacks check it again so a page that arrives after a
     * tab switch is dropped.
     */
    private boolean isAllGoods = true;
    /**
     * Blocks load-more until a first page has arrived; set false by a first-page callback and
     * never set back to true in this class.
     */
    private boolean isFirstIn = true;
    /**
     * 1-based page number for the next request; reset to 1 before each first-page load and set to
     * the server's currentPage + 1 after each page.
     */
    private int currentPage = 1;

    /**
     * Private bus shared by this dialog and the list's DragToRefreshFeature; onEvent receives drag
     * events on it, and ON_DATA_LOAD_MORE is posted back on it.
     */
    protected EventBus mEventBus = new EventBus();

    /**
     * Entry point for opening the list. With isAllGoods true, the all-offers request fills the
     * list and showNewGoodsPackage(true) only updates the "new" tab's count; with it false, only
     * the new-offers list is loaded. It then wires the drag feature and reports the opening.
     */
    public void showDialog(MessageProviderExtend.OfferModel model, JSONObject offerListTheme) {

        mGoodsModel = model;

        // Fills the "all" tab from the model first; showGoodsPackage overwrites it with the
        // server's total_count once page 1 arrives.
        topOfferCount.setText("全部 " + mGoodsModel.count);

        this.offerListTheme = offerListTheme;
        initTopInfo();
        if (isAllGoods) {
            showGoodsPackage();
            showNewGoodsPackage(true);
        } else {
            showNewGoodsPackage(false);
        }

        initDragFeature();

        LiveCoreBusiness.openOfferListMessage();
        RealTimeReportHelper.reportStandardEvent("click_event", "pop_up_offer_list", null);

    }

    /**
     * Requests page 1 of the new offers. With isOpenOffer true, only the "new" tab's count label
     * is set: the list, paging state, toasts and show() are all skipped, so the all-offers load
     * running alongside it keeps control of the list. Nothing happens if the live data model or
     * its video info is null.
     */
    private void showNewGoodsPackage(final boolean isOpenOffer) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            // Paging restarts at page 1 before the request, so currentPage is 1 when it is passed
            // below.
            resetGoodsList();
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
            LiveCoreBusiness.getPageNewGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId,
                    currentPage, OFFER_PAGE_SIZE, new V5RequestListener2<LiveOfferData>() {
                        @Override
                        public void onUIDataArrive(Object o, LiveOfferData offerData) {
                            // An empty or null offerList is handled like no data: only the
                            // not-found toast, and only for the new-offers tab.
                            if (offerData.offerList != null && offerData.offerList.size() != 0) {
                                topNewOfferCount.setText("新品 " + offerData.total_count);
                                if (!isOpenOffer) {
                                    goodsAdapter.setAvatarList(offerData.offerList);
                                    goodsAdapter.setOfferCount(offerData.offer_total_count);
                                    goodsAdapter.setOfferListTheme(offerListTheme);
                                    // For example, 20 items loaded with total_count 45 gives
                                    // hasMore true and, for server page 1, currentPage 2.
                                    if (goodsAdapter.getItemCount() < offerData.total_count) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                    currentPage = offerData.currentPage + 1;
                                    isFirstIn = false;
                                }
                            } else {
                                if (!isOpenOffer) {
                                    ToastUtil.showToast("主播暂时没有分享新品");
                                }
                            }
                        }

                        @Override
                        public void onUINoData() {
                            if (!isOpenOffer) {
                                ToastUtil.showToast("主播暂时没有分享新品");
                            }
                        }

                        @Override
                        public void onUINoNet() {
                            if (!isOpenOffer) {
                                ToastUtil.showToast("请检查网络");
                            }
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });

            // Shows the dialog only when it opens straight onto the new-offers tab and is not
            // already visible; the all-offers path calls show() from showGoodsPackage.
            if (!isOpenOffer && !isShowing()) {
                show();
            }
        }
    }


    private View mContainer;

    /**
     * Every constructor calls initView, so all views and listeners are bound before any show
     * method runs.
     */
    public LiveBottomDialog(Context context) {
        super(context, R.style.base_pop);
        initView();
    }

    public LiveBottomDialog(Context context, int themeResId) {
        super(context, R.style.base_pop);
        initView();
    }

    protected LiveBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }


    /**
     * Picks the header background from the sharedInfo.pm flag of the live detail data, then
     * fetches the streamer's service scores and fills the header's three left, middle and right
     * slots.
     */
    private void initTopInfo() {
        if (null != LiveDataManager.getInstance().getLiveNewDetailData() && null != LiveDataManager.getInstance().getLiveNewDetailData().sharedInfo
                && LiveDataManager.getInstance().getLiveNewDetailData().sharedInfo.pm) {
            bgTopInfo.setBackgroundResource(R.drawable.live_room_offerlist_factory_dialog);
        } else {
            bgTopInfo.setBackgroundResource(R.drawable.live_room_offerlist_dialog);
        }
        LiveCoreBusiness.getLiveStreamerServiceScore(LiveDataManager.getInstance().getStreamerLoginId(), new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                if (data != null && data.isSuccess() && data.isApiSuccess()) {
                    LiveStreamerServiceScoreResponse response = (LiveStreamerServiceScoreResponse) data.getData();
                    final LiveStreamerServiceScoreResponse.LiveStreamerServiceScoreResponseData data2 = response.getData();
                    if (data2 != null) {
                        // The response is applied to views inside a Runnable posted through
                        // Handler_ rather than directly in onDataArrive.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != data2.getLeft()) {
                                    tvServiceName.setText(data2.getLeft().getName());
                                    // A value of "-" gets placeholder text instead of a star
                                    // count; for example "4.5" is shown as "4.5星".
                                    if ("-".equals(data2.getLeft().getValue())) {
                                        tvStar.setText("暂无");
                                    } else {
                                        tvStar.setText(data2.getLeft().getValue() + "星");
                                    }

                                    // Any value that fails float parsing, "-" included, lands in
                                    // the catch and draws zero stars; "4.5" draws 4.5. The star
                                    // layout is made visible in all three branches.
                                    try {
                                        if (Float.parseFloat(data2.getLeft().getValue()) > 0) {
                                            ratingStarLayout.setVisibility(View.VISIBLE);
                                            ratingStar.setRate(Float.parseFloat(data2.getLeft().getValue()));
                                        } else {
                                            ratingStarLayout.setVisibility(View.VISIBLE);
                                            ratingStar.setRate(0);
                                        }
                                    } catch (Exception e) {
                                        ratingStarLayout.setVisibility(View.VISIBLE);
                                        ratingStar.setRate(0);
                                        e.printStackTrace();
                                    }

                                }
                                if (null != data2.getRight()) {
                                    tvResponseName.setText(data2.getRight().getName());
                                    tvResponseCent.setText(data2.getRight().getValue());
                                }
                                if (null != data2.getMiddle()) {
                                    tvSendName.setText(data2.getMiddle().getName());
                                    tvSendCent.setText(data2.getMiddle().getValue());
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    private TextView topOfferCount, topNewOfferCount;

    /**
     * Inflates the layout, fills the screen width, anchors the window at the bottom and closes on
     * outside touch, then binds views, listeners and both adapters. Each constructor runs it once.
     */
    private void initView() {
        mContainer = View.inflate(getContext(), R.layout.live_bottom_dialog_layout, null);
        setContentView(mContainer);
        setCanceledOnTouchOutside(true);
        this.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams wlp = this.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(wlp);

        couponLayout = mContainer.getRootView().findViewById(R.id.coupon_area);
        shopcartRefl = mContainer.getRootView().findViewById(R.id.shopcart_btn_refl);
        tvStar = mContainer.getRootView().findViewById(R.id.tv_star);
        tvSendCent = mContainer.getRootView().findViewById(R.id.tv_send_cent);
        tvResponseCent = mContainer.getRootView().findViewById(R.id.tv_response_cent);
        tvServiceName = mContainer.getRootView().findViewById(R.id.tv_service_name);
        tvSendName = mContainer.getRootView().findViewById(R.id.tv_send_name);
        bgTopInfo = mContainer.getRootView().findViewById(R.id.bg_top_info);
        tvResponseName = mContainer.getRootView().findViewById(R.id.tv_response_name);
        ratingStar = mContainer.getRootView().findViewById(R.id.ratingstar);
        ratingStarLayout = mContainer.getRootView().findViewById(R.id.ratingstar_layout);
        // The cart, order-list and chat entries each have an icon view and a text view; both views
        // share one listener, and onClick matches either id.
        shopcartRefl.setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.orderlist_btn).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.orderlist_text).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.talk_btn).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.talk_text).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.shopcart_text).setOnClickListener(this);

        topOfferCount = mContainer.getRootView().findViewById(R.id.offer_all_count);
        topNewOfferCount = mContainer.getRootView().findViewById(R.id.new_offer_all_count);
        // The two count labels also act as the tab switches that onClick handles.
        topOfferCount.setOnClickListener(this);
        topNewOfferCount.setOnClickListener(this);

        mLiveGoodsList = mContainer.findViewById(R.id.live_goods_list);
        mCouponList = mContainer.findViewById(R.id.live_coupon_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLiveGoodsList.setLayoutManager(linearLayoutManager);
        goodsAdapter = new LiveGoodsAdapterV2(getContext());
        goodsAdapter.setOfferClickListener(new OfferClickListnerAdapter(getContext()));
        mLiveGoodsList.setAdapter(goodsAdapter);

        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCouponList.setLayoutManager(couponLayoutManager);
        // Each coupon gets 10 px on its left and right, so neighbouring coupons sit 20 px apart.
        mCouponList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(10, 0, 10, 0);
            }
        });

        couponsAdapter = new LiveCouponsAdapter(getContext());
        mCouponList.setAdapter(couponsAdapter);

        // Claims a coupon when tapped. An item already marked received is ignored, a non-null type
        // selects the public-coupon request and a null type the private-coupon request.
        couponsAdapter.setCouponClickListener(new LiveCouponsAdapter.CouponClickListener() {
            @Override
            public void onItemClick(final LiveCouponData.Coupons item, View v, int position) {
                // 点击领取优惠券
                if (item.received) {
                    return;
                }

                if (item.type != null) {//公共优惠券
                    LiveCoreBusiness.getCoupons(item.userId, item.couponId, item.type, new NetDataListener() {
                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }

                        @Override
                        public void onDataArrive(NetResult data) {
                            // The status flag is read only after the whole response chain is
                            // checked for null; any failure in the chain gives the generic failure
                            // toast.
                            if (data != null && data.isSuccess() && data.isApiSuccess() && data.getData() != null && ((LiveGetCouponsResponse) data.getData()).getData().model != null) {
                                if (((LiveGetCouponsResponse) data.getData()).getData().model.status) {//成功了
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // received is changed inside a Runnable posted through
                                            // Handler_, so a later tap on the same item returns
                                            // early.
                                            item.received = true;
                                        }
                                    });
                                }
                                // The server's message is shown for both success and refusal.
                                ToastUtil.showToast(((LiveGetCouponsResponse) data.getData()).getData().model.message);
                            } else {
                                ToastUtil.showToast("领取失败");
                            }
                        }
                    });
                } else {//专属优惠券

                    // Reads the live data model without a null check, unlike the list loaders, and
                    // passes the feed model's userId along with the coupon id.
                    AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
                    LiveCoreBusiness.getPrivateCoupons(item.couponId, liveDetailData.feedModel.userId, new NetDataListener() {
                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }

                        @Override
                        public void onDataArrive(NetResult data) {

                            if (data != null && data.isSuccess() && data.isApiSuccess() && data.getData() != null) {

                                if (((LiveGetPrivateCouponsResponse) data.getData()).getData().success) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            item.received = true;
                                        }
                                    });
                                    ToastUtil.showToast("领取成功");
                                } else {
                                    ToastUtil.showToast(((LiveGetPrivateCouponsResponse) data.getData()).getData().message);
                                }
                            } else {
                                ToastUtil.showToast("领取失败");
                            }
                        }
                    });
                }
            }
        });

        mSearchButton = (TextView) mContainer.findViewById(R.id.btn_search);
        mSearchButton.setOnClickListener(this);

        mSearchView = (EditText) mContainer.findViewById(R.id.et_search);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the search and hides the keyboard; other
                // actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showSku();
                    KeyboardUtils.hideKeyboard(mContainer);
                    return true;
                }
                return false;
            }
        });

        toCouponBtn = (TextView) mContainer.findViewById(R.id.btn_to_coupon);
        toCouponBtn.setOnClickListener(this);

        findViewById(R.id.icon_to_coupon).setOnClickListener(this);

        mContainer.findViewById(R.id.top_float_fl).setOnClickListener(this);
    }

    /**
     * Skips showing when the context is an Activity that is finishing; the list loaders call
     * show() without checking this themselves.
     */
    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        super.show();
    }

    /**
     * Closes the dialog, logs the close event and leaves the shared bus. If the Activity is
     * finishing, it returns before any of that, so the dialog stays registered.
     */
    @Override
    public void dismiss() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        super.dismiss();
        // UT
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "close_offer_list");
        params.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("live_room_fold_offer_list", params);
        // After this, drag events no longer reach onEvent until initDragFeature registers the
        // dialog again.
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Sends each click to search, navigation, the coupon panel or a tab switch according to the
     * clicked view's id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            showSku();

        } else if (id == R.id.shopcart_btn_refl || id == R.id.shopcart_text) {
            // Opens the pop-up cart page, then logs the click with the room's shared UT arguments.
            Nav.from(null).to(Uri.parse("http://cart.m.1688.com/page/popCart.html"));

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "open_shopcart");
            params.put("actionScene", "liveRoomOfferList");
            params.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", params);
        } else if (id == R.id.orderlist_btn || id == R.id.orderlist_text) {

            Navn.from().to(Uri.parse("https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerpay"));

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "open_orderlist");
            params.put("actionScene", "liveRoomOfferList");
            params.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("LiveRoomlistOrderListBtnClick", params);
        } else if (id == R.id.talk_btn || id == R.id.talk_text) {
            // The chat link carries the streamer's login id as clientID and user id as sellerId,
            // both read from LiveDataManager.
            String url = "http://chat.m.market.example/chat?siteid=cnalichn" + "&&clientID=" + LiveDataManager.getInstance().getStreamerLoginId() + "&referrer=AMLive&sellerId="
                    + LiveDataManager.getInstance().getStreamerUserId();

            Nav nav = Nav.from(null);
            nav.to(Uri.parse(url));

        } else if (id == R.id.btn_to_coupon || id == R.id.icon_to_coupon) {
            // Dismisses first, then posts an InteractiveEvent with code 5041 to LiveEventCenter in
            // a Runnable posted through Handler_, not inline.
            dismiss();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5041, null));
                }
            });

        } else if (id == R.id.new_offer_all_count) {
            // Switching to the new tab clears the list right away, and notifyDataSetChanged shows
            // the empty list until the first page arrives; the selected label gets the highlight
            // color and the other the grey one.
            isAllGoods = false;
            goodsAdapter.clear();
            showNewGoodsPackage(false);
            topOfferCount.setTextColor(Color.parseColor("#9A9A9A"));
            topNewOfferCount.setTextColor(Color.parseColor("#FF5C3E"));
            goodsAdapter.notifyDataSetChanged();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "open_shopcart");
            params.put("actionScene", "liveRoomOfferList");
            params.put("type", "newOffer");
            params.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("live_offerlist_newOffer_click", params);
        } else if (id == R.id.offer_all_count) {
            // Switching back to the all tab reloads page 1 and the coupon list through
            // showGoodsPackage, which also calls show() again.
            isAllGoods = true;
            goodsAdapter.clear();
            showGoodsPackage();
            topOfferCount.setTextColor(Color.parseColor("#FF5C3E"));
            topNewOfferCount.setTextColor(Color.parseColor("#9A9A9A"));
            goodsAdapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "open_shopcart");
            params.put("actionScene", "liveRoomOfferList");
            params.put("type", "allOffer");
            params.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("live_offerlist_newOffer_click", params);
        }
    }

    /**
     * Logs the unfold event, then, if live data is present, resets paging, requests page 1 of all
     * offers and the coupon list, and shows the dialog without waiting for either response.
     */
    private void showGoodsPackage() {
        // UT
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "open_offer_list");
        params.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("live_room_unfold_offer_list", params);

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            resetGoodsList();
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
            // 请求商品列表，从第一页开始
            LiveCoreBusiness.getPageGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId,
                    currentPage, OFFER_PAGE_SIZE, new V5RequestListener2<LiveOfferData>() {
                        @Override
                        public void onUIDataArrive(Object o, LiveOfferData offerData) {
                            if (offerData.offerList != null && offerData.offerList.size() != 0) {
                                topOfferCount.setText("全部 " + offerData.total_count);
                                goodsAdapter.setAvatarList(offerData.offerList);
                                // Unlike the new-offers path, which passes offer_total_count, the
                                // count given to the adapter here is the same total_count used for
                                // paging.
                                goodsAdapter.setOfferCount(offerData.total_count);
                                goodsAdapter.setOfferListTheme(offerListTheme);
                                if (goodsAdapter.getItemCount() < offerData.total_count) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                currentPage = offerData.currentPage + 1;
                                isFirstIn = false;
                            } else {
                                ToastUtil.showToast("主播暂时没有分享商品");

                            }
                        }

                        @Override
                        public void onUINoData() {
                            ToastUtil.showToast("主播暂时没有分享商品");
                        }

                        @Override
                        public void onUINoNet() {
                            ToastUtil.showToast("请检查网络");
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });

            LiveCoreBusiness.getLiveCouponsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.feedId, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(NetResult data) {
                    // The coupon strip is made visible only when the public couponList is
                    // non-empty; the private list is passed to the adapter alongside it, and with
                    // no public coupons the strip keeps its layout visibility.
                    if (data != null && data.isSuccess() && data.isApiSuccess() && data.getData() != null) {
                        final LiveCouponData liveCouponData = ((LiveCouponResponse) data.getData()).getData();
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (liveCouponData.couponList != null && liveCouponData.couponList.size() > 0) {
                                    couponLayout.setVisibility(View.VISIBLE);
                                    couponsAdapter.setCouponlist(liveCouponData.couponList, liveCouponData.privateCouponList);
                                }
                            }
                        });
                    }
                }
            });

            show();
        }
    }

    /**
     * Called before each first-page request so paging restarts at page 1 with no further pages
     * assumed.
     */
    private void resetGoodsList() {
        currentPage = 1;
        hasMore = false;
    }

    /**
     * 初始化刷新组件
     */
    private void initDragFeature() {
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        DragToRefreshFeature dragFeature = mLiveGoodsList.findFeature(DragToRefreshFeature.class);
        if (dragFeature != null) {
            if (mEventBus != null) {
                if (!mEventBus.isRegistered(dragFeature)) {
                    dragFeature.setEventBus(mEventBus);
                }
                dragFeature.enablePositiveDrag(false);
                dragFeature.enableNegativeDrag(true);
            }
        }
    }

    /**
     * Handles only LOAD_MORE. A next page is requested only when more items exist and a first page
     * has already loaded; otherwise ON_DATA_LOAD_MORE is posted back at once so the feature's load
     * round still ends.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        DragToRefreshFeatureEvent.Action action = event.getAction();
        switch (action) {
            case LOAD_MORE:
                if (hasMore && !isFirstIn) {
                    if (isAllGoods) {
                        loadMore();
                    } else {
                        loadMoreNewGoods();
                    }
                } else {
                    if (mEventBus != null) {
                        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the next page of all offers at currentPage and appends it. ON_DATA_LOAD_MORE goes
     * back to the drag feature on data, no data and no network alike.
     */
    private void loadMore() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
            // 请求商品列表，加载更多
            LiveCoreBusiness.getPageGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId,
                    currentPage, OFFER_PAGE_SIZE, new V5RequestListener2<LiveOfferData>() {
                        @Override
                        public void onUIDataArrive(Object o, LiveOfferData offerData) {
                            if (mEventBus != null) {
                                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }
                            // Appends only if the all tab is still selected, so a page that
                            // arrives after a switch to the new tab does not mix into that list.
                            if (isAllGoods && offerData.offerList != null && offerData.offerList.size() != 0) {
                                goodsAdapter.addData(offerData.offerList);
                                if (goodsAdapter.getItemCount() < offerData.total_count) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                currentPage = offerData.currentPage + 1;
                            }

                        }

                        @Override
                        public void onUINoData() {
                            if (mEventBus != null) {
                                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }
                        }

                        @Override
                        public void onUINoNet() {
                            ToastUtil.showToast("请检查网络");
                            if (mEventBus != null) {
                                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });
        }
    }

    /**
     * Same flow as loadMore but for new offers; the append happens only while the new tab is
     * selected.
     */
    private void loadMoreNewGoods() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
            LiveCoreBusiness.getPageNewGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId,
                    currentPage, OFFER_PAGE_SIZE, new V5RequestListener2<LiveOfferData>() {
                        @Override
                        public void onUIDataArrive(Object o, LiveOfferData offerData) {
                            if (mEventBus != null) {
                                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }
                            if (!isAllGoods && offerData.offerList != null && offerData.offerList.size() != 0) {
                                goodsAdapter.addData(offerData.offerList);
                                if (goodsAdapter.getItemCount() < offerData.total_count) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                currentPage = offerData.currentPage + 1;
                            }

                        }

                        @Override
                        public void onUINoData() {
                            if (mEventBus != null) {
                                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }
                        }

                        @Override
                        public void onUINoNet() {
                            ToastUtil.showToast("请检查网络");
                            if (mEventBus != null) {
                                mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }
                        }

                        @Override
                        public void onUIProgress(Object o, String s, int i, int i1) {

                        }
                    });
        }
    }

    /**
     * 搜索商品
     */
    private void showSku() {
        final String keyword = mSearchView.getText().toString();
        // Input longer than 8 characters is rejected before parsing, so a number of at most
        // 99,999,999 always fits in an int and Integer.valueOf cannot overflow.
        if (keyword.length() > 8) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }
        if (keyword.equals("")) {
            ToastUtil.showToast("请输入商品序号");
            return;
        }
        // The pattern also matches an empty string, which is why the empty case is checked first.
        if (!isNumeric(keyword.toString())) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }
        final int position = Integer.valueOf(mSearchView.getText().toString());
        // The number must lie within 1 to mGoodsModel.count; with a count of 30, "31" and "0" both
        // get the not-found toast.
        if (mGoodsModel == null || position <= 0 || position > mGoodsModel.count) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }

        // The lock check sees only offers already loaded into the adapter; a number not loaded yet
        // skips it and goes straight to the SKU panel.
        List<LiveOfferData.Offer> productList = goodsAdapter.getProductList();
        for (int i = 0; i < productList.size(); i++) {
            LiveOfferData.Offer offer = productList.get(i);
            if (offer.index.equals(String.valueOf(position))) {
                if (LiveDataManager.getInstance().checkOfferLocked(offer)) {
                    ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
                    return;
                }
                break;
            }
        }

        // With no SkuService, no panel opens, but the search is still logged below.
        SkuService mSkuService = (SkuService) ServiceManager.get(SkuService.class);
        if (null != mSkuService) {
            // Passes the feed id and the parsed position to the SKU panel; the order scene string
            // and empty ids are given as they stand.
            AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
            mSkuService.showLiveSku(getContext(), "", "", "order", videoInfo.feedModel.feedId, position, new SkuAddCartListener() {
                        @Override
                        public void onSkuAddedToCart() {

                        }

                        @Override
                        public void onCanceld() {

                        }
                    },
                    new SearchOfferIndexListener() {
                        @Override
                        public void onFailed() {
                            List<LiveOfferData.Offer> productList = goodsAdapter.getProductList();
                            for (int i = 0; i < productList.size(); i++) {
                                LiveOfferData.Offer offer = productList.get(i);
                                // This compares against the parsed position, as the SKU lookup
                                // does, so a keyword with leading zeros such as "07" matches 7.
                                if (offer.index.equals(String.valueOf(position))) {
                                    String detailUrl = offer.detailUrl;
                                    // Adds the offer's spmd tracking value to the detail URL only
                                    // when trackInfo exists and spmd is non-empty.
                                    if (null != offer.trackInfo && !TextUtils.isEmpty(offer.trackInfo.spmd)) {
                                        detailUrl = ExposeHelper.appendUriQuery(detailUrl, offer.trackInfo.spmd);
                                    }
                                    Nav.from(null).to(Uri.parse(detailUrl));
                                    break;
                                }
                            }

                        }

                        @Override
                        public void onSuccess() {

                        }

                    },
                    new SkuPlaceOrderListner() {
                        @Override
                        public void onSkuPlaced() {

                        }
                    });
        }

        // UT
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "open_shopcart");
        params.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_liveroom_search", params);
    }


    /**
     * True when the whole string is made of the digits 0-9; "12" passes, while "1a" and "-3" fail.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

}
