/*
 * Shows the detail page for one offer. It reads the offer id and routing extras from the intent,
 * and getMtopApi describes the request the base class sends. When the result arrives,
 * onUIDataArrive hands it to a list of pagers shown in a ViewPager under a tab strip, and also
 * sets up the title bar menus, a bottom banner and a scene pop window. A private EventBus drives
 * the loading and error overlay and carries its retry back, while the default bus carries pager,
 * refresh and scene events from other components. A scene change, a refresh event or a login
 * change seen on resume clears the pagers and fetches again. Timestamps taken across create,
 * resume and the fetch are reported once when the activity stops.
 */
package com.alibaba.wireless.detail_v2.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.OfferDetailManager;
import com.alibaba.wireless.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.detail.activity.ShareQrActivity;
import com.alibaba.wireless.detail.adapter.BasePagerAdapter;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.core.BaseOfferdetailActivity;
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent;
import com.alibaba.wireless.detail.event.OfferDetailChangeSceneEvent;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.jsbridge.OfferH5DataJsBridgeHandler;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.detail.util.NavUtil;
import com.alibaba.wireless.detail.view.ODTabLayout;
import com.alibaba.wireless.detail.widget.AlphaColorEvaluator;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.detail.widget.ODTabPopWin;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_v2.QxOfferMonitor;
import com.alibaba.wireless.detail_v2.anim.titleanim.TitleAnimProcessor;
import com.alibaba.wireless.detail_v2.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailDataResponse;
import com.alibaba.wireless.detail_v2.netdata.ResultModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.TempActivityModel;
import com.alibaba.wireless.detail_v2.pager.MainPager;
import com.alibaba.wireless.detail_v2.pager.Pager;
import com.alibaba.wireless.detail_v2.pager.PagerCreator;
import com.alibaba.wireless.detail_v2.pager.PagerManager;
import com.alibaba.wireless.detail_dx.bizserviceimp.commission.CommissionRequest;
import com.alibaba.wireless.detail_v2.req.OdSearchHotWordRequest;
import com.alibaba.wireless.detail_v2.req.OdSearchHotWordResponse;
import com.alibaba.wireless.detail_v2.util.UTUtils;
import com.alibaba.wireless.detail_v2.widget.ChatBottomBanner;
import com.alibaba.wireless.detail_v2.widget.ChatBottomBannerVM;
import com.alibaba.wireless.detail_v2.widget.LianpaiBottomBanner;
import com.alibaba.wireless.detail_v2.widget.MyOnPageChangeListener;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.live.LivePopModel;
import com.alibaba.wireless.live.LivePopUpAsyncTask;
import com.alibaba.wireless.live.LivePopView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.title.ODSearchNavigator;
import com.taobao.android.almelor.AlmeLor;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the H5 bridge through getH5DataModel and receives the live pop model through
 * showPopUpView.
 */
public class OfferDetailActivityV8 extends BaseOfferdetailActivity<OfferDetailData> implements DiagnoseKey, OfferH5DataJsBridgeHandler.H5DataProvider, LivePopUpAsyncTask.ILivePopView {

    private static final String ANIU_ANSWER_URL = "http://kfc.m.1688.com/page/purchaseditems.html";
    /**
     * Ids given to MenuInfo items in setupMenus; the ids 1001, 1002 and 6002 are written inline
     * there instead.
     */
    private static final int ANSWER_TAG = 6011;
    public static final int CHART_TAG = 6012;
    public static final String CHART_URL = "http://cart.m.1688.com/page/popCart.html";
    /**
     * This is an API name, not a URL; getMtopApi sets it as API_NAME.
     */
    public static final String MTOP_API_URL = "mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail";
    private static final String PAGE_NAME = "OfferDetail";
    private static final int QRCODE_TAG = 6010;
    public static final String URL_HELP = "https://gcx.1688.com/cbu/aniuwireless/portal.htm";

    /**
     * Separate from the default bus, so overlay actions and retries posted here reach only this
     * page and its assemble layout; init registers it and hands it to the layout's feature.
     */
    private EventBus mBus = new EventBus();

    /**
     * Offer ID
     */
    private String mOfferId;

    /**
     * Background of Header View, BG
     */
    private ImageView headerTabBG;
    private AlibabaTitleBarView coverArea;
    private String mNavUrl;

    private BasePagerAdapter mBasePagerAdapter;

    public JSONObject h5DataModel;

