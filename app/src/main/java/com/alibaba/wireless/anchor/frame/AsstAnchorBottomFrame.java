/*
 * Builds and runs the bottom toolbar of the assistant anchor's live screen: product count,
 * add-product, coupon, lottery and speed-seller buttons. onCreateView inflates the bar, pins it to
 * the bottom, registers four of its views with RegistryManager and subscribes to the
 * "hideFragment" event, and onDestroy drops that subscription. The product, add-product and coupon
 * buttons only show a toast until an InteractiveEvent of type 40002 sets mStarted, which also
 * fills in the product count. Later count updates arrive as PowerMessage payloads with what-code
 * 30001 through handleMessage(int, Object). Popups and the Flutter add-offer fragment are created
 * on first use and kept in fields so they can be shown again.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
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
import com.alibaba.wireless.anchor.assistant.ViewCreateEvent;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.live.addoffer.AddOfferPopWindow;
import com.alibaba.wireless.anchor.live.coupon.AsstCouponsPopWindow;
import com.alibaba.wireless.anchor.live.offer.NewOfferPopWindow;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AsstUtil;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LivePreferences;
import com.alibaba.wireless.anchor.view.AnchorLotteryDialog;
import com.alibaba.wireless.anchor.view.LiveGuidePopupWindow;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.microsupply.flutter.CustomFlutterFragment;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import de.greenrobot.event.EventBus;

public class AsstAnchorBottomFrame extends AnchorBaseFrame implements View.OnClickListener, IHandler {

    private TextView mProductNum;
    private LinearLayout mAddProduct;
    private LinearLayout mLotteryBtn;
    private LinearLayout mCouponsButton, mSpeedSellerLay;
    private boolean mStarted = false;
    /**
     * SHOW_GUIDE and SHOW_COUPONS are what-codes for mHandler; SHOW_COUPONS is also passed as the
     * delay in onEvent, where its value reads as 2000 ms.
     */
    private static final int SHOW_GUIDE = 1000;
    private static final int SHOW_COUPONS = 2000;
    private static long lastStartRecordTime = 0;
    private static String lastStartRecordOfferId = "";
    private View productLay;
    private View root;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }


    public AsstAnchorBottomFrame(Context context, boolean isAsst) {
        super(context, isAsst);
    }

    /**
     * The WeakHandler is built with this frame as its IHandler; pending messages are cleared in
     * onPause.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);

        // The layout is inflated without a parent and added by hand on the next line; the cast
        // requires the layout's top element to be a LinearLayout.
        root = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.live_asst_anchor_frame_bottom, null);
        viewGroup.addView(root);


        // The bar has a fixed 80dp height and 13dp bottom padding; ALIGN_PARENT_BOTTOM only takes
        // effect when viewGroup is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(80));
        root.setPadding(0, 0, 0, DisplayUtil.dipToPixel(13));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.setLayoutParams(params);

        productLay = root.findViewById(R.id.product_lay);

        mProductNum = (TextView)root.findViewById(R.id.taolive_product);
        mProductNum.setOnClickListener(this);
        mAddProduct = (LinearLayout)root.findViewById(R.id.taolive_add_product);
        mAddProduct.setOnClickListener(this);
        mCouponsButton = (LinearLayout)root.findViewById(R.id.bt_coupons);
        mCouponsButton.setOnClickListener(this);
        mLotteryBtn = (LinearLayout)root.findViewById(R.id.bt_lottery);
        mLotteryBtn.setOnClickListener(this);
        mLotteryBtn.setAlpha(1f);

        mSpeedSellerLay = (LinearLayout)root.findViewById(R.id.speed_seller);
        // Visibility is decided once here by AsstUtil and is not checked again anywhere in this
        // class.
        if (AsstUtil.showSpeedSellerBtn()){
            mSpeedSellerLay.setVisibility(View.VISIBLE);
        }else {
            mSpeedSellerLay.setVisibility(View.GONE);
        }

        // Hands the speed-seller view to EventBus subscribers once it exists.
        ViewCreateEvent viewCreateEvent = new ViewCreateEvent();
        viewCreateEvent.mSpeedView = mSpeedSellerLay;
        EventBus.getDefault().post(viewCreateEvent);

        // Views are registered under fixed string keys in the shared RegistryManager; the first
        // key gets productLay, the container, not the count TextView.
        RegistryManager.getInstance().register("400001", productLay);
        RegistryManager.getInstance().register("400002", mAddProduct);
        RegistryManager.getInstance().register("400003", mCouponsButton);
        RegistryManager.getInstance().register("400004", mSpeedSellerLay);

        // Paired with the unregister in onDestroy; the handler hides the Flutter fragment that
        // showAddOfferPackage adds.
        EventCenter.getInstance().registerEventHandler("hideFragment", eventHandler);
    }

    /**
     * Non-positive counts display as "0": a count of 7 shows "7", while 0 and -2 both show "0".
     */
    private void updateProductNumber(int count) {
        if (count > 0){
            mProductNum.setText(count + "");
        }else {
            mProductNum.setText("0");
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        int type = event.getType();
        // 40002 marks the live start: mStarted unlocks the guarded taps in onClick, and the three
        // buttons are set to full opacity.
        if (type == 40002){
            //直播开始
            mStarted = true;
            mAddProduct.setAlpha(1f);
            mCouponsButton.setAlpha(1f);
            mSpeedSellerLay.setAlpha(1f);

            // Posts SHOW_GUIDE after SHOW_COUPONS milliseconds, that is 2000 ms.
            mHandler.sendEmptyMessageDelayed(SHOW_GUIDE, SHOW_COUPONS);
            AliLiveAnchorDetailData liveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
            // If either check fails, the count text stays as inflated; the start state above has
            // already been applied.
            if (liveAnchorDetailData == null) {
                return;
            }

            if (liveAnchorDetailData.liveVideoDO == null) {
                return;
            }
            updateProductNumber(liveAnchorDetailData.liveVideoDO.curItemNum);
        } else if (type == 50000 || type == 50001) {
            //直播结束
            setVisible();
        }else if (type == 5045){//更新组合
            // Type 5045 refreshes the goods popup only if showGoodsPackage has already created it.
            if (mGoodsPackagePopupWindow != null) {
                mGoodsPackagePopupWindow.refresh();
            }

        }
    }

    /**
     * Runs only while isFirstIn() holds and then calls setFirstIn(); it also schedules
     * SHOW_COUPONS after 10 * 60 * 1000 = 600000 ms.
     */
    private void showGuide() {
        if (LivePreferences.getInstance().isFirstIn()) {
            LiveGuidePopupWindow.showPopupWindow(mAddProduct, "在这里添加商品，向买家介绍吧");
            mHandler.sendEmptyMessageDelayed(SHOW_COUPONS, 10 * 60 * 1000); //10分钟之后
            LivePreferences.getInstance().setFirstIn();
        }
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public boolean acceptMessage(int what) {
        // Only what-code 30001 is routed to handleMessage(int, Object).
        return what == 30001;
    }

    @Override
    public void handleMessage(int what, Object data) {

        if (what == 30001) {
            // data must be a PowerMessage whose payload is JSON for OfferModel; a null parse
            // result leaves the count unchanged.
            PowerMessage powerMessage = (PowerMessage)data;
            MessageProviderExtend.OfferModel item = JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);
            if (item != null) {
                updateProductNumber(item.count);
            }
        }
    }

    @Override
    public void onDataArrive(int type) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onPause(){
        super.onPause();
        // Passing null removes every pending message and callback, so delayed SHOW_GUIDE and
        // SHOW_COUPONS posts do not fire after a pause.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_product) {
            // The three guarded buttons show the same toast and return until event 40002 has set
            // mStarted; the lottery and bt_start branches are not guarded.
            if (!mStarted) {
                ToastUtil.showToast("数据同步中,请10秒重试");
                return;
            }
            showGoodsPackage();
        } else if (v.getId() == R.id.taolive_add_product) {
            // The analytics click is logged before the mStarted check, so it is recorded even when
            // the tap is refused.
            AnchorAnalytics.pageButtonClick("liveXieboShangpin");
            if (!mStarted) {
                ToastUtil.showToast("数据同步中,请10秒重试");
                return;
            }
            showAddOfferPackage();
        } else if (v.getId() == R.id.bt_coupons) {
            AnchorAnalytics.pageButtonClick("liveXieboYouhuiquan");
            if (!mStarted) {
                ToastUtil.showToast("数据同步中,请10秒重试");
                return;
            }
            AliLiveAnchorDetailData liveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
            if (liveAnchorDetailData == null) {
                return;
            }

            if (liveAnchorDetailData.feedModel == null) {
                return;
            }
            String mainUserId = liveAnchorDetailData.feedModel.loginId;
            // The popup is created once with the ids current at that moment; later taps reuse it
            // but pass the current ids, topic and main-user login id again.
            if (couponsPopWindow == null) {
                couponsPopWindow = new AsstCouponsPopWindow(LiveDataManager.getInstance().getId(), LiveDataManager.getInstance().getLiveId(), mContext);
            }
            couponsPopWindow.setMainUserLoginId(mainUserId);
            couponsPopWindow.showPackage(LiveDataManager.getInstance().getId(), LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getTopic());
        } else if (v.getId() == R.id.bt_start) {
            getArtcActivity().startAnimation();
        }else if (v.getId() == R.id.bt_lottery){
            // Any previous dialog is dismissed, so each tap shows a new AnchorLotteryDialog rather
            // than reopening the old one.
            if(anchorLotteryDialog != null) {
                DialogUtil.dimiss(anchorLotteryDialog);
            }
            anchorLotteryDialog = new AnchorLotteryDialog(mContext);
            DialogUtil.show(anchorLotteryDialog);
        }
    }

    /**
     * Shows the Flutter add-offer page in a fragment on the activity's root frame. An existing
     * fragment found by tag is only shown again, so the URL built on this call is used only when
     * the fragment is first added.
     */
    private void showAddOfferPackage() {

        // This builds the URL for the flutter add-offer page. The ids are concatenated without URL
        // encoding; the topic is encoded.
        String f = "https://flutter.m.shop.example/?un_flutter=true&flutter_path=liveOfferPage&transparent=true"
                + "&feedId=" + LiveDataManager.getInstance().getLiveId() + "&topic=" + Uri.encode(LiveDataManager.getInstance().getTopic())
                + "&isAssist=true&mainUserLoginId=" + LiveDataManager.getInstance().getLoginId() + "&liveroomType=" + LiveDataManager.getInstance().getLiveRoomType() + "&liveId=" + LiveDataManager.getInstance().getId();

        // fragmentManager is stored here and read again by eventHandler.
        fragmentManager = getAsstArtcActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        flutterFragment = (CustomFlutterFragment) fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT);
        if(flutterFragment == null) {
            flutterFragment = CustomFlutterFragment.buildWithUrl(f);
            fragmentTransaction.add(getAsstArtcActivity().getRootFrameLayoutId(), flutterFragment, TAG_FLUTTER_FRAGMENT);
        }else {
            fragmentTransaction.show(flutterFragment);
        }
        // commitAllowingStateLoss lets the commit run even after the activity's state was saved,
        // at the cost of this change not being restored with that state.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Handles "hideFragment" on the UI thread, as getExecuteThread requests; hiding keeps the
     * fragment under its tag so showAddOfferPackage can show it again.
     */
    private com.alibaba.mibezo.event.IEventHandler eventHandler =  new com.alibaba.mibezo.event.IEventHandler() {
        @Override
        public void handlerEvent(Event event) {
            CustomFlutterFragment customFlutterFragment = (CustomFlutterFragment) fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT);
            if (customFlutterFragment != null && customFlutterFragment.isAdded()) {
                // hide flutter, not need remove
                fragmentManager.beginTransaction().hide(customFlutterFragment).commit();
            }
        }

        @Override
        public ExecuteThread getExecuteThread() {
            return ExecuteThread.UI;
        }
    };

    /**
     * Needs live data with both liveVideoDO and feedModel, and otherwise returns without a
     * message. The first call builds the popup and loads it with the feed's loginId, id and
     * feedId; later calls only call show(), and new content reaches it through refresh() on event
     * 5045.
     */
    private void showGoodsPackage() {
        AliLiveDetailData liveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
        if (liveAnchorDetailData == null || liveAnchorDetailData.liveVideoDO == null) {
            return;
        }
        if (liveAnchorDetailData.feedModel == null) {
            return;
        }
        if (mGoodsPackagePopupWindow == null) {
            mGoodsPackagePopupWindow = new NewOfferPopWindow(mContext);
            mGoodsPackagePopupWindow.showPackage(liveAnchorDetailData.feedModel.loginId, liveAnchorDetailData.feedModel.id, liveAnchorDetailData.feedModel.feedId);
        } else {
            mGoodsPackagePopupWindow.show();
        }
    }

    public void setVisible() {
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the bar's space in the layout; setVisible brings it back on the
     * live-end events 50000 and 50001.
     */
    public void setGone() {
        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
    }

    private NewOfferPopWindow mGoodsPackagePopupWindow;
    private AsstCouponsPopWindow couponsPopWindow;
    private AddOfferPopWindow addOfferPopWindow;
    private CustomFlutterFragment flutterFragment;
    private AnchorLotteryDialog anchorLotteryDialog;
    /**
     * This one tag ties the add in showAddOfferPackage to the lookups there and in eventHandler.
     */
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";

    FragmentManager fragmentManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the "hideFragment" subscription made in onCreateView.
        EventCenter.getInstance().unregisterEventHandler(eventHandler);
    }
}
