/*
 * Drives the bottom button bar of the anchor's live room: it inflates the bar, gates its product,
 * add-product, coupon and lottery buttons until the stream has started, and opens the matching
 * popup, dialog or Flutter page. State changes arrive through three channels: InteractiveEvent
 * types via onEvent, pushed messages of type 30001 via handleMessage(int, Object), and delayed
 * WeakHandler messages that show the first-run guide hints. The displayed product count is kept in
 * the TextView itself and only grows through updateProductNumber unless a zero count resets it.
 * The add-offer Flutter fragment is shown on click or on a ShowAddOfferEvent from EventBus, and
 * hidden again when the "hideFragment" event reaches eventHandler. Handlers are registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.alibaba.wireless.anchor.createlive.past;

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
import com.alibaba.mibezo.event.Event;
import com.alibaba.mibezo.event.EventCenter;
import com.alibaba.mibezo.event.ExecuteThread;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.mtop.FastAddOfferResponse;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.event.ShowAddOfferEvent;
import com.alibaba.wireless.anchor.frame.AnchorAddOfferDialogSheetFragment;
import com.alibaba.wireless.anchor.live.addoffer.AddOfferPopWindow;
import com.alibaba.wireless.anchor.live.coupon.CouponsPopWindow;
import com.alibaba.wireless.anchor.live.offer.NewOfferPopWindow;
import com.alibaba.wireless.anchor.live.offer.model.OfferItem;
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

/**
 * 主播底层Frame
 */