    /**
     * Fetches search hot words for the offer without blocking. Before the array goes to the search
     * navigator, each element's keyword value is copied under the key word. The navigator update
     * and the exposure event are posted to the UI thread, because the listener's thread is not
     * assumed. If the response has another type or has no data array, nothing changes.
     */
    private void sendHotWordRequest() {
        OdSearchHotWordRequest request = new OdSearchHotWordRequest();
        JSONObject params = new JSONObject();
        params.put("offerId", mOfferId);
        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, OdSearchHotWordResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                if (netResult.getData() instanceof OdSearchHotWordResponse) {
                    final JSONArray data = ((OdSearchHotWordResponse) netResult.getData()).data.getJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // Each element is cast to a JSON object, so the array must hold
                            // objects only.
                            JSONObject jData = (JSONObject) data.get(i);
                            jData.put("word", jData.getString("keyword"));
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                odSearchNavigator.setWord(data);
                                // Exposure data is built from the same array the navigator shows,
                                // so tracking matches what is on screen.
                                String expoData = UTUtils.getHotWordExpoData(data);
                        /* UT 埋点 - 曝光 */
                                HashMap<String, String> args = new HashMap<>();
                                args.put("offerId", mOfferId);
                                args.put("expoData", expoData);
                                DataTrack.getInstance().viewExpose("", "odSearchNavigatorHotWord", 0, args);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }

    /**
     * Sent without waiting for a reply: the listener is null and the response type is plain
     * Object. The busisrc value is wrapped as a JSON string, so "abc" is sent as
     * {"busisrc":"abc"}.
     */
    private void sendCommissionRequest() {
        CommissionRequest commissionRequest = new CommissionRequest();
        commissionRequest.offerId = mOfferId;
        JSONObject urlParams = new JSONObject();
        urlParams.put("busisrc", mBusiSrc);
        commissionRequest.urlParams = urlParams.toJSONString();
        NetRequest netRequest = new NetRequest(commissionRequest, Object.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, null);
    }

    /**
     * Copies every routing extra from the intent into fields that getMtopApi, setData and the
     * menus read later. The result is true only when an offer id is found. The commission request
     * is fired before the id is checked, so it goes out even when this method returns false.
     */
    private boolean checkOffer(Bundle bundle) {
        __noNativeRedirect__ = getIntent().getStringExtra("__noNativeRedirect__");
        se_keyword = getIntent().getStringExtra("se_keyword");
        mOfferId = getIntent().getStringExtra("offerId");
        mSk = getIntent().getStringExtra("sk");
        mNavUrl = getIntent().getStringExtra("nav_url");
        mTab = getIntent().getStringExtra("tab");
        mFragment = getIntent().getStringExtra("fragment");

        mBusiSrc = getIntent().getStringExtra("busisrc");
        if (!TextUtils.isEmpty(mBusiSrc)) {
            sendCommissionRequest();
        }

        // The saved bundle is used only when the intent has no id. For example, after the process
        // is recreated, the intent lacks offerId and the bundle holds the value written by
        // onSaveInstanceState, so the method returns true.
        if (TextUtils.isEmpty(mOfferId)) {
            if (null != bundle) {
                mOfferId = bundle.getString("offerId");
                if (!TextUtils.isEmpty(mOfferId)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    static {
        // Runs once, when the class is first loaded, before any instance is created.
        OfferDetailManager.init();
    }

    /**
     * Built in initView with no nav list; onUIDataArrive gives it the nav list and attaches it to
     * the tab layout.
     */
    private MyViewPagerOnTabSelectedListener mTabChangeListener;

    /**
     * 带业务统计的ViewPager滑动需要
     */

    private class MyViewPagerOnTabSelectedListener extends ODTabLayout.TabClickListener {

        /**
         * Matched to the tabs by index. A tab position at or beyond the size of this list is
         * ignored by the selection handlers.
         */
        private List<TopNavbar> mNavs;

        private DPLTabLayout mTabLayout;

        public MyViewPagerOnTabSelectedListener(DPLTabLayout layout, ViewPager pager, List<TopNavbar> navs) {
            super(pager);
            mTabLayout = layout;
            mNavs = navs;
        }

        public void setData(List<TopNavbar> navs) {
            mNavs = navs;
        }

        /**
         * When the offer has more than one scene, a click on the first tab opens the scene pop
         * window anchored at the cover area and returns true. Every other click returns false.
         */
        @Override
        public boolean interceptTabClick(View v) {
            if (mHasScene && v instanceof TabView) {
                TabView tabView = (TabView) v;
                Tab tab = tabView.getTab();
                if (tab != null && tab.getPosition() == 0) {
                    showPopWin(coverArea);

                    UTLog.pageButtonClick("od_title_scene_click");

                    return true;
                }
            }
            return false;
        }

        /**
         * Runs super first and then sets the back and feedback buttons by the selected tab's key.
         * product hides both. detail shows back only when the animator list has an entry at index
         * 1. canmou and recommend need entries at indexes 1 and 2. Feedback is hidden in
         * continuousbuy mode. Appear tracking starts for detail and recommendShop.
         */
        @Override
        public void onTabSelected(Tab tab) {
            super.onTabSelected(tab);

            int position = tab.getPosition();

            if (mNavs != null && position < mNavs.size()) {
                String key = mNavs.get(position).getTabKey();

                if ("product".equals(key)) {
                    mBackView.setVisibility(View.INVISIBLE);
                    mFeedbackView.setVisibility(View.INVISIBLE);
                } else if ("detail".equals(key)) {
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    if (SK_LIANPAI.equals(mSk)) {
                        mFeedbackView.setVisibility(View.INVISIBLE);
                    } else {
                        mFeedbackView.setVisibility(View.VISIBLE);
                    }
                    AlmeLor.getInstance().trackAppear("Page_Detail", "show_ProductDetail", mOfferId, null, "");
                } else if ("canmou".equals(key)) {
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(2) != null && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    if (SK_LIANPAI.equals(mSk)) {
                        mFeedbackView.setVisibility(View.INVISIBLE);
                    } else {
                        mFeedbackView.setVisibility(View.VISIBLE);
                    }
                } else if ("recommend".equals(key)) {
                /* 推荐页面返回按钮逻辑和canmou页面一样 */
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(2) != null && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    if (SK_LIANPAI.equals(mSk)) {
                        mFeedbackView.setVisibility(View.INVISIBLE);
                    } else {
                        mFeedbackView.setVisibility(View.VISIBLE);
                    }
                } else if ("recommendShop".equals(key)) {
                    AlmeLor.getInstance().trackAppear("Page_Detail", "show_Recommend", mOfferId, null, "");
                }
            }
        }

        /**
         * Ends the appear tracking that onTabSelected started for detail and recommendShop, so
         * each appear is closed when its tab loses selection.
         */
        @Override
        public void onTabUnselected(Tab tab) {
            int position = tab.getPosition();

            if (mNavs != null && position < mNavs.size()) {
                String key = mNavs.get(position).getTabKey();
                if ("detail".equals(key)) {
                    AlmeLor.getInstance().trackDisAppear("Page_Detail", "show_ProductDetail", mOfferId, null, "");
                } else if ("recommendShop".equals(key)) {
                    AlmeLor.getInstance().trackDisAppear("Page_Detail", "show_Recommend", mOfferId, null, "");
                }
            }
        }

        /**
         * Tapping the first tab again opens the scene window; showPopWin returns at once when
         * there is no scene list.
         */
        @Override
        public void onTabReselected(Tab tab) {
            if (tab.getPosition() == 0) {
                showPopWin(coverArea);
            }
        }
    }

    private ViewPager mAllViewPager;
    /**
     * Owns the pager list behind the ViewPager adapter. createPager replaces it, reload clears it,
     * and checkTabNav appends to it.
     */
    private PagerManager mPagerManager;

    private TCommonAssembleLayout mAssembleLayout;
    private ODTabLayout mTabLayout;
    private ChatBottomBanner mBanner;
    private LianpaiBottomBanner mLianpaiBottomBanner;
    /**
     * The most recent data passed to setData. The QR menu item and the scene window callback read
     * it when they are clicked, not when they are built.
     */
    private OfferDetailData mOfferDetailData;

    /**
     * Lazily built cache for getOfferImgs; setData clears it so a new bind rebuilds it.
     */
    private List<String> mOfferImgs;
    private ODTabPopWin mTabPopWin;

    private String mTab;

    private String mFragment;

    private String mSk;

    private String __noNativeRedirect__;

    private String se_keyword;

    private String mBusiSrc;

    public static final String SK_LIANPAI = "continuousbuy";

    private AlibabaTitleBarView odTitleBar;

    /**
     * Set in setupPopTablayout. showPopWin opens the window only while this is true.
     */
    private boolean hasPop = false;

    /**
     * onStop may run many times, but this flag lets commit report only once per instance.
     */
    private boolean mCommit = false;

    private boolean alreadyIssueCoupon;

    private ImageView mIvCloseTip;
    private View mPricePrivateTipContainer;
    private TextView mPricePrivateTip;
    /**
     * True only when the scene list has two or more items. onUIDataArrive sets it before setData,
     * so setupPopTablayout and the tab click interceptor see the new value.
     */
    private boolean mHasScene;
    private ODSearchNavigator odSearchNavigator;

    /**
     * The chat banner is created only outside continuousbuy mode, so in that mode, or before data
     * arrives, this returns false.
     */
    public boolean isFavOffer() {
        return mBanner != null && mBanner.isFavSelected();
    }

    private String mScene;

    /**
     * Counts reloads triggered by refresh events; the refresh handler allows just one.
     */
    private int mCountRefreshTimes;

    /**
     * A non-empty cached list is returned as is. Otherwise the list is rebuilt from the window
     * images' original URIs, then from the image URLs of every SKU value, skipping empty and
     * duplicate entries. For example, window images a and b plus SKU images b, c and "" give a, b,
     * c. Without data it returns null, and an empty result is rebuilt on the next call.
     */
    public List<String> getOfferImgs() {
        if (mOfferImgs != null && mOfferImgs.size() > 0) {
            return mOfferImgs;
        }

        if (mOfferDetailData == null || mOfferDetailData.getOfferModel() == null) {
            return null;
        }

        mOfferImgs = new ArrayList<String>();

        List<OfferImg> offerImgs = mOfferDetailData.getOfferModel().getOfferWindowImgModel() != null
                ? mOfferDetailData.getOfferModel().getOfferWindowImgModel().getOfferImgList() : null;

        if (offerImgs != null) {
            for (OfferImg img : offerImgs) {

                String uri = img.getOriginalImageURI();
                if (TextUtils.isEmpty(uri)) {
                    continue;
                }
                if (!mOfferImgs.contains(uri)) {
                    mOfferImgs.add(uri);
                }
            }
        }

        if (mOfferDetailData.getOfferModel().getOfferSkuModel() != null) {

            List<SkuModel> skuModels = mOfferDetailData.getOfferModel().getOfferSkuModel().getSkuProps();

            if (skuModels != null) {

                for (SkuModel skuModel : skuModels) {

                    List<SkuValueModel> values = skuModel.getValue();

                    if (values == null) {
                        continue;
                    }

                    for (SkuValueModel skuValueModel : values) {
                        String imgUrl = skuValueModel.getImageUrl();
                        if (TextUtils.isEmpty(imgUrl)) {
                            continue;
                        }
                        if (!mOfferImgs.contains(imgUrl)) {
                            mOfferImgs.add(imgUrl);
                        }
                    }
                }

            }

        }
        return mOfferImgs;
    }

    /**
     * A missing offer id shows a toast, writes a log and returns false to the caller.
     */
    @Override
    public boolean handleIntent(Bundle savedInstanceState) {

        boolean isInit = checkOffer(savedInstanceState);
        if (!isInit) {
            ToastUtil.showToast("商品数据异常");
            Log.e("onCreate", "offerId 缺失");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_detail_offer_layout;
    }

    /**
     * Uses mAssembleLayout, which only initView assigns, so initView must run before this. Both
     * buses are registered, and the private one goes to the assemble feature so its overlay
     * actions and retries pass through it. The current user id is stored as the baseline that
     * onResume compares against.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        mBus.register(this);

        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) mAssembleLayout
                .findFeature(CommonAssembleFeature.class);

        if (assembleFeature != null) {
            assembleFeature.setEventBus(mBus);
        }

        mLastLogin = getCurrentUserId();
    }

    /**
     * Built fresh for each fetch from the current fields. bizScene and sceneFrom are added only
     * after changeScene has set them, so the first fetch sends neither.
     */
    @Override
    public MtopApi getMtopApi() {
        MtopApi api = new MtopApi();
        api.API_NAME = MTOP_API_URL;
        api.responseClass = OfferDetailDataResponse.class;
        api.put("offerId", mOfferId);
        if (!TextUtils.isEmpty(mScene)) {
            api.put("bizScene", mScene);
        }
        // With sk "a", redirect flag "1" and busisrc "b", the value becomes
        // sk=a&__noNativeRedirect__=1&busisrc=b; each part is added only when its field is
        // non-empty.
        StringBuilder urlParams = new StringBuilder();
        if (!TextUtils.isEmpty(mSk)) {

            urlParams.append("sk=");
            urlParams.append(mSk);
            urlParams.append("&");

        }
        if (!TextUtils.isEmpty(__noNativeRedirect__)) {
            urlParams.append("__noNativeRedirect__=");
            urlParams.append(__noNativeRedirect__);
        }
        if (!TextUtils.isEmpty(mBusiSrc)) {
            urlParams.append("&busisrc=");
            urlParams.append(mBusiSrc);
        }
        api.put("urlParam", urlParams.toString());

        if (!TextUtils.isEmpty(mSceneFrom)) {
            api.put("sceneFrom", mSceneFrom);
        }
        // The debug setting is sent as the string "true" or "false".
        api.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));

        return api;
    }

    /**
     * Each state override below calls super and then posts the matching action on the private bus,
     * so the assemble layout shows the same state.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void showNoData() {
        super.showNoData();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        Log.a("OfferDataFetch_onUIDataArrive", "data is not valid, offerId = " + mOfferId);
    }

    @Override
    public void showNoNet() {
        super.showNoNet();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    /**
     * Only logs the failure; it posts nothing to the overlay.
     */
    @Override
    public void onFaile(String code, String msg) {
        super.onFaile(code, msg);
        Log.a("OfferDataFetch_onUIDataArrive", "data is not valid, offerId = " + mOfferId + "msg:" + msg);
    }

    /**
     * 数据异常，服务端报错
     */
    @Override
    public void showError(String errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
        // A server error is shown with the same NO_DATA overlay as missing data.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }


    @Override
    public void onUIDataArrive(OfferDetailData uiData) {

        // Recorded before any other step, so the net time that commit reports covers only the
        // fetch.
        mNetEndTime = System.currentTimeMillis();

        super.onUIDataArrive(uiData);

        // Data can arrive after the user has left; nothing is bound to a finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (uiData == null) {
            showNoData();
            return;
        }

        // filterResult has already opened an error page or a link when it returns true, so this
        // page closes.
        if (filterResult(uiData)) {
            finish();
            return;
        }
        OfferModel offerModel = uiData.getOfferModel();
        if(offerModel != null) {
            OfferSceneModel sceneModel = offerModel.getOfferSceneModel();
            // Must be set before setData runs setupPopTablayout, which only builds the window when
            // this is true.
            mHasScene = sceneModel != null && sceneModel.getSceneList() != null && sceneModel.getSceneList().size() > 1;

            h5DataModel = offerModel.getH5DataModel();

            if (offerModel.getBaseDataModel() != null) {
                Map<String, String> properties = new HashMap<>();
                // Seller and category ids are both set as page properties and copied into the map
                // sent with the scene update; each offer sign is added to that map as a string.
                DataTrack.getInstance().updatePageProperty(this, "seller_id", offerModel.getBaseDataModel().getUserId());
                DataTrack.getInstance().updatePageProperty(this, "categoryId", offerModel.getBaseDataModel().getPostCategoryId());
                DataTrack.getInstance().updatePageProperty(this, "rootCategoryId", offerModel.getBaseDataModel().getTopCategoryId());
                properties.put("seller_id", offerModel.getBaseDataModel().getUserId());
                properties.put("categoryId", offerModel.getBaseDataModel().getPostCategoryId());
                properties.put("rootCategoryId", offerModel.getBaseDataModel().getTopCategoryId());
                if (offerModel.offerSigns != null) {
                    for (String key : offerModel.offerSigns.keySet()) {
                        properties.put(key, offerModel.offerSigns.get(key).toString());
                    }
                }

                AlmeLor.getInstance().updateScene("Page_Detail", this, properties);
            }
        }
        // Set on the data before setData passes it to the pagers.
        uiData.setNavUrl(mNavUrl);
        // The tracking block above already skipped a null model; only here does a null model end
        // the bind with the no-data state.
        if (offerModel == null) {
            showNoData();
            return;
        }
        // From here offerModel is known to be non-null.
        List<TopNavbar> navbarList = uiData.getOfferModel().getTopNavbarList();

        // The adapter is told about changes only when new pagers were appended; title updates
        // alone need no notify.
        if (checkTabNav(navbarList)) {
            mBasePagerAdapter.notifyDataSetChanged();
        }
        // Setting up again makes the tabs follow the current pager list and titles, which can have
        // changed after a reload or new navs.
        mTabLayout.setupWithViewPager(mAllViewPager);

        mTitleAnimProcessor.setData(uiData.getOfferModel());

        // The listener must get the same nav list that checkTabNav used, so that tab positions and
        // keys line up.
        mTabChangeListener.setData(navbarList);

        mTabLayout.setTabClickListener(mTabChangeListener);

        setData(uiData);

        // The tab extra picks the first page; an unknown or missing key falls back to page 0.
        int index = getCurrentPagerIndex();
        showPage(index);
        showPrivateTip(uiData);
        // The pager becomes visible, but the tab layout and cover area stay invisible here.
        mAllViewPager.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.INVISIBLE);
        coverArea.setVisibility(View.INVISIBLE);
        // Tab geometry can only be read after layout, so it is measured from a layout observer.
        getTabViewPosition();
        // The live pop-up is requested only for a logged-in user, not during a reload, and not
        // when the previous activity is the live video page.
        if (AliMemberHelper.getService().isLogin() && !reload) {
            if (!isFromLiving()) {
                new LivePopUpAsyncTask(this).execute(mOfferId);
            }
        }
    }

    /**
     * Reads the entry just before the last one in the lifecycle manager's list. It returns true
     * only when that activity's simple class name is LiveVideoActivity. With fewer than two
     * entries, or a cleared reference, it returns false.
     */
    private boolean isFromLiving() {
        List<WeakReference<Activity>> activityList = ActivityLifecycleManager.getActivityReference();
        if (activityList != null && activityList.size() >= 2) {
            WeakReference<Activity> weak = activityList.get(activityList.size() - 2);
            if (weak == null)
                return false;
            Activity activity = weak.get();
            if (activity == null)
                return false;
            Log.d("OfferDetailAty", "last activity is:" + activity.getClass().getSimpleName());
            return "LiveVideoActivity".equals(activity.getClass().getSimpleName());
        }
        return false;
    }

    /**
     * Registers a one-shot layout listener that removes itself on its first call, using the older
     * method name below API 16. It then reads the first tab's text view rectangle in window
     * coordinates and gives it to the product pager, if that is a MainPager, together with the
     * title animator's scroll listener.
     */
    private void getTabViewPosition() {
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    mTabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                TabView tabs = mTabLayout.getTabViewByIndex(0);
                if (tabs != null) {
                    RectF tabViewRect = UIUtil.getViewPositionOnWindow(mActivity, tabs.getmTextView());
                    Pager pager = mPagerManager.getPager("product");
                    if (pager instanceof MainPager) {
                        MainPager mainPager = (MainPager) pager;
                        mainPager.setTabPosition(tabViewRect);
                        mainPager.setScrollSourceListener(mTitleAnimProcessor.getScrollComponentSourceListener());
                    }
                }
            }
        });
    }

