/*
 * Drives the bottom bar of the anchor's live screen. It inflates the bar and keeps its offer,
 * add-offer, coupon and lottery buttons from acting until interactive event 40000 sets mStarted.
 * Offer counts arrive three ways: push messages tagged 30001, the live detail data read on start,
 * and requestProductData. All three feed updateProductNumber, where only a positive count can
 * raise the label. Popups are built lazily and kept in fields so later taps reuse them, and the
 * add-offer page is a Flutter fragment found by tag and hidden again through the "hideFragment"
 * event. A WeakHandler schedules first-run guide bubbles that onPause clears, and the EventCenter
 * and EventBus registrations made in onCreateView are undone in onDestroy.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.event.Event;
import com.alibaba.mibezo.event.EventCenter;
import com.alibaba.mibezo.event.ExecuteThread;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.mtop.FastAddOfferResponse;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.support.bean.ProductSellBean;
import com.alibaba.wireless.anchor.event.ShowAddOfferEvent;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.live.addoffer.AddOfferPopWindow;
import com.alibaba.wireless.anchor.live.coupon.CouponsPopWindow;
import com.alibaba.wireless.anchor.live.offer.NewOfferPopWindow;
import com.alibaba.wireless.anchor.live.offer.model.OfferItem;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.anchor.util.LivePreferences;
import com.alibaba.wireless.anchor.view.AnchorLotteryDialog;
import com.alibaba.wireless.anchor.view.LiveGuidePopupWindow;
import com.alibaba.wireless.anchor.view.pulishoffer.yunfei.YunfeiData;
import com.alibaba.wireless.anchor.view.pulishoffer.yunfei.YunfeiRequest;
import com.alibaba.wireless.anchor.view.pulishoffer.yunfei.YunfeiResponse;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.microsupply.flutter.CustomFlutterFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class AnchorBottomFrame extends AnchorBaseFrame implements View.OnClickListener, IHandler {

    /**
     * Message codes for mHandler: SHOW_GUIDE is sent 2000 ms after event 40000, and SHOW_COUPONS
     * is sent ten minutes after the first guide bubble.
     */
    private static final int SHOW_GUIDE = 1000;
    private static final int SHOW_COUPONS = 2000;
    /**
     * Last offer list parsed by requestProductData; it is kept even when empty, though only a
     * non-empty list reaches the activity and the label.
     */
    private List<ProductSellBean> mProductSellBeans;
    private LinearLayout mAddProduct;
    private LinearLayout mCouponsButton;
    private LinearLayout mLotteryBtn;
    private NewOfferPopWindow mGoodsPackagePopupWindow;
    private View root;
    private TextView mProductNotice; //今日未发布提示
    private TextView mProductNum; //商品数量
    private LinearLayout mSpeedLayer;
    private AnchorAddOfferDialogSheetFragment mBottomSheetDialogFragment;
    /**
     * Set by interactive event 40000; the product, add-product, coupon and lottery taps check it
     * and show a toast instead of acting while it is false.
     */
    private boolean mStarted = false;
    private boolean isFirstShow = true;
    private View productLay;
    private AddOfferPopWindow addOfferPopWindow;
    private CouponsPopWindow couponsPopWindow;
    private AnchorLotteryDialog anchorLotteryDialog;

    /**
     * Delivers SHOW_GUIDE and SHOW_COUPONS to handleMessage(Message); onPause drops anything still
     * queued.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private RunningUI runningUI = new RunningUI();
    /**
     * Assigned in showAddOfferPackage from the activity; eventHandler reads it to find the Flutter
     * fragment.
     */
    FragmentManager fragmentManager;
    /**
     * Tag the add-offer Flutter fragment is added under, so later calls and the hide handler find
     * the same instance.
     */
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment_old";
    private CustomFlutterFragment flutterFragment;

    //隐藏flutter弹窗
    private com.alibaba.mibezo.event.IEventHandler eventHandler = new com.alibaba.mibezo.event.IEventHandler() {
        @Override
        public void handlerEvent(Event event) {
            // Looks the fragment up by tag rather than using the field, and hides it instead of
            // removing it, so showAddOfferPackage can show the same instance again with its page
            // state.
            CustomFlutterFragment flutterFragment = (CustomFlutterFragment) fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT);
            if (flutterFragment != null && flutterFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(flutterFragment).commit();
            }
        }

        @Override
        public ExecuteThread getExecuteThread() {
            // Returning UI makes EventCenter run handlerEvent on the main thread, so the fragment
            // transaction is started there.
            return ExecuteThread.UI;
        }
    };

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(179, "com.alibaba.wireless:alibaba_live_sdk");
    }

    public AnchorBottomFrame(Context context, boolean isMainFrame) {
        super(context, isMainFrame);

    }

    @Override
    public boolean acceptMessage(int message) {
        // Only push messages tagged 30001 are passed on to handleMessage(int, Object).
        return message == 30001;
    }

    @Override
    public void handleMessage(int tag, Object msg) {
        if (tag == 30001) {
            PowerMessage powerMessage = (PowerMessage) msg;
            byte[] offerListString = powerMessage.data;
            // The payload bytes are parsed straight into an OfferModel as JSON; a null result
            // leaves the label untouched.
            MessageProviderExtend.OfferModel mOffers = JSON.parseObject(offerListString, MessageProviderExtend.OfferModel.class);
            if (mOffers != null) {
                updateProductNumber(mOffers.count);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // SHOW_GUIDE shows the add-offer guide if this is the first entry; SHOW_COUPONS points a
        // bubble at the coupon button.
        switch (msg.what) {
            case SHOW_GUIDE:
                showGuide();
                break;
            case SHOW_COUPONS:
                LiveGuidePopupWindow.showPopupWindow(mCouponsButton, "发个优惠吧，带来更多订单");
            default:
                break;
        }
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Inflated without a parent, so the layout params are set by hand below: full width, 90 dp
        // high, aligned to the parent's bottom, with 13 dp of bottom padding.
        root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_bottom, null);
        parent.addView(root);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(90));
        root.setPadding(0, 0, 0, DisplayUtil.dipToPixel(13));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.setLayoutParams(lp);

        productLay = root.findViewById(R.id.product_lay);
        mProductNum = (TextView) root.findViewById(R.id.taolive_product);
        mProductNum.setOnClickListener(this);
        mAddProduct = (LinearLayout) root.findViewById(R.id.taolive_add_product);
        mAddProduct.setOnClickListener(this);
        mCouponsButton = (LinearLayout) root.findViewById(R.id.bt_coupons);
        mCouponsButton.setOnClickListener(this);
        mLotteryBtn = (LinearLayout) root.findViewById(R.id.bt_lottery);
        mLotteryBtn.setOnClickListener(this);
        mSpeedLayer = (LinearLayout) root.findViewById(R.id.speed_seller);
        mSpeedLayer.setOnClickListener(this);
        mProductNotice = (TextView) root.findViewById(R.id.product_notice);
        // The notice starts visible and is hidden once any positive offer count arrives.
        mProductNotice.setVisibility(View.VISIBLE);

        //注册底部控件
        RegistryManager.getInstance().register("300001", productLay);
        RegistryManager.getInstance().register("300002", mAddProduct);
        RegistryManager.getInstance().register("300003", mCouponsButton);

        /**监听隐藏fragment事件*/
        EventCenter.getInstance().registerEventHandler("hideFragment", eventHandler);

        // greenrobot EventBus throws when one object registers twice, so this check keeps a
        // repeated onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps the larger of the shown and the new count: label "3" with num 5 shows "5", and label
     * "7" with num 5 keeps "7". Any num of 0 or less resets the label to "0" and leaves the notice
     * as it is.
     */
    private void updateProductNumber(int num) {
        if (num > 0) {
            String productNum = mProductNum.getText().toString();

            try {
                int mProductNum = Integer.parseInt(productNum);
                if (mProductNum < num) {
                    this.mProductNum.setText("" + num);
                } else {
                    this.mProductNum.setText("" + mProductNum);
                }
            } catch (NumberFormatException e) {
                // If the label is not a number its text is kept as is, yet the notice below is
                // still hidden.
                e.printStackTrace();
            }
            if (mProductNotice != null) {
                mProductNotice.setVisibility(View.GONE);
            }
        } else {
            mProductNum.setText("0");
        }
    }

    @Override
    public void onDataArrive(int what) {
    }

    /**
     * Fetches the offers on sale; the listener needs success, an MtopResponseData body and a JSON
     * model with an "items" array before it parses that array into ProductSellBean objects.
     */
    public void requestProductData() {
        AnchorBusiness.getProductListInSell(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && (netResult.data instanceof MtopResponseData)) {
                    Object jo = ((MtopResponseData) netResult.data).getModel();
                    if (jo instanceof JSONObject && ((JSONObject) jo).getJSONArray("items") != null) {
                        String json = ((JSONObject) jo).getJSONArray("items").toString();
                        mProductSellBeans = JSON.parseArray(json, ProductSellBean.class);
                        ArtcLiveActivity activity = getArtcActivity();
                        // Only a non-empty list, with the activity present, is handed on; the
                        // notice and label updates are posted through Handler_ rather than run
                        // inside the callback.
                        if (activity != null && mProductSellBeans != null && mProductSellBeans.size() >= 1) {
                            activity.setProductSellBeans(mProductSellBeans);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProductNotice != null) {
                                        mProductNotice.setVisibility(View.GONE);
                                    }
                                    // Passes the list size, so the label rises to the number of
                                    // offers on sale but never drops below an earlier larger
                                    // count.
                                    updateProductNumber(mProductSellBeans.size());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public List<ProductSellBean> getProductSellBeans() {
        return mProductSellBeans;
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        int type = event.getType();
        switch (type) {
            case 40000:
                // From here the buttons act on tap. The guide is queued 2000 ms later, and the
                // count is taken from liveVideoDO.curItemNum when detail data is loaded.
                mStarted = true;
                mAddProduct.setAlpha(1f);
                mCouponsButton.setAlpha(1f);
                mLotteryBtn.setAlpha(1f);
                mSpeedLayer.setAlpha(1f);
                mHandler.sendEmptyMessageDelayed(SHOW_GUIDE, 2000);
                AliLiveAnchorDetailData detailData = LiveDataManager.getInstance().getLiveData();
                if (detailData != null && detailData.liveVideoDO != null) {
                    updateProductNumber(detailData.liveVideoDO.curItemNum);
                }
                break;
            case 50000:
            case 50001:
                setVisible();
                break;
            case 5045:
                if (mGoodsPackagePopupWindow != null) {
                    mGoodsPackagePopupWindow.refresh();
                }
                break;
            case 50003: //商品置顶通知消息
                LiveOfferData.Offer itemId = (LiveOfferData.Offer) event.getData();
                // The event data is cast to LiveOfferData.Offer, and its offerIndex is copied into
                // index before it is wrapped in an OfferItem and pinned in the offer popup.
                itemId.index = itemId.offerIndex;
                showGoodsPackage(new OfferItem(itemId));
                break;
        }
    }

    private void showGuide() {
        // Runs only on the first entry: after the add-offer bubble it queues the coupon bubble 10
        // * 60 * 1000 = 600000 ms later and records the entry, so later sessions skip both
        // bubbles.
        if (LivePreferences.getInstance().isFirstIn()) {
            LiveGuidePopupWindow.showPopupWindow(mAddProduct, "在这里添加商品，向买家介绍吧");
            mHandler.sendEmptyMessageDelayed(SHOW_COUPONS, 10 * 60 * 1000);
            LivePreferences.getInstance().setFirstIn();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so a guide or coupon bubble
            // queued before pausing never appears.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // For product, coupon and lottery taps, activeTrackAction is logged before the mStarted
        // check, while pageButtonClick is only sent once that check passes.
        if (v.getId() == R.id.taolive_product) {
            LiveAnchorLogManager.getInstance().activeTrackAction("1000", "clickOffer");
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后查看商品");
                return;
            }
            showGoodsPackage(null);
            AnchorAnalytics.pageButtonClick("LiveAnchorRoomOfferClick");
        } else if (v.getId() == R.id.taolive_add_product) {
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后添加商品");
                return;
            }
            AnchorAnalytics.pageButtonClick("LiveAnchorRoomAddClick");
            showAddOfferPackage();
        } else if (v.getId() == R.id.bt_coupons) {
            LiveAnchorLogManager.getInstance().activeTrackAction("3000", "launchDiscount");
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后发送优惠券");
                return;
            }
            AnchorAnalytics.pageButtonClick("LiveAnchorRoomCouponClick");

            // Built once with the ids current at the first tap; each showPackage call passes the
            // current id, live id and topic again.
            if (couponsPopWindow == null) {
                couponsPopWindow = new CouponsPopWindow(
                        LiveDataManager.getInstance().getId(),
                        LiveDataManager.getInstance().getLiveId(),
                        mContext);
            }
            couponsPopWindow.showPackage(
                    LiveDataManager.getInstance().getId(),
                    LiveDataManager.getInstance().getLiveId(),
                    LiveDataManager.getInstance().getTopic()
            );
        } else if (v.getId() == R.id.bt_start) {
            // Unlike the other branches, this one has no mStarted check.
            getArtcActivity().startAnimation();
            LiveAnchorLogManager.getInstance().activeTrackAction("101", "startLive");

        } else if (v.getId() == R.id.bt_lottery) {
            LiveAnchorLogManager.getInstance().activeTrackAction("4000", "lottery");
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后发起抽奖");
                return;
            }
            // Any earlier dialog is dismissed first, so each tap replaces it with a fresh one.
            if (anchorLotteryDialog != null) {
                DialogUtil.dimiss(anchorLotteryDialog);
            }
            anchorLotteryDialog = new AnchorLotteryDialog(mContext);
            DialogUtil.show(anchorLotteryDialog);
        }
    }

    //展示添加商品的flutter页面
    private void showAddOfferPackage() {
        String flutterUrl = "https://flutter.market.example/?un_flutter=true&flutter_path=liveOfferPage&transparent=true";
        // The live id, topic, login id, room type and id are appended as query parameters; only
        // the topic goes through Uri.encode.
        flutterUrl = flutterUrl + "&feedId=" + LiveDataManager.getInstance().getLiveId() + "&topic=" + Uri.encode(LiveDataManager.getInstance().getTopic())
                + "&isAssist=false" + "&mainUserLoginId=" + LiveDataManager.getInstance().getLoginId() + "&liveroomType=" + LiveDataManager.getInstance().getLiveRoomType() + "&liveId=" + LiveDataManager.getInstance().getId();
        fragmentManager = getArtcActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        flutterFragment = (CustomFlutterFragment) fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT);

        // Once a fragment with the tag exists it is only shown again, so the URL built above only
        // takes effect on the first add.
        if (flutterFragment == null) {
            flutterFragment = CustomFlutterFragment.buildWithUrl(flutterUrl);
            transaction.add(getArtcActivity().getRootFrameLayoutId(), flutterFragment, TAG_FLUTTER_FRAGMENT);
        } else {
            transaction.show(flutterFragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of losing it on restore.
        transaction.commitAllowingStateLoss();
    }

    private void showGoodsPackage(OfferItem item) {
        // Needs live detail data with both liveVideoDO and feedModel, or it does nothing. The
        // first call builds the popup and loads it with the feed's loginId, id and feedId; later
        // calls just show it and apply item as the pinned offer. item is null when the popup is
        // opened from the product tap.
        AliLiveDetailData detailData = LiveDataManager.getInstance().getLiveData();
        if (detailData == null || detailData.liveVideoDO == null) {
            return;
        } else if (detailData.feedModel == null) {
            return;
        }

        if (mGoodsPackagePopupWindow == null) {
            mGoodsPackagePopupWindow = new NewOfferPopWindow(mContext);
            mGoodsPackagePopupWindow.setTopOfferId(item);
            mGoodsPackagePopupWindow.showPackage(detailData.feedModel.loginId, detailData.feedModel.id, detailData.feedModel.feedId);
        } else {
            mGoodsPackagePopupWindow.show();
            mGoodsPackagePopupWindow.setTopOfferId(item);
            mGoodsPackagePopupWindow.setOfferTop(item);
        }

    }

    public void setVisible() {
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (root != null) {
            // Uses INVISIBLE, so the bar keeps its space in the layout while hidden.
            root.setVisibility(View.INVISIBLE);
        }
    }

    //校验用户是否可以快速添加商品
    private void fastAddOfferUserValidator() {
        // Asks the widget service whether the user may fast-add offers. A valid answer leads to
        // getYunfei once live detail data is loaded; otherwise the server's errorMessage is
        // toasted when it is non-empty.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "2.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("cid", "fastAddOfferUserValidator:fastAddOfferUserValidator");
        api.put("methodName", "execute");
        api.put("params", new HashMap());
        NetRequest request = new NetRequest(api, FastAddOfferResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() == null)
                    return;
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    try {
                        // Any exception while casting or reading the response is printed and
                        // dropped, so nothing is shown to the user.
                        FastAddOfferResponse response = (FastAddOfferResponse) netResult.getData();
                        if (response.getData().isValidate) {
                            AnchorAnalytics.pageButtonClick("liveXieboShangkuan");
                            if (LiveDataManager.getInstance().getLiveData() == null) {
                                ToastUtil.showToast("数据同步中,请10秒重试");
                            } else {
                                getYunfei();
                            }
                        } else {
                            String errorMessage = response.getData().errorMessage;
                            if (!TextUtils.isEmpty(errorMessage))
                                ToastUtil.showToast(errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void getYunfei() {
        // Reads freight templates for the feed's loginId and only opens the poplayer when there is
        // at least one template; without feedModel it does nothing.
        AliLiveAnchorDetailData detailData = LiveDataManager.getInstance().getLiveData();
        if (detailData != null && detailData.feedModel != null) {
            String sellerId = detailData.feedModel.loginId;
            YunfeiRequest request = new YunfeiRequest();
            request.setMainUserLoginId(sellerId);
            AliApiProxy.getApiProxy().asyncApiCall(request, YunfeiResponse.class, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult == null) {
                        ToastUtil.showToast("没有运费信息");
                        return;
                    }
                    // errCode must equal "SUCCESS"; any other value toasts the server's
                    // description and stops.
                    if (!"SUCCESS".equals(netResult.errCode)) {
                        ToastUtil.showToast(netResult.description);
                        return;
                    }
                    if (netResult == null || netResult.getData() == null) {
                        ToastUtil.showToast("没有运费信息");
                    } else {
                        YunfeiData yunfeiData = ((YunfeiResponse) netResult.getData()).getData();
                        // A missing or empty template list blocks publishing, with a toast telling
                        // the seller to set up a template first.
                        if (yunfeiData == null || yunfeiData.getTemplateList() == null || CollectionUtil.isEmpty(yunfeiData.getTemplateList())) {
                            ToastUtil.showToast("暂无运费模版，无法发布商品，请到PC端“卖家工作台>交易>物流管理”中设置非计重运费模版");
                            return;
                        }

                        // The poplayer is shown through a post to Handler_; its callbacks are
                        // empty, so showing, closing and messages from it are not acted on.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                runningUI.showPoplayer("https://show.market.example/live/activity/qgnr9brv.html?__pageId__=227221&cms_id=227221&wh_pha=true&__mtop_subdomain__=wapa&env=debug", new ShowUICallBack() {
                                            @Override
                                            public void onShow(ShowUIEvent showUIEvent) {

                                            }

                                            @Override
                                            public void onClose(ShowUIEvent showUIEvent) {

                                            }

                                            @Override
                                            public void onMessage(ShowUIEvent showUIEvent) {

                                            }
                                        }
                                );

                            }
                        });
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {


                }


            }, null);
        }
    }

    /**
     * Lets other code open the add-offer page over EventBus; this path skips the mStarted check
     * that the add-product tap applies.
     */
    @Subscribe
    public void OnEvent(ShowAddOfferEvent showAddOfferEvent) {
        showAddOfferPackage();
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreateView, so the hide handler and this frame stop
        // receiving events after destroy.
        super.onDestroy();
        EventCenter.getInstance().unregisterEventHandler(eventHandler);
        EventBus.getDefault().unregister(this);
    }
}