public class AnchorBottomFramePast extends AnchorBaseFramePast implements View.OnClickListener,
        IHandler {
    /**
     * Message codes for mHandler: SHOW_GUIDE is sent 2000 ms after the start event, and
     * SHOW_COUPONS is sent 600000 ms (ten minutes) after the first-run guide is shown.
     */
    private static final int SHOW_GUIDE = 1000;
    private static final int SHOW_COUPONS = 2000;
    /**
     * The text of this view is parsed back as an integer by updateProductNumber, so it must only
     * ever hold a plain number string.
     */
    private TextView mProductNum;
    private LinearLayout mAddProduct;
    private TextView mStartButton;
    private LinearLayout mSpeedLayer;

    private LinearLayout mLotteryBtn;
    private LinearLayout mCouponsButton;

    private CouponsPopWindow couponsPopWindow;
    private AnchorLotteryDialog anchorLotteryDialog;
    /**
     * Gate for every button except the start button; it is set to true only by InteractiveEvent
     * 40000 and is never reset in this class.
     */
    private boolean mStarted = false;
    private View root;
    private boolean isFirstShow = true;
    private NewOfferPopWindow mGoodsPackagePopupWindow;
    private AddOfferPopWindow addOfferPopWindow;
    /**
     * Delivers the SHOW_GUIDE and SHOW_COUPONS messages to handleMessage(Message) through the
     * IHandler callback; onPause drops everything still pending on it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Reused by getYunfei to open the publish poplayer once a freight template has been found.
     */
    private RunningUI runningUI = new RunningUI();
    private View productLay;
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(179, "com.alibaba.wireless:alibaba_live_sdk");
    }

    public AnchorBottomFramePast(Context context, boolean anchor) {
        super(context, anchor);
    }

    /**
     * The layout is inflated without a parent and then added, so its layout params are set
     * afterwards: a bottom-aligned bar 80dp tall with 13dp bottom padding. The ALIGN_PARENT_BOTTOM
     * rule only takes effect when the parent is a RelativeLayout.
     */
    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_bottom_past, null);
        parent.addView(root);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(80));
        root.setPadding(0, 0, 0, DisplayUtil.dipToPixel(13));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.setLayoutParams(layoutParams);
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
        mStartButton = (TextView) root.findViewById(R.id.bt_start);
        mStartButton.setOnClickListener(this);

        RegistryManager.getInstance().register("300001", productLay);
        RegistryManager.getInstance().register("300002", mAddProduct);
        RegistryManager.getInstance().register("300003", mCouponsButton);
        // eventHandler reacts to "hideFragment" by hiding the add-offer Flutter fragment; the same
        // handler object is unregistered in onDestroy.
        EventCenter.getInstance().registerEventHandler("hideFragment", eventHandler);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps the larger of the shown count and the incoming one. For example, with "3" shown, num 5
     * gives "5" and num 2 keeps "3", while any num of 0 or below forces "0". If the current text
     * is not a number, the exception is only printed and the text stays unchanged.
     */
    private void updateProductNumber(int num) {
        if (num > 0) {
            String currentNum = mProductNum.getText().toString();
            try {
                int currentInteger = Integer.parseInt(currentNum);
                if (currentInteger < num){
                    mProductNum.setText("" + num);
                }else{
                    mProductNum.setText("" + currentInteger);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            mProductNum.setText("0");
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        switch (event.getType()) {
            case 40000:
                mStarted = true;
                mStartButton.setVisibility(View.GONE);
                mAddProduct.setAlpha(1.0f);
                mCouponsButton.setAlpha(1.0f);
                mLotteryBtn.setAlpha(1.0f);
                mSpeedLayer.setAlpha(1.0f);
                // The guide is scheduled before the live-data check, so it still appears when the
                // data is missing and the product count is not updated.
                mHandler.sendEmptyMessageDelayed(SHOW_GUIDE, 2000);
                AliLiveAnchorDetailData liveDO = LiveDataManager.getInstance().getLiveData();
                if (liveDO == null ||liveDO.liveVideoDO == null) {
                    return;
                }
                updateProductNumber(liveDO.liveVideoDO.curItemNum);
                break;
            case 50000:
            case 50001:

                setVisible();
                break;

            //弹出准备开展示的商品
            case 50003:
                // The event payload must be a LiveOfferData.Offer. Its offerIndex is copied into
                // index before it is wrapped in an OfferItem and passed as the offer to pin on
                // top.
                LiveOfferData.Offer offer = (LiveOfferData.Offer) event.getData();
                offer.index = offer.offerIndex;
                OfferItem offerItem = new OfferItem(offer);
                showGoodsPackage(offerItem);
                break;
            case 5045:
                // The popup is created lazily by showGoodsPackage, so a refresh that arrives
                // before it was ever opened does nothing.
                if (mGoodsPackagePopupWindow != null) {
                    mGoodsPackagePopupWindow.refresh();
                }
                break;
        }
    }

    /**
     * Runs only while the preferences still report a first entry, and it marks that entry as used
     * right away, so the add-product hint and the later coupon hint appear once per install state.
     */
    private void showGuide() {
        if (LivePreferences.getInstance().isFirstIn()) {
            LiveGuidePopupWindow.showPopupWindow(mAddProduct, "在这里添加商品，向买家介绍吧");
            mHandler.sendEmptyMessageDelayed(SHOW_COUPONS, 600000);
            LivePreferences.getInstance().setFirstIn();
        }
    }

    @Override
    public void handleMessage(int type, Object data) {
        switch (type) {
            case 30001:
                PowerMessage message = (PowerMessage) data;
                MessageProviderExtend.OfferModel offer = JSON.parseObject(message.data, MessageProviderExtend.OfferModel.class);
                if (offer != null) {
                    updateProductNumber(offer.count);
                }
                break;
        }
    }

    @Override
    public boolean acceptMessage(int type) {
        return type == 30001;
    }

    @Override
    public void onDataArrive(int commentNumber) {

    }

    @Override
    public void reset() {

    }

    /**
     * Clearing all pending messages means that pausing within 2 s of the start cancels the guide,
     * and pausing within ten minutes cancels the coupon hint; nothing here schedules them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        //弹出商品列表
        if (v.getId() == R.id.taolive_product) {
            LiveAnchorLogManager.getInstance().activeTrackAction("1000", "clickOffer");
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后查看商品");
                return;
            }
            showGoodsPackage(null);
            // 直播间商品点击
            AnchorAnalytics.pageButtonClick("LiveAnchorRoomOfferClick");
        }
        //弹出添加商品窗口
        else if (v.getId() == R.id.taolive_add_product) {
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后添加商品");
                return;
            }
            // 直播间添加商品点击
            AnchorAnalytics.pageButtonClick("LiveAnchorRoomAddClick");
            showAddOfferPackage();
        } else if (v.getId() == R.id.bt_coupons) {//点击优惠券
            LiveAnchorLogManager.getInstance().activeTrackAction("3000", "launchDiscount");
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后发送优惠券");
                return;
            }
            //直播间发起优惠券点击
            AnchorAnalytics.pageButtonClick("LiveAnchorRoomCouponClick");

            if (couponsPopWindow == null) {
                // The coupon window is created once with the ids current at that time, then
                // reused; each later click passes the current id, live id and topic to showPackage
                // again.
                couponsPopWindow = new CouponsPopWindow(LiveDataManager.getInstance().getId(), LiveDataManager.getInstance().getLiveId(), mContext);
            }
            couponsPopWindow.showPackage(LiveDataManager.getInstance().getId(), LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getTopic());
        } else if (v.getId() == R.id.bt_start) {
            // The start button only starts the activity's animation; mStarted flips only when
            // event 40000 arrives afterwards.
            getArtcActivity().startAnimation();
            LiveAnchorLogManager.getInstance().activeTrackAction("101", "startLive");
        } else if (v.getId() == R.id.bt_lottery) {//点击抽奖
            LiveAnchorLogManager.getInstance().activeTrackAction("4000", "lottery");
            if (!mStarted) {
                ToastUtil.showToast("请在开始直播后发起抽奖");
                return;
            }
            // Each lottery click dismisses any earlier dialog and builds a new one, so dialog
            // state is not kept between clicks.
            if (anchorLotteryDialog != null) {
                DialogUtil.dimiss(anchorLotteryDialog);
            }
            anchorLotteryDialog = new AnchorLotteryDialog(mContext);
            DialogUtil.show(anchorLotteryDialog);

        }
    }


    //进入flutter商品现页
    private void showAddOfferPackage() {
        // Only the topic is URI-encoded; the other live parameters are appended as they are. The
        // URL is used only when the fragment is first created, so later calls show the existing
        // fragment with its original parameters.
        String url = "https://flutter.m.shop.example/?un_flutter=true&flutter_path=liveOfferPage&transparent=true"
                + "&feedId=" + LiveDataManager.getInstance().getLiveId()
                + "&topic=" + Uri.encode(LiveDataManager.getInstance().getTopic())
                + "&isAssist=false"
                + "&mainUserLoginId=" + LiveDataManager.getInstance().getLoginId()
                + "&liveroomType=" + LiveDataManager.getInstance().getLiveRoomType()
                + "&liveId=" + LiveDataManager.getInstance().getId();
        // Stored in the field so that eventHandler can later look up the same fragment by the
        // "flutter_fragment" tag.
        fragmentManager = getArtcActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        flutterFragment = (CustomFlutterFragment) fragmentManager.findFragmentByTag("flutter_fragment");
        if (flutterFragment == null) {
            flutterFragment = CustomFlutterFragment.buildWithUrl(url);
            transaction.add(getArtcActivity().getRootFrameLayoutId(), flutterFragment, "flutter_fragment");
        } else {
            transaction.show(flutterFragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A null topOfferItem, as on a plain button click, opens the list with no pinned offer. The
     * first call builds the window and loads it with the feed's loginId, id and feedId. Later
     * calls re-show the same window and pin the new offer. Nothing happens if the live data, its
     * video or its feedModel is missing.
     */
    private void showGoodsPackage(OfferItem topOfferItem) {
        AliLiveDetailData liveDO = LiveDataManager.getInstance().getLiveData();
        if (liveDO != null && liveDO.liveVideoDO != null) {
            if (liveDO.feedModel == null) {//此处再检查一下
                return;
            }
            if (mGoodsPackagePopupWindow == null) {
                mGoodsPackagePopupWindow = new NewOfferPopWindow(mContext);
                mGoodsPackagePopupWindow.setTopOfferId(topOfferItem);
                mGoodsPackagePopupWindow.showPackage(liveDO.feedModel.loginId, liveDO.feedModel.id, liveDO.feedModel.feedId);
            } else {
                mGoodsPackagePopupWindow.show();
                mGoodsPackagePopupWindow.setTopOfferId(topOfferItem);
                mGoodsPackagePopupWindow.setOfferTop(topOfferItem);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_GUIDE:
                showGuide();
                break;
            case SHOW_COUPONS:
                LiveGuidePopupWindow.showPopupWindow(mCouponsButton, "发个优惠吧，带来更多订单");
                break;
        }
    }

    public void setVisible() {
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (root != null) {
            // INVISIBLE keeps the bar's space in the layout while hiding it.
            root.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks whether the user may fast-add offers. Only a non-null, successful and API-successful
     * result is handled. A validated user is logged and then sent to getYunfei unless live data is
     * still missing; otherwise any non-empty errorMessage from the response is toasted. A null
     * inner data object raises an exception that is caught and only printed.
     */
    private void fastAddOfferUserValidator() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "2.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        api.put("cid", "fastAddOfferUserValidator:fastAddOfferUserValidator");
        api.put("methodName", "execute");
        api.put("params", new HashMap<>());
        NetRequest request = new NetRequest(api, FastAddOfferResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    try {
                        if (((FastAddOfferResponse)netResult.getData()).getData().isValidate) {
                            AnchorAnalytics.pageButtonClick("liveXieboShangkuan");
                            if (LiveDataManager.getInstance().getLiveData() == null){
                                ToastUtil.showToast("数据同步中,请10秒重试");
                                return;
                            }
                            getYunfei();

                        } else {
                            String message = ((FastAddOfferResponse) netResult.getData()).getData().errorMessage;
                            if (!TextUtils.isEmpty(message)) ToastUtil.showToast(message);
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

    // 查询运费模板，有模板时才弹出发布页
    private void getYunfei() {
        AliLiveAnchorDetailData liveDO = LiveDataManager.getInstance().getLiveData();
        if (liveDO == null || liveDO.feedModel == null) {
            return;
        }
        String mainUserLoginId = liveDO.feedModel.loginId;
        YunfeiRequest yunfeiRequest = new YunfeiRequest();
        yunfeiRequest.setMainUserLoginId(mainUserLoginId);
        AliApiProxy.getApiProxy().asyncApiCall(yunfeiRequest, YunfeiResponse.class,
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if (netResult == null) {
                            ToastUtil.showToast("没有运费信息");
                        } else {
                            if (!"SUCCESS".equals(netResult.errCode)) {
                                ToastUtil.showToast(netResult.description);
                                return;
                            }
                            if (netResult != null && netResult.getData() != null) {
                                YunfeiData yunfeiData = ((YunfeiResponse) netResult.getData()).getData();
                                // 运费模板列表不为空
                                if (yunfeiData != null && yunfeiData.getTemplateList() != null && !CollectionUtil.isEmpty(yunfeiData.getTemplateList())) {
                                    // The poplayer is opened from a Runnable posted through
                                    // Handler_ rather than directly inside the network callback;
                                    // its show, close and message callbacks are all left empty.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String url = "https://show.shop.example/live/activity/qgnr9brv.html?" +
                                                    "__pageId__=227221&cms_id=227221&wh_pha=true&__mtop_subdomain__=wapa&env=debug";
                                            runningUI.showPoplayer(url, new ShowUICallBack() {
                                                @Override
                                                public void onShow(ShowUIEvent event) {

                                                }

                                                @Override
                                                public void onClose(ShowUIEvent event) {

                                                }

                                                @Override
                                                public void onMessage(ShowUIEvent event) {

                                                }
                                            });
                                        }
                                    });
                                }
                                else {
                                    ToastUtil.showToast("暂无运费模版，无法发布商品，请到PC端“卖家工作台>交易>物流管理”中设置非计重运费模版");
                                }
                            } else {
                                ToastUtil.showToast("没有运费信息");
                            }
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                }, null);
    }

    /**
     * Lets other components open the same add-offer fragment through EventBus, with the same
     * reuse-by-tag rule as the button click.
     */
    @Subscribe
    public void OnEvent(ShowAddOfferEvent event) {
        showAddOfferPackage();
    }

    /**
     * Undoes both registrations made in onCreateView, so the frame stops receiving "hideFragment"
     * and ShowAddOfferEvent after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregisterEventHandler(eventHandler);
        EventBus.getDefault().unregister(this);
    }

    private AnchorAddOfferDialogSheetFragment mBottomSheetDialogFragment;
    /**
     * Both fields are assigned in showAddOfferPackage; eventHandler reads fragmentManager from
     * there.
     */
    private CustomFlutterFragment flutterFragment;
    FragmentManager fragmentManager;

    /**
     * Runs on the UI thread, as getExecuteThread requests. It looks the fragment up again by tag
     * instead of using the field, and hides it only if it is currently added. It uses a plain
     * commit, unlike the add path.
     */
    private com.alibaba.mibezo.event.IEventHandler eventHandler = new com.alibaba.mibezo.event.IEventHandler() {
        @Override
        public void handlerEvent(Event event) {
            CustomFlutterFragment flutterFragment = (CustomFlutterFragment)fragmentManager.findFragmentByTag("flutter_fragment");
            if (flutterFragment != null && flutterFragment.isAdded()){
                fragmentManager.beginTransaction().hide(flutterFragment).commit();
            }
        }

        @Override
        public ExecuteThread getExecuteThread() {
            return ExecuteThread.UI;
        }
    };
}