    /**
     * Diagnose path created in onCreate and passed to each bottom banner view model.
     */
    private DPath dPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("page_activity", "module_offerdetail");

        super.onCreate(savedInstanceState);

        long startTime;
        long endTime;
        startTime = System.currentTimeMillis();

        endTime = System.currentTimeMillis();
        String key;
        String value;
        if (Global.isDebug()) {
            key = "Job";
            value = "time = " + (endTime - startTime) + " ms";
            android.util.Log.d(key, value);
        }

    }

    private long getDelayTime() {
        if (CoverView.BITMAP == null || CoverView.Original_RECT == null) {
            return 0;
        }
        return 200;
    }

    private String mLastLogin;
    /**
     * Timestamps for commit: activity created, fetch started in loadData, resumed, and fetch
     * result arrived.
     */
    private long mCreateTime;
    private long mNetStartTime;
    private long mResumeTime;
    private long mNetEndTime;
    /**
     * Set by changeScene and sent as sceneFrom by getMtopApi.
     */
    private String mSceneFrom;

    /**
     * Null becomes an empty string, so the equals check in onResume always has a non-null receiver
     * and a logged-out user compares as "".
     */
    private String getCurrentUserId() {
        String userId = LoginStorage.getInstance().getUserId();
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    @Override
    public void onResume() {
        // Page properties are written before super.onResume, so they are in place when the base
        // resume work runs.
        DataTrack.getInstance().updatePageProperty(this, "item_id", "" + mOfferId);
        DataTrack.getInstance().updatePageProperty(this, "offerId", "" + mOfferId);
        DataTrack.getInstance().updatePageProperty(this, "sk", mSk);
        if(!TextUtils.isEmpty(se_keyword)){
            DataTrack.getInstance().updatePageProperty(this, "se_keyword", se_keyword);
        }
        mResumeTime = System.currentTimeMillis();
        super.onResume();

        String currentUser = getCurrentUserId();
        // For example, if the baseline is "" and the user has since logged in as "123", the ids
        // differ and the page fetches again. This path calls reload without setting the reload
        // flag, so the live pop-up can still be requested.
        if (!mLastLogin.equals(currentUser)) {
            mLastLogin = currentUser;
            reload();
        }

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Posted through Handler_ instead of being set inline with the other properties.
                DataTrack.getInstance().updatePageProperty(mActivity, "detail_version", "detail_v7");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Walks the nav list in order. A key that already has a pager only renames that pager's title,
     * and a missing key gets a new pager appended at the end. Returns true only if something was
     * appended. Pagers whose key is absent from the list are kept, and a null or empty list
     * changes nothing. For example, pagers product and detail with navs product, detail and canmou
     * rename two and append canmou.
     */
    private boolean checkTabNav(List<TopNavbar> navbarList) {
        boolean reloadPager = false;
        ArrayList<String> navbarKeys = new ArrayList<String>();
        if (navbarList != null && navbarList.size() > 0) {
            for (int i = 0; i < navbarList.size(); i++) {
                String backKey = navbarList.get(i).getTabKey();
                String backName = navbarList.get(i).getTabName();
                //有某个页面，就更新标题
                if (mPagerManager.hasPager(backKey)) {
                    if (mPagerManager.getPager(backKey) != null) {
                        mPagerManager.getPager(backKey).setTitle(backName);
                    }
                } else {
                    //否则就创建该页面
                    reloadPager = true;
                    mPagerManager.appendPager(PagerCreator.createPager(this, navbarList.get(i)));
                }
            }
        }
        return reloadPager;
    }

    /**
     * The tip is shown only when the offer has a temporary activity model with non-empty remind
     * text; otherwise it is hidden.
     */
    private void showPrivateTip(OfferDetailData uiData) {
        if (null == uiData || null == uiData.getOfferModel() || null == uiData.getOfferModel().getTempActivityModel()) {
            mPricePrivateTipContainer.setVisibility(View.GONE);
            return;
        }
        TempActivityModel model = uiData.getOfferModel().getTempActivityModel();
        if (!TextUtils.isEmpty(model.getTradeRemindText())) {
            mPricePrivateTipContainer.setVisibility(View.VISIBLE);
            mPricePrivateTip.setText(model.getTradeRemindText());
        } else {
            mPricePrivateTipContainer.setVisibility(View.GONE);
        }
        return;
    }

    /**
     * Stores the data and empties the image cache so getOfferImgs rebuilds it. The data then goes
     * to every pager in list order. Scene, bottom bar and menus are set up only when an offer
     * model is present, and the fragment extra is forwarded to the product pager on each bind.
     */
    private void setData(OfferDetailData offerDetailData) {
        mOfferDetailData = offerDetailData;

        if (mOfferImgs != null) {
            mOfferImgs.clear();
        }

        List<Pager> pagers = mPagerManager.getPagerList();
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).setData(offerDetailData);
        }

        setupPopTablayout(offerDetailData);
        if (offerDetailData.getOfferModel() != null) {
            setupBottomBar(offerDetailData);
            setupMenus(offerDetailData);

            if (!TextUtils.isEmpty(mFragment)) {
                Pager pager = null;
                pager = mPagerManager.getPager("product");
                if (pager != null && pager instanceof MainPager) {
                    ((MainPager)pager).handleFragment(mFragment);
                }

            }
        }
    }

    /**
     * 底部聊天区域
     *
     * @param offerDetailData
     */
    private void setupBottomBar(OfferDetailData offerDetailData) {
        // Each banner is created once and reused on later binds. The container is emptied first,
        // so it holds exactly one banner, 60 dp tall converted to pixels.
        if (SK_LIANPAI.equals(mSk)) {
            if (null == mLianpaiBottomBanner) {
                mLianpaiBottomBanner = new LianpaiBottomBanner(this);
            }
            mBottomBarContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(60));
            mLianpaiBottomBanner.setLayoutParams(params);
            mLianpaiBottomBanner.bindData(offerDetailData.getOfferModel());
            mBottomBarContainer.addView(mLianpaiBottomBanner);
        } else {
            if (null == mBanner) {
                mBanner = new ChatBottomBanner(this);
            }
            mBottomBarContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(60));
            mBanner.setLayoutParams(params);
            mBottomBarContainer.addView(mBanner);

            // A new view model is made on every bind; reload and onDestroy detach the banner's
            // current one.
            ChatBottomBannerVM vm = new ChatBottomBannerVM(this, offerDetailData, dPath);
            mBanner.bindVM(vm);
            mBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without an offer id. Otherwise it builds five more-menu items and, outside
     * continuousbuy mode, a cart item on the right. The click handlers read fields when tapped, so
     * they use the latest data and scene.
     */
    private void setupMenus(final OfferDetailData data) {

        if (TextUtils.isEmpty(mOfferId)) {
            return;
        }
        final OfferModel model = data.getOfferModel();
        ArrayList<MenuInfo> infos = new ArrayList<MenuInfo>();

        MenuInfo menuInfo = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int itemIndex) {
                UTLog.pageButtonClick("more_wangwang");
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                intent.setPackage(mActivity.getPackageName());
                mActivity.startActivity(intent);
            }
        });
        // Red point counts are read once, when the menu is built.
        menuInfo.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
        menuInfo.setRedPointNum(WWDataChangeController.getRedPointNum());
        infos.add(menuInfo);
        infos.add(new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int itemIndex) {
                UTLog.pageButtonClick("more_home");
                Nav.from(null).to(Uri.parse("http://home.m.1688.com/index.htm"));
            }
        }));
        infos.add(new MenuInfo(QRCODE_TAG, R.drawable.detail_more_qcode, "产品二维码", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int itemIndex) {
                UTLog.pageButtonClick("more_qrcode");
                Intent intent = new Intent(OfferDetailActivityV8.this, ShareQrActivity.class);
                // The sk extra is added only when base data is present, and it comes from the
                // offer data, not the intent.
                if (mOfferDetailData != null && mOfferDetailData.getOfferModel() != null && data.getOfferModel().getBaseDataModel() != null) {
                    intent.putExtra("sk", mOfferDetailData.getOfferModel().getBaseDataModel().getSk());
                }

                intent.putExtra("offer_id", mOfferId);

                if (model != null) {
                    intent.putExtra("title",
                            model.getOfferTitleModel() != null ? model.getOfferTitleModel().getSubject() : "");
                    if (model.getOfferStoreModel() != null) {
                        intent.putExtra("companyName", model.getOfferStoreModel().getCompanyName());
                    }
                    // The picture is the 310x310 URL of the first window image, added only when
                    // that list is non-empty.
                    if (model.getOfferWindowImgModel() != null
                            && model.getOfferWindowImgModel().getOfferImgList() != null
                            && !model.getOfferWindowImgModel().getOfferImgList().isEmpty()) {
                        intent.putExtra("pic", model.getOfferWindowImgModel().getOfferImgList().get(0)
                                .getSize310x310URL());
                    }
                }
                startActivity(intent);

            }
        }));
        infos.add(new MenuInfo(ANSWER_TAG, R.drawable.detail_more_icon_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int itemIndex) {
                UTLog.pageButtonClick("more_help");
                Nav.from(null).to(Uri.parse(NavUtil.getRefer(URL_HELP, mActivity)));
            }
        }));
        infos.add(new MenuInfo(6002, R.drawable.v6_titleview_search, "搜索", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int itemIndex) {
                UTLog.pageButtonClick("more_search");
                Nav.from(null).to(Uri.parse("http://search.m.1688.com/input/index.htm"));
            }
        }));
        odTitleBar.setBarMoreMenu(infos);

        if (!isLianpai()) {
            ArrayList<MenuInfo> right_Infos = new ArrayList<MenuInfo>();
            right_Infos.add(new MenuInfo(CHART_TAG, R.drawable.detail_title_cart_black, "进货单", new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int itemIndex) {
                    // With scene "distribution", or with no scene and sk "consign", the cart URL
                    // gets ?scene=tao. Any other non-empty scene opens the plain URL.
                    Nav nav = Nav.from(null);
                    String ret = CHART_URL;
                    if (!TextUtils.isEmpty(mScene)) {
                        if ("distribution".equals(mScene)) {
                            ret = new StringBuilder().append(CHART_URL).append("?scene=tao").toString();
                        }
                    } else if ("consign".equals(mSk)) {
                        ret = new StringBuilder().append(CHART_URL).append("?scene=tao").toString();
                    }
                    nav.to(Uri.parse(ret));
                    UTLog.pageButtonClick("OFFERDETAIL_SPEC_PURCHASE");
                }
            }));
            odTitleBar.setBarMenu(right_Infos);
        }
    }

    private boolean isLianpai() {
        return SK_LIANPAI.equals(mSk);
    }

    /**
     * Returns true when the caller should close the page. A not-found business error opens the
     * error page. A filter flag of "true" with an offer model either opens the filter's link, when
     * the operation type is link and the URL is non-empty, or opens the error page with the filter
     * model. A filter flag without a model returns false.
     */
    private boolean filterResult(OfferDetailData offerDetailData) {

        ResultModel m = offerDetailData.getResultModel();
        if (m != null && "false".equals(m.getSuccess()) && "FAIL_BIZ_OFFER_RESULT_NOT_FOUND".equals(m.getErrorCode())) {
            startErrorActivity(null);
            Log.e("filterOffer", "biz error");
            return true;
        }

        if (m != null && "true".equals(m.getFilterType())) {

            OfferModel model = offerDetailData.getOfferModel();
            if (model != null) {

                OfferFilterTypeModel ft = model.getOfferFilterTypeModel();
                if (ft != null && "link".equals(ft.getOpeType()) && !TextUtils.isEmpty(ft.getLinkUrl())) {
                    Nav.from(null).to(Uri.parse(ft.getLinkUrl()));
                    return true;
                }

                startErrorActivity(model.getOfferFilterTypeModel());
                return true;
            }

            return false;
        }

        return false;
    }

    private void startErrorActivity(OfferFilterTypeModel filterTypeModel) {

        Intent intent = new Intent(mActivity, OfferErrorActivity.class);
        intent.putExtra("EXTRA_FILTER_TYPE", filterTypeModel);
        mActivity.startActivity(intent);

    }


    /**
     * Linear search for the first pager whose key equals the tab extra. For example, tab "detail"
     * with detail at index 1 gives 1, and no match gives 0.
     */
    private int getCurrentPagerIndex() {
        int index = 0;

        if (TextUtils.isEmpty(mTab) == false) {

            int count = mPagerManager.getPageNum();

            for (int i = 0; i < count; i++) {
                Pager pager = mPagerManager.getPager(i);
                if (pager == null || TextUtils.isEmpty(pager.getKey())) {
                    continue;
                }
                String key = pager.getKey();
                if (key != null && key.equals(mTab)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Every fetch, including retries and reloads, comes through here, so the start time is reset
     * each time before super sends the request.
     */
    @Override
    public void loadData() {
        mNetStartTime = System.currentTimeMillis();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("startTime", mNetStartTime + "");
        UTLog.customEvent("od_net_start_time", properties);
        super.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Retry from the overlay's error state fetches again.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    /**
     * Set by the refresh and scene-change paths so that onUIDataArrive does not request the live
     * pop-up again.
     */
    private boolean reload = false;

    /**
     * Destroys and clears all pagers, and notifies the adapter and tabs so the ViewPager drops its
     * pages; checkTabNav recreates them from the navs when data arrives. The banner's pop-up is
     * dismissed and its view model detached. The overlay is then switched to loading before the
     * new fetch.
     */
    private void reload() {
        if (mPagerManager != null) {

            destroyPager();
            mPagerManager.clear();

            if (null != mBasePagerAdapter) {
                mBasePagerAdapter.notifyDataSetChanged();
            }
            mTabLayout.setupWithViewPager(mAllViewPager);
        }
        if (mBanner != null && mBanner.getBannerVM() != null) {
            mBanner.dismissPopupBanner();
            mBanner.getBannerVM().onDetach(mBanner);

        }
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        loadData();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets checkOffer recover the id from the bundle when the intent no longer carries it.
        outState.putString("offerId", mOfferId);

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * The back button returns to the first pager by animation; the tab selection handler decides
     * its visibility.
     */
    private View mBackView;
    private View mFeedbackView;

    private TitleAnimProcessor mTitleAnimProcessor;

    private void startBackgroundWhite() {
        ObjectAnimator valueAnimator;
        int splashColor = Color.parseColor("#00FFFFFF");
        int whiteColor = Color.parseColor("#FFFFFFFF");
        valueAnimator = ObjectAnimator.ofObject(mAllViewPager,
                "BackgroundColor",
                new AlphaColorEvaluator(),
                splashColor,
                whiteColor);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(100);  // milliseconds
        valueAnimator.start();
    }

    @Override
    public void initView() {
        // The view pager stays invisible until the first data binds in onUIDataArrive.
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        mAllViewPager = (ViewPager) findViewById(R.id.left_right_viewpager);
        // Keeps up to two pages on each side of the current page alive, so three pages are never
        // rebuilt while switching tabs.
        mAllViewPager.setOffscreenPageLimit(2);
        mAllViewPager.setVisibility(View.INVISIBLE);
        headerTabBG = (ImageView)findViewById(R.id.od_tab_layout_image);
        coverArea = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);

        odTitleBar = (AlibabaTitleBarView) findViewById(R.id.od_title_bar);
        odTitleBar.setMoreBtnBackGround(R.drawable.detail_title_more_black);
        odTitleBar.setBackViewImageResource(R.drawable.detail_title_back_black);
        odTitleBar.setBackgroundColorStr("#f4f4f4");

        mPricePrivateTipContainer = findViewById(R.id.price_private_tip_container);
        mPricePrivateTip = (TextView) findViewById(R.id.tv_price_private_tip);
        mIvCloseTip = (ImageView) findViewById(R.id.iv_close_tip);
        mIvCloseTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPricePrivateTipContainer.setVisibility(View.GONE);
            }
        });

        // Starts with a main pager and a web view pager; checkTabNav adds more from the nav list
        // later.
        List<Pager> pagers = new ArrayList<Pager>();
        pagers.add(PagerCreator.createMainPager(this));
        pagers.add(PagerCreator.createWebViewPager(this));
        PagerManager manager = new PagerManager(pagers);
        // Index 0 enters the title animation and shows the main pager's top tab bar. Indexes 1 and
        // 2 leave the animation, and each index sends its own click event.
        manager.setOnPagerShowListener(new PagerManager.OnPagerShowListener() {
            @Override
            public void onPagerShow(int i) {

                if (i == 0) {
                    UTLog.pageButtonClick("goods");
                    mTitleAnimProcessor.onEnterPage();
                    handleShowMainPager();

                } else if (i == 1) {
                    mTitleAnimProcessor.onLeavePage();
                    UTLog.pageButtonClickExt("graphic_details", "offerId=" + mOfferId);

                } else if (i == 2) {
                    mTitleAnimProcessor.onLeavePage();
                    UTLog.pageButtonClick("staff");
                }
            }
        });

        // Must be found before createPager, which sets this layout up with the view pager.
        mTabLayout = (ODTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setRedDotOffX(6);
        mTabLayout.setTabGravity(1);

        createPager(manager);

        mTabChangeListener = new MyViewPagerOnTabSelectedListener(mTabLayout, mAllViewPager, null);


        // The show listener above refers to this field, but it only fires after initView finishes,
        // by which time the field is set.
        mTitleAnimProcessor = new TitleAnimProcessor(odTitleBar, mTabLayout, headerTabBG);

        mBottomBarContainer = (FrameLayout)findViewById(R.id.bottom_bar_container);

        mBackView = findViewById(R.id.back_button);
        mBackView.setVisibility(View.INVISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerManager.goFirstPagerByAnimator();
            }
        });

        mFeedbackView = findViewById(R.id.feedback_button);
        mFeedbackView.setVisibility(View.INVISIBLE);
        mFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://mytrace.m.1688.com/home.html"));
                UTLog.pageButtonClick("OFFERDETAIL_FOOTPRINT");
            }
        });

        odSearchNavigator = (ODSearchNavigator) findViewById(R.id.od_header_search);
        DataTrack.getInstance().viewExpose("odSearchNavigator");

        // Reads mOfferId, so it needs the intent to have been handled first. It runs independently
        // of the offer fetch.
        sendHotWordRequest();
    }

    /**
     * Any exception is caught and printed. For example, when no main pager exists, the buttons
     * keep their current visibility.
     */
    private void handleShowMainPager() {
        try{
            MainPager pager = getMainPager();
            pager.handleShowTopTabBar();
            mBackView.setVisibility(View.INVISIBLE);
            mFeedbackView.setVisibility(View.INVISIBLE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasPop is cleared first, so a call off the main thread, or with no scene model, leaves the
     * window closed to showPopWin. An empty scene list also dismisses an open window. hasPop is
     * true for any non-empty list, but the window is created and refreshed only when mHasScene is
     * true, meaning two or more scenes.
     */
    private void setupPopTablayout(final OfferDetailData offerDetailData) {
        hasPop = false;
        if(Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (offerDetailData != null && offerDetailData.getOfferModel() != null && offerDetailData.getOfferModel().getOfferSceneModel() != null) {
            OfferSceneModel sceneModel = offerDetailData.getOfferModel().getOfferSceneModel();
            if (sceneModel.getSceneList() == null || sceneModel.getSceneList().size() == 0) {
                dismissPopWin();
                return;
            }
            hasPop = true;

            // The default index from the data is passed with the tab models so the window marks
            // that scene as selected.
            int selectIndex = sceneModel.getDefaultSelectedIndex();
            List<SimpleTabView.TabModel> tabModels = new ArrayList<>();
            for (SceneItemModel itemModel : sceneModel.getSceneList()) {
                SimpleTabView.TabModel tabModel = new SimpleTabView.TabModel();
                tabModel.setKey(itemModel.getSceneKey());
                tabModel.setLabel(itemModel.getSceneName());

                tabModels.add(tabModel);
            }
            if (mHasScene) {
                if (mTabPopWin == null) {
                    // The window is created once. Its callback reads the selected scene from the
                    // data of the latest bind.
                    mTabPopWin = new ODTabPopWin(this, new ODTabPopWin.OnODTabPopWinCallback() {
                        @Override
                        public void onTabSelected(int position, SimpleTabView.TabModel tabModel) {
                            String from = null;
                            if (mOfferDetailData != null && mOfferDetailData.getOfferModel() != null
                                    && mOfferDetailData.getOfferModel().getOfferSceneModel() != null) {
                                // The current selected scene is sent as from, and the tapped key
                                // becomes the new scene for the next fetch.
                                from = mOfferDetailData.getOfferModel().getOfferSceneModel().getSelectedScene();
                            }
                            changeScene(tabModel.getKey(), from);
                            UTLog.pageButtonClick("OFFERDETAIL_MARKET_EXT_TAB_" + tabModel.getKey());
                        }
                    }, mTitleAnimProcessor);
                }
                mTabPopWin.setData(tabModels, selectIndex);
            }
        }
    }

    /**
     * Destroys the previous manager's pagers before replacing it, then attaches a new adapter, the
     * page change listener and the tab setup to the new manager.
     */
    private void createPager(PagerManager manager) {

        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }

        mPagerManager = manager;

        mBasePagerAdapter = new BasePagerAdapter(mPagerManager);
        mAllViewPager.setAdapter(mBasePagerAdapter);
        mAllViewPager.setOnPageChangeListener(new MyOnPageChangeListener(mPagerManager));
        mTabLayout.setupWithViewPager(mAllViewPager);
        mTabLayout.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onEventMainThread(OfferDetailChangePagerEvent event) {
        // The default bus is shared by every page, so only events aimed at this activity switch
        // pages; the jump has no animation.
        if (event.getContext() != this) {
            return;
        }

        mAllViewPager.setCurrentItem(event.getTarget(), false);
    }

    @Subscribe
    public void onEventMainThread(OfferDetailRefreshEvent event) {
        // Uses the same context filter as above. Only the first refresh event reloads, and the
        // reload is posted to run later instead of inline.
        if (event.getContext() != this) {
            return;
        }

        // reload at most once per page
        if (mCountRefreshTimes < 1) {
            mCountRefreshTimes++;
            reload = true;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(OfferDetailChangeSceneEvent event) {
        // Matched by business key, not context. Events that arrive before data with a business key
        // has bound are ignored.
        if (mOfferDetailData == null || mOfferDetailData.getOfferModel() == null || TextUtils.isEmpty(mOfferDetailData.getOfferModel().getBusinessKey())) {
            return;
        }

        if (TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mOfferDetailData.getOfferModel().getBusinessKey())) {
            return;
        }

        reload = true;
        changeScene(event.getTarget(), event.getFrom());
    }

    /**
     * Stores the scene and its source for getMtopApi to send, resets the title animation, and
     * fetches again.
     */
    private void changeScene(String scene, String from) {
        this.mScene = scene;
        this.mSceneFrom = from;

        if (mTitleAnimProcessor != null) {
            mTitleAnimProcessor.reset();
        }

        reload();
    }

    private void showPage(int index) {
        // The manager is told first; the ViewPager is moved only when its current item differs.
        if (index >= 0 && index <= mPagerManager.getPageNum()) {
            mPagerManager.showPage(index);
            if (mAllViewPager.getCurrentItem() != index) {
                mAllViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Reports the timings at the first stop only; mCommit blocks later calls.
        commit();
    }

    @Override
    public void onDestroy() {
        // Pagers are destroyed before super. Both buses are unregistered so no event reaches this
        // finished page. The title bar is released and nulled.
        destroyPager();

        super.onDestroy();

        mBus.unregister(this);

        EventBus.getDefault().unregister(this);

        h5DataModel = null;
        if (mBanner != null && mBanner.getBannerVM() != null) {
            mBanner.getBannerVM().onDetach(mBanner);
        }

        if (odTitleBar != null) {
            odTitleBar.onViewDestroy();
            odTitleBar = null;
        }
    }

    /**
     * Reports four durations: fetch time, create to fetch start, fetch end to the main pager's
     * processing time, and create to resume. For example, create 0, start 50, end 450, processed
     * 600 and resume 120 report 400, 50, 150 and 120.
     */
    private void commit() {
        if (mCommit) {
            return;
        }
        QxOfferMonitor.commit(
                mNetEndTime - mNetStartTime,
                mNetStartTime - mCreateTime,
                getProcessDataTime() - mNetEndTime,
                mResumeTime - mCreateTime
        );
        mCommit = true;
    }

    private void destroyPager() {

        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }
    }

    @Override
    public void onBackPressed() {

        // A pop-up callback from the intent can consume back. Otherwise the current pager gets the
        // back press and the activity finishes anyway.
        if (checkPopupViewShowing()) {
            return;
        }

        if (mPagerManager.getCurrentPager() != null) {
            mPagerManager.onBackPressed();
        }

        long backTime = System.currentTimeMillis();

        // A zero end time means no data arrived yet, so the time from create to back is reported.
        if (mNetEndTime <= 0) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("costTime", (backTime - mCreateTime) + "");
            UTLog.customEvent("back_before_data", properties);
            android.util.Log.d("OfferDetailActivityV8", "onBackPressed: jump : " + (backTime - mCreateTime));
        }

        finish();

    }

    private boolean checkPopupViewShowing() {
        // The callback is a Serializable stored in the intent under PopUpView's simple class name;
        // its return value decides whether back is consumed.
        Serializable serializable = getIntent().getSerializableExtra(PopUpView.class.getSimpleName());
        if (serializable != null && serializable instanceof PopUpView.PopupViewAddToActivityCallback) {
            PopUpView.PopupViewAddToActivityCallback callback = (PopUpView.PopupViewAddToActivityCallback) serializable;
            return callback.callback();
        }
        return false;
    }

    private LivePopView livePopView;

    @Override
    public void showPopUpView(LivePopModel data) {
        // Adds the live view over the whole content area and keeps it, so onKeyDown can close it
        // on back.
        livePopView = new LivePopView(OfferDetailActivityV8.this, data, mOfferId);
        ((ViewGroup) findViewById(android.R.id.content)).addView(livePopView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        livePopView.init();
    }

    private FrameLayout mBottomBarContainer;

    private void dismissPopWin() {
        if (mTabPopWin != null) {
            mTabPopWin.dismissWin();
        }
    }

    /**
     * Needs both hasPop and an existing window; with a single scene the window may never have been
     * built.
     */
    private void showPopWin(View anchorView) {
        if (!hasPop) {
            return;
        }
        if (mTabPopWin != null) {
            mTabPopWin.showWin(anchorView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096: remark request
        if (4096 == requestCode && Activity.RESULT_OK == resultCode) {
            ODToastUtil.showToast("备注成功，可以在收藏夹中查看");
        }
    }

    /**
     * Returns 0 when there is no main pager.
     */
    private long getProcessDataTime() {
        MainPager pager = getMainPager();
        if (pager == null) {
            return 0;
        }
        return pager.getProcessDataTime();
    }

    /**
     * Only the first pager is checked; a MainPager at another index is not found.
     */
    private MainPager getMainPager() {
        if (mPagerManager == null || mPagerManager.getPagerList() == null || mPagerManager.getPagerList().size() == 0) {
            return null;
        }
        Pager pager = mPagerManager.getPagerList().get(0);
        if (pager instanceof MainPager) {
            MainPager mainPager = (MainPager) pager;
            return mainPager;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back on key down while the live view shows closes only that view and keeps the
        // default back handling from running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (livePopView != null && livePopView.isShow()) {
                livePopView.normalClose();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public JSONObject getH5DataModel() {
        // Null before the first bind and after onDestroy.
        return h5DataModel;
    }

    @Override
    public String getSimpleActivityName() {
        return PAGE_NAME;
    }
}
