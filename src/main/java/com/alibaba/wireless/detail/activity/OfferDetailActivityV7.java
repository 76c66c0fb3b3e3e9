/*
 * Shows an offer detail screen. The offer id comes from the intent or from saved state, and a Mtop
 * request is built from it with optional scene or sk parameters. When data arrives it is passed to
 * a ViewPager of pagers, the tab layout, the title animation, the bottom banner and the title-bar
 * menus. Loading states go to the assemble layout over a private EventBus, while the default
 * EventBus carries pager-switch, refresh and scene-change events filtered by context or business
 * key. Price-type switches, scene changes and one refresh request each tear the pagers down and
 * fetch again, and diagnose phases plus timing fields bracket creation and fetching.
 */
package com.alibaba.wireless.detail.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.detail.OfferDetailManager;
import com.alibaba.wireless.detail.OfferMonitor;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.adapter.BasePagerAdapter;
import com.alibaba.wireless.detail.anim.titleanim.TitleAnimProcessor;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.component.DxPriceSwitch;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.core.BaseOfferdetailActivity;
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent;
import com.alibaba.wireless.detail.event.OfferDetailChangeSceneEvent;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailDataResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferResultModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.detail.pager.MainPager;
import com.alibaba.wireless.detail.pager.Pager;
import com.alibaba.wireless.detail.pager.PagerCreator;
import com.alibaba.wireless.detail.pager.PagerManager;
import com.alibaba.wireless.detail.promotion.PromotionManager;
import com.alibaba.wireless.detail.util.NavUtil;
import com.alibaba.wireless.detail.util.WXParseEventSend;
import com.alibaba.wireless.detail.view.ODTabLayout;
import com.alibaba.wireless.detail.widget.AlphaColorEvaluator;
import com.alibaba.wireless.detail.widget.BottomBanner;
import com.alibaba.wireless.detail.widget.BottomBannerVM;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.detail.widget.MyOnPageChangeListener;
import com.alibaba.wireless.detail.widget.ODTabPopWin;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The type argument makes the base class's data callbacks receive OfferDetailData, and DiagnoseKey
 * lets this activity take part in the diagnose monitor.
 */
public class OfferDetailActivityV7 extends BaseOfferdetailActivity<OfferDetailData> implements DiagnoseKey {
    private static final String PAGE_NAME = "OfferDetail";
    private static final String ANIU_ANSWER_URL = "http://kfc.m.1688.com/page/purchaseditems.html";
    public static final String URL_HELP = "https://gcx.1688.com/cbu/aniuwireless/portal.htm";
    private static final int QRCODE_TAG = 6010;
    private static final int ANSWER_TAG = 6011;
    public static final String CHART_URL = "http://cart.m.1688.com/page/popCart.html";
    public static final int CHART_TAG = 6012;
    /**
     * A private bus separate from the default one; init registers this activity on it and attaches
     * it to the assemble layout's feature, so LOADING, NO_DATA, DISMISS and RETRY events pass only
     * between this activity and its loading layout.
     */
    private EventBus mBus = new EventBus();
    private ViewPager mAllViewPager;
    private BasePagerAdapter mBasePagerAdapter;
    private String mOfferId;
    private String mNavUrl;
    private String mSk;
    private String mTab;    //从深层页跳到detail内浮层
    private String mFragment;   //targetUrl内fragment向外透传参数,然后内部跳转
    private PagerManager mPagerManager;
    private MyViewPagerOnTabSelectedListener mTabChangeListener;
    private ODTabLayout mTabLayout;
    private AlibabaTitleBarView mAlibabaTitleBarView;
    private String mLastLogin;
    private OfferDetailData mOfferDetailData;
    private TitleAnimProcessor mTitleAnimProcessor;
    private CoverView mCoverView;
    private BottomBanner mBanner;
    private WXParseEventSend mWXParseEventSend;
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * Image URL cache filled lazily by getOfferImgs and cleared in setData, so each new data set
     * rebuilds it on the next request.
     */
    private List<String> mOfferImgs;
    private boolean hasPop = false;//是否有浮层
    private boolean mHasScene = false;//是否有透出的可二次筛选的集合

    /**
     * Compared against 1 in the refresh event handler, which caps refresh-triggered reloads at one
     * per activity instance.
     */
    private int mCountRefreshTimes;//刷新次数
    /**
     * Diagnose path replaced in each onCreate; every phase start, pass and fail in this class
     * reports against it.
     */
    private DPath dPath;
    private View mBackView;
    private View mFeedbackView;



    @Override
    public String getSimpleActivityName() {
        return PAGE_NAME;
    }

    static {
        OfferDetailManager.init();
    }

    /**
     * Reads every extra from the intent, then falls back to saved state only for the offer id.
     * Returns false when neither source yields a non-empty id; sk, nav_url, tab and fragment are
     * never restored from saved state, only from the intent.
     */
    private boolean checkOffer(Bundle savedInstanceState) {
        boolean isFecthedData = false;
        mOfferId = getIntent().getStringExtra("offerId");
        mSk = getIntent().getStringExtra("sk");
        mNavUrl = getIntent().getStringExtra("nav_url");
        mTab = getIntent().getStringExtra("tab");
        mFragment = getIntent().getStringExtra("fragment");
        if (TextUtils.isEmpty(mOfferId)) {
            if (savedInstanceState == null) {
                return isFecthedData;
            }
            mOfferId = savedInstanceState.getString("offerId");
            if (TextUtils.isEmpty(mOfferId)) {
                return isFecthedData;
            }
        }
        return true;
    }

    @Override
    public boolean handleIntent(Bundle savedInstanceState) {
        boolean result = checkOffer(savedInstanceState);
        if (!result) {
            ToastUtil.showToast("商品数据异常");
            Properties p = new DiagnoseProperties();
            p.put("onCreate", "商品数据异常");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_oncreate", p);
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_detail_offer_layout;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        mBus.register(this);
        CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (null != commonAssembleFeature) {
            commonAssembleFeature.setEventBus(mBus);
        }
        mWXParseEventSend = new WXParseEventSend();
        mWXParseEventSend.setViewContainer(mBanner.getContainer());
        mAllViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The pre-draw listener removes itself before doing anything, so the cover view
                // starts only on the first frame; returning false cancels that one frame's draw.
                mAllViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                startShowCoverView();
                return false;
            }
        });
        // Saved so onResume can detect a login change and refetch.
        mLastLogin = getCurrentUserId();
        promotionManager = new PromotionManager(mActivity , getWindowManager());
    }

    @Override
    public MtopApi getMtopApi() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wosc.cbu.offerdetailservice.queryOfferDetail";
        api.responseClass = OfferDetailDataResponse.class;
        api.put("offerId", mOfferId);
        if (!TextUtils.isEmpty(mScene)) {
            api.put("bizScene", mScene);
        } else if (!TextUtils.isEmpty(mSk)) {
            api.put("urlParam", "sk=" + mSk);
        }
        if(!TextUtils.isEmpty(mSceneFrom)){
            api.put("sceneFrom", mSceneFrom);
        }
        return api;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void showNoData() {
        super.showNoData();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void showNoNet() {
        super.showNoNet();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void showError(String codeStr, String msgExt) {
        super.showError(codeStr, msgExt);
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        dismissCoverView();
    }

    @Override
    public void onThreadDataArrive(NetResult ret, OfferDetailData data) {
        super.onThreadDataArrive(ret, data);
        data.setOriginalData(ret.bytedata);
    }

    /**
     * These four timestamps are only read by commit, which turns them into durations once per
     * activity.
     */
    private long mNetStartTime;//详情网络请求开始事件
    private long mNetEndTime;//详情网络请求结束事件
    private long mCreateTime;//activity开始事件
    private long mResumeTime;//详情可见事件

    @Override
    public void onUIDataArrive(OfferDetailData offerDetailData) {
        mNetEndTime = System.currentTimeMillis();
        super.onUIDataArrive(offerDetailData);
        Properties p = new DiagnoseProperties();
        if (mActivity == null || mActivity.isFinishing()) {
            p.put("OfferDataFetch", "activity is not valid");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
            return;
        }

        if (offerDetailData == null) {
            showNoData();
            p.put("OfferDataFetch", "data is not valid");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
            return;
        }

        if(filterResult(offerDetailData)){
            p.put("OfferDataFetch", "startErrorActivity offerId="+mOfferId);
            DiagnoseMonitor.instance().diagnose(dPath, "phase_get_data", p);
            DiagnoseMonitor.instance().pathSuccess(dPath);
            finish();
            return;
        }

        if (offerDetailData.getOfferModel() == null) {
            showNoData();
            p.put("OfferDataFetch", "offer model is not valid");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
            return;
        }

        OfferSceneModel scene = offerDetailData.getOfferModel().getOfferSceneModel();
        // mHasScene needs at least two scenes: a list of 1 gives false, a list of 2 gives true. It
        // must be set before setData, because setupPopTablayout reads it.
        mHasScene = !(scene == null || scene.getSceneList() == null || scene.getSceneList().size() <= 1);

        offerDetailData.setNavUrl(mNavUrl);
        // Gives the diagnose collector the current data so later diagnose reports include it.
        mCollectAction.setOfferData(offerDetailData);

        List<TopNavbar> list = offerDetailData.getOfferModel().getTopNavbarList();
        // New pagers may be appended from the server's nav list; the adapter is notified only when
        // that happened, but the tab layout is rebound every time.
        boolean ischange = checkTabNav(list);
        if (ischange) {
            mBasePagerAdapter.notifyDataSetChanged();
        }
        mTabLayout.setupWithViewPager(mAllViewPager);
        mTitleAnimProcessor.setData(offerDetailData.getOfferModel());

        // The listener maps tab positions to nav keys using this list, so it must be set before
        // tab clicks arrive.
        mTabChangeListener.setData(list);
        mTabLayout.setTabClickListener(mTabChangeListener);
        setData(offerDetailData);
        showPage(getCurrentPagerIndex());
        dismissCoverView();
        mAllViewPager.setVisibility(View.VISIBLE);
        // The pager becomes visible while the tab bar stays hidden and the title bar transparent
        // over the content.
        mTabLayout.setVisibility(View.INVISIBLE);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);
        getTabViewPosition();
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    /**
     * Waits for one layout pass, then removes the listener using the method available on the
     * running API level (the older name before 16). It reads the window position of the first
     * tab's text and hands it, together with the title animation's scroll listener, to the product
     * pager when that pager is a MainPager.
     */
    private void getTabViewPosition(){
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    mTabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                TabView view = mTabLayout.getTabViewByIndex(0);
                RectF rect = UIUtil.getViewPositionOnWindow(mActivity,view.getmTextView());
                Pager pager = mPagerManager.getPager("product");
                if(pager instanceof MainPager){
                    Log.e("getTabViewPosition","" + view.getTranslationX() + view.getX() + rect);
                    ((MainPager)pager).setTabPosition(rect);
                    ((MainPager)pager).setScrollSourceListener(mTitleAnimProcessor.getScrollComponentSourceListener());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();
        /**註冊异常*/
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("page_activity", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate");
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.alibaba.wireless.divine_common_ui.R.anim.no_anim, com.alibaba.wireless.divine_common_ui.R.anim.no_anim);
        mCollectAction = new ODCollectAction(null);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(mCollectAction);
    }

    private long getDelayTime() {
        if (CoverView.BITMAP != null && CoverView.Original_RECT != null) {
            return 200;
        } else {
            return 0;
        }
    }

    private ODCollectAction mCollectAction;

    /**
     * Maps a null user id to "", so the equals check in onResume never sees null and a logged-out
     * user compares as empty.
     */
    private String getCurrentUserId() {
        String currentLogin = LoginStorage.getInstance().getUserId();
        if (currentLogin == null) {
            currentLogin = "";
        }
        return currentLogin;
    }

    /**
     * Returns the cache when it is non-empty; otherwise rebuilds it from the offer's original
     * image URIs and then the SKU value images, skipping empty and repeated URLs and keeping
     * first-seen order. Example: images [a, b] and SKU images [b, c] give [a, b, c]. It returns
     * null before any data has arrived, and an empty result is rebuilt on every call because the
     * cache check needs size above 0.
     */
    public List<String> getOfferImgs() {
        if (mOfferImgs != null && mOfferImgs.size() > 0) {
            return mOfferImgs;
        } else if (mOfferDetailData != null && mOfferDetailData.getOfferModel() != null) {
            mOfferImgs = new ArrayList<>();
            List<OfferImg> bunner = mOfferDetailData.getOfferModel().getOfferImg();
            if (bunner != null) {
                for (OfferImg oi : bunner) {
                    String url = oi.getOriginalImageURI();
                    if (!TextUtils.isEmpty(url) && !mOfferImgs.contains(url)) {
                        mOfferImgs.add(url);
                    }
                }
            }
            List<SkuModel> skus = mOfferDetailData.getOfferModel().getSkuProps();
            if (skus != null) {
                for (SkuModel sm : skus) {
                    List<SkuValueModel> list = sm.getValue();
                    if (list != null) {
                        for (SkuValueModel svm : list) {
                            String url = svm.getImageUrl();
                            if (!TextUtils.isEmpty(url) && !mOfferImgs.contains(url)) {
                                mOfferImgs.add(url);
                            }
                        }
                    }
                }
            }
            return mOfferImgs;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        mResumeTime = System.currentTimeMillis();
        super.onResume();
        String currentLogin = getCurrentUserId();
        if (!mLastLogin.equals(currentLogin)) {
            mLastLogin = currentLogin;
            loadData();
        }

        // Posted to the handler, so the page property is updated after onResume returns.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DataTrack.getInstance().updatePageProperty(mActivity, "detail_version", "detail_v7");
            }
        });

        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return OfferDetailActivityV7.this;
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> list = new ArrayList<>();
                if (!TextUtils.isEmpty(mOfferId)) {
                    list.add(new IMonitor.OutputItem("OfferId", mOfferId));
                } else {
                    list.add(new IMonitor.OutputItem("OfferId", "is null"));
                }
                return list;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });
        FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor() {
            @Override
            public String[] diagnoseModule() {
                return new String[]{"module_offerdetail"};
            }

            @Override
            public Activity currentPage() {
                return OfferDetailActivityV7.this;
            }
        });

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(promotionManager != null) {
                    promotionManager.showFloatButtonView();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(promotionManager != null) {
            promotionManager.dismissFloatButtonView();
        }
    }

    /**
     * Dismisses the cover view 500 ms later. Both dismissLoading and onUIDataArrive call this, so
     * a fetch can schedule it twice.
     */
    private void dismissCoverView() {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCoverView.dismiss();
            }
        }, 500);
    }

    /**
     * Appends a pager for each nav key the manager does not hold yet, in server order after the
     * existing pagers. Example: with product and detail held and navs product, detail, canmou,
     * only canmou is appended and true is returned. A null or empty list returns false.
     */
    private boolean checkTabNav(List<TopNavbar> list) {
        List<Pager> pagerList = new ArrayList<Pager>();
        boolean ischange = false;
        if (list != null && list.size() > 0) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (false == mPagerManager.hasPager(list.get(i).getTabKey())) {
                    mPagerManager.appendPager(PagerCreator.createPager(this, list.get(i)));
                    ischange = true;
                }
            }
        }
        return ischange;
    }

    /**
     * Stores the data, clears the image cache and pushes the data to every pager before setting up
     * the scene popup. The banner and menus are built only when an offer model exists, and the
     * title-bar menus only when an offer id is present.
     */
    private void setData(OfferDetailData offerDetailData) {
        this.mOfferDetailData = offerDetailData;
        if (null != mOfferImgs) {
            mOfferImgs.clear();
        }
        List<Pager> list = mPagerManager.getPagerList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setData(offerDetailData);
        }
        setupPopTablayout(offerDetailData);
        if (offerDetailData.getOfferModel() != null) {
            final OfferModel model = offerDetailData.getOfferModel();
            BottomBannerVM vm = new BottomBannerVM(this, offerDetailData, dPath);
            vm.setWXParseEventSend(mWXParseEventSend);
            mBanner.bindVM(vm);
            mBanner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mOfferId)) {
                ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
                MenuInfo wangwangMenu = new MenuInfo(1002, com.alibaba.wireless.divine_common_1688.R.drawable.wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        UTLog.pageButtonClick("more_wangwang");
                        Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                        intent.setPackage(mActivity.getPackageName());
                        mActivity.startActivity(intent);
                    }
                });
                // The message entry takes its count and order from the chat data controller.
                wangwangMenu.setCount(WWDataChangeController.getNoRedPointCount());
                wangwangMenu.setOrder(WWDataChangeController.getRedPointCount());
                menus.add(wangwangMenu);
                MenuInfo homeMenu = new MenuInfo(1001, com.alibaba.wireless.divine_common_1688.R.drawable.v6_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        UTLog.pageButtonClick("more_home");
                        Nav.from(null).to(Uri.parse("http://home.m.1688.com/index.htm"));
                    }
                });
                menus.add(homeMenu);
                MenuInfo qrCodeMenu = new MenuInfo(QRCODE_TAG, R.drawable.detail_more_qcode, "产品二维码", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        UTLog.pageButtonClick("more_qrcode");
                        Intent intent = new Intent(OfferDetailActivityV7.this, ShareQrActivity.class);
                        // The QR entry reads sk from the data present at click time, while title,
                        // company and picture come from the model captured when the menu was
                        // built.
                        if (mOfferDetailData != null && mOfferDetailData.getOfferModel() != null) {
                            intent.putExtra("sk", mOfferDetailData.getOfferModel().getSk());
                        }
                        intent.putExtra("offer_id", mOfferId);
                        if (model != null) {
                            intent.putExtra("title", model.getSubject());
                            if (model.getOfferStoreModel() != null) {
                                intent.putExtra("companyName", model.getOfferStoreModel().getCompanyName());
                            }
                            if (model.getOfferImg() != null && !model.getOfferImg().isEmpty()) {
                                intent.putExtra("pic", model.getOfferImg().get(0).getSize310x310URL());
                            }
                        }
                        startActivity(intent);
                    }
                });
                // Menu order as built: message alone, then message, home; QR inserted at 1 gives
                // message, QR, home; feedback at 2 gives message, QR, feedback, home; help at size
                // - 1 (3) gives message, QR, feedback, help, home.
                menus.add(1, qrCodeMenu);

                MenuInfo feedbackMenu = new MenuInfo(1003, R.drawable.menu_feedback, "意见反馈", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        UTLog.pageButtonClick("more_feedback");
                        Intent i = new Intent("android.alibaba.action.feedback");
                        i.putExtra("from", "search_result");
                        startActivity(i);
                    }
                });

                menus.add(2, feedbackMenu);
                MenuInfo answerMenu = new MenuInfo(ANSWER_TAG, R.drawable.detail_more_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        UTLog.pageButtonClick("more_help");
                        Nav.from(null).to(Uri.parse(NavUtil.getRefer(URL_HELP, mActivity)));
                    }
                });
                menus.add(menus.size() - 1, answerMenu);
                mAlibabaTitleBarView.setBarMoreMenu(menus);
                // The cart entry goes into a separate list set as the visible bar menu, apart from
                // the overflow menu above.
                ArrayList<MenuInfo> cartMenus = new ArrayList<MenuInfo>();
                MenuInfo cartMenu = new MenuInfo(CHART_TAG, R.drawable.detail_title_cart_white, "进货单", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        Nav nav = Nav.from(null);
                        nav.to(Uri.parse(CHART_URL));
                        UTLog.pageButtonClick("OFFERDETAIL_SPEC_PURCHASE");
                    }
                });
                cartMenus.add(cartMenu);
                mAlibabaTitleBarView.setBarMenu(cartMenus);
            }

            // The fragment carried by the target URL is handed to the product pager only after
            // every pager has its data.
            if (!TextUtils.isEmpty(mFragment)) {
                Pager pager = mPagerManager.getPager("product");
                if (pager != null && pager instanceof MainPager) {
                    ((MainPager) pager).handleFragment(mFragment);
                }
            }
        }
    }

    /**
     * Returns true when the page must not show this offer, and the caller then finishes the
     * activity. A not-found result opens the error page with no filter model. A "filter" process
     * type navigates to the link when the operation type is "link" and the URL is non-empty;
     * otherwise it opens the error page with the filter model. Any other data returns false.
     */
    private boolean filterResult(OfferDetailData offerDetailData){
        boolean valid = true;
        OfferResultModel orm = offerDetailData.getResultModel();
        if (orm != null && "false".equals(orm.getSuccess()) && "FAIL_BIZ_OFFER_RESULT_NOT_FOUND".equals(orm.getErrorCode())) {
            startErrorActivity(null);
            return valid;
        }
        OfferModel om = offerDetailData.getOfferModel();
        if (om != null && "filter".equals(om.getProcessType())) {
            OfferFilterTypeModel oft = om.getOfferFilterTypeModel();
            if (oft != null && "link".equals(oft.getOpeType()) && !TextUtils.isEmpty(oft.getLinkUrl())) {
                Nav.from(null).to(Uri.parse(oft.getLinkUrl()));
                return valid;
            } else {
                startErrorActivity(om.getOfferFilterTypeModel());
                return valid;
            }
        }
        valid = false;
        return valid;
    }

    /**
     * Passes the filter model as an extra, or null for the not-found case.
     */
    private void startErrorActivity(OfferFilterTypeModel model) {
        Intent intent = new Intent(mActivity, OfferErrorActivity.class);
        intent.putExtra("EXTRA_FILTER_TYPE", model);
        mActivity.startActivity(intent);
    }

    /**
     * Finds the pager whose key equals the requested tab. Example: tab "detail" with pagers
     * [product, detail] gives 1; an empty tab or no matching key gives 0, the first pager.
     */
    private int getCurrentPagerIndex() {
        int index = 0;
        if (!TextUtils.isEmpty(mTab)) {
            int n = mPagerManager.getPageNum();
            Pager p = null;
            for (int i = 0; i < n; i++) {
                p = mPagerManager.getPager(i);
                if (p != null && !TextUtils.isEmpty(p.getKey()) && p.getKey().equals(mTab)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void loadData() {
        mNetStartTime = System.currentTimeMillis();
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_data");
        super.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    //选择属性变化
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DxPriceSwitch.ChangeOfferTypeEvent event) {
        if (!TextUtils.isEmpty(mOfferId) && mOfferDetailData != null
                && mOfferDetailData.getOfferModel() != null) {
            if (!event.getBusinessKey().equals(mOfferDetailData.getOfferModel().getBusinessKey())) {
                return;
            }
            mSk = event.getOfferType();
            reload();
        }
    }

    /**
     * Destroys and clears the pagers, notifies the adapter and rebinds the tabs before fetching,
     * so checkTabNav sees an empty manager when the new data arrives. The banner's popup is
     * dismissed and its view model detached, and loading is shown at once on the private bus.
     */
    private void reload() {
        if (mPagerManager != null) {
            destroyPager();
            mPagerManager.clear();
            if (mBasePagerAdapter != null) {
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
        // Only the offer id is saved; the other parameters are read from the intent again, since
        // checkOffer checks the intent first.
        outState.putString("offerId", mOfferId);
        // Marker entry for the saved-state workaround
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
    }

    /**
     * The cover view animates from the static start rectangle to a full-width square right below
     * the title bar. Example: screen width 1080 and title height 150 give (0, 150, 1080, 1230).
     */
    private void startShowCoverView() {
        mCoverView = new CoverView(this);
        mCoverView.setStartPosition(CoverView.Original_RECT);
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = mAlibabaTitleBarView.getMeasureHeight();
        rect.right = rect.left + DisplayUtil.getScreenWidth();
        rect.bottom = rect.top + (rect.right - rect.left);
        mCoverView.setFinalPosition(rect);
        mCoverView.start();
    }

    /**
     * Animates the pager background from fully transparent white to opaque white over 100 ms with
     * an accelerating curve.
     */
    private void startBackgroundWhite() {
        int startcolor = Color.parseColor("#00FFFFFF");
        int endcolor = Color.parseColor("#FFFFFFFF");
        ObjectAnimator anim = ObjectAnimator.ofObject(mAllViewPager, "BackgroundColor", new AlphaColorEvaluator(), startcolor, endcolor);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(100);
        anim.start();
    }

    @Override
    public void initView() {
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        mAllViewPager = (ViewPager) findViewById(R.id.left_right_viewpager);
        mAllViewPager.setOffscreenPageLimit(2);
        mAllViewPager.setVisibility(View.INVISIBLE);
        mAlibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.detail_title_more_white);
        mAlibabaTitleBarView.setBackViewImageResource(R.drawable.detail_title_back_white);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);
        List<Pager> pagerList = new ArrayList<Pager>();
        pagerList.add(PagerCreator.createMainPager(this));
        pagerList.add(PagerCreator.createWebViewPager(this));
        PagerManager pagerManager = new PagerManager(pagerList);
        pagerManager.setOnPagerShowListener(new PagerManager.OnPagerShowListener() {

            // Index 0 re-enters the title animation and indexes 1 and 2 leave it.
            // mTitleAnimProcessor is assigned further down in initView, so this callback must not
            // fire before initView finishes.
            @Override
            public void onPagerShow(int index) {
                if (index == 0) {
                    UTLog.pageButtonClick("goods");
                    mTitleAnimProcessor.onEnterPage();
                } else if (index == 1) {
                    mTitleAnimProcessor.onLeavePage();
                    UTLog.pageButtonClickExt("graphic_details", "offerId=" + mOfferId);
                } else if (index == 2) {
                    mTitleAnimProcessor.onLeavePage();
                    UTLog.pageButtonClick("staff");
                }
            }
        });
        mTabLayout = (ODTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setRedDotOffX(6);
        mTabLayout.setTabGravity(1);
        createPager(pagerManager);
        mTabChangeListener = new MyViewPagerOnTabSelectedListener(mTabLayout, mAllViewPager, null);
        mTitleAnimProcessor = new TitleAnimProcessor(mAlibabaTitleBarView, mTabLayout);
        mBanner = (BottomBanner) findViewById(R.id.bottom_banner);
        // Starts hidden and is made visible by the tab listener on the detail and canmou tabs; a
        // click returns to the first pager with its animation.
        mBackView = findViewById(R.id.back_button);
        mBackView.setVisibility(View.INVISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerManager.goFirstPagerByAnimator();
            }
        });
        // Starts hidden and is shown by the tab listener on every tab except product.
        mFeedbackView = findViewById(R.id.feedback_button);
        mFeedbackView.setVisibility(View.INVISIBLE);
        mFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://mytrace.m.1688.com/home.html"));
                UTLog.pageButtonClick("OFFERDETAIL_FOOTPRINT");
            }
        });
    }

    /**
     * Resets hasPop and then acts only on the main thread. hasPop becomes true with at least one
     * scene, but the popup is created only when mHasScene (two or more scenes). Example: one scene
     * gives hasPop true and no popup is created. The popup is built once and reused, and its list
     * and default index are reset on each call.
     */
    private void setupPopTablayout(OfferDetailData offerDetailData) {
        hasPop = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (offerDetailData != null && offerDetailData.getOfferModel() != null && offerDetailData.getOfferModel().getOfferSceneModel() != null) {
                final OfferSceneModel model = offerDetailData.getOfferModel().getOfferSceneModel();
                if (model.getSceneList() == null || model.getSceneList().size() == 0) {
                    dismissPopWin();
                    return;
                }
                hasPop = true;
                int index = model.getDefaultSelectedIndex();
                List<SimpleTabView.TabModel> list = new ArrayList<SimpleTabView.TabModel>();
                for (SceneItemModel sim : model.getSceneList()) {
                    SimpleTabView.TabModel tab = new SimpleTabView.TabModel();
                    tab.setKey(sim.getSceneKey());
                    tab.setLabel(sim.getSceneName());
                    list.add(tab);
                }
                if(mHasScene){
                    if (mTabPopWin == null) {
                        mTabPopWin = new ODTabPopWin(this, new ODTabPopWin.OnODTabPopWinCallback() {
                            @Override
                            public void onTabSelected(int index, SimpleTabView.TabModel tab) {
                                // The "from" scene is read from the current data when a tab is
                                // chosen, not from the data present when the popup was built.
                                changeScene(tab.getKey(), mOfferDetailData.getOfferModel().getOfferSceneModel().getSelectedScene());
                            }
                        });
                    }
                    mTabPopWin.setData(list, index);
                }
            }
        }
    }

    private ODTabPopWin mTabPopWin;


    /**
     * Destroys the previous manager's pagers before replacing it, then wires the adapter,
     * page-change listener and tab layout to the new one, keeping the tab bar hidden.
     */
    private void createPager(PagerManager pagermanager) {
        if (null != mPagerManager) {
            mPagerManager.destroyPager();
        }
        mPagerManager = pagermanager;
        mBasePagerAdapter = new BasePagerAdapter(mPagerManager);
        mAllViewPager.setAdapter(mBasePagerAdapter);
        mAllViewPager.setOnPageChangeListener(new MyOnPageChangeListener(mPagerManager));
        mTabLayout.setupWithViewPager(mAllViewPager);
        mTabLayout.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onEventMainThread(OfferDetailChangePagerEvent event) {
        if (event.getContext() == this) {
            mAllViewPager.setCurrentItem(event.getTarget(), false);
        }
    }

    @Subscribe
    public void onEventMainThread(OfferDetailRefreshEvent event) {
        if (event.getContext() == this && mCountRefreshTimes < 1) {
            mCountRefreshTimes++;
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
        if(mOfferDetailData == null || mOfferDetailData.getOfferModel() == null || TextUtils.isEmpty(mOfferDetailData.getOfferModel().getBusinessKey()) || TextUtils.isEmpty(event.getBusinessKey())
                || !event.getBusinessKey().equals(mOfferDetailData.getOfferModel().getBusinessKey())){
            return;
        }
        changeScene(event.getTarget(), event.getFrom());
    }

    /**
     * Stores the scene and its origin so the next getMtopApi sends bizScene and sceneFrom. Because
     * a scene now overrides sk, the price-type sk stops being sent. The title animation is reset
     * before the reload.
     */
    private void changeScene(String target, String from) {
        mScene = target;
        mSceneFrom = from;
        if (mTitleAnimProcessor != null) {
            mTitleAnimProcessor.reset();
        }
        reload();
    }

    /**
     * Negative indexes are ignored. The ViewPager is moved only when it is not already on the
     * index, which avoids a redundant page change.
     */
    private void showPage(int index) {
        if (index < 0 || index > mPagerManager.getPageNum()) {
            return;
        }
        mPagerManager.showPage(index);
        if (mAllViewPager.getCurrentItem() != index) {
            mAllViewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        commit();
    }

    @Override
    public void onDestroy() {
        destroyPager();
        super.onDestroy();
        if(promotionManager != null) {
            promotionManager.removeFloatButtonView();
        }
        mBus.unregister(this);
        destoryCoverView();
        EventBus.getDefault().unregister(this);
    }

    private boolean mCommit = false;
    /**
     * Reports, once per instance, the network time, create-to-request time,
     * network-end-to-processed time and create-to-resume time. Example: create 1000, request 1200,
     * response 1700 and resume 1100 give 500, 200, processed - 1700 and 100. Later resumes
     * overwrite mResumeTime, but nothing is reported again after the first commit.
     */
    private void commit() {
        if (!mCommit) {
            OfferMonitor.commit((mNetEndTime - mNetStartTime), (mNetStartTime - mCreateTime), (getProcessDataTime() - mNetEndTime), (mResumeTime - mCreateTime));
            mCommit = true;
        }
    }

    private void destoryCoverView() {
        if (null != mCoverView) {
            mCoverView.destory();
        }
    }

    private void destroyPager() {
        if (null != mPagerManager) {
            mPagerManager.destroyPager();
        }
    }

    /**
     * Extends the tab layout's click listener: the server nav list maps tab positions to keys that
     * control the back and feedback buttons, and the first tab can open the scene popup. Its own
     * mTabLayout field shadows the activity's field.
     */
    private class MyViewPagerOnTabSelectedListener extends ODTabLayout.TabClickListener {
        private List<TopNavbar> mNavs;
        private DPLTabLayout mTabLayout;

        public MyViewPagerOnTabSelectedListener(DPLTabLayout tablayout, ViewPager viewPager, List<TopNavbar> navs) {
            super(viewPager);
            this.mTabLayout = tablayout;
            mNavs = navs;
        }

        public void setData(List<TopNavbar> navs) {
            this.mNavs = navs;
        }

        @Override
        public boolean interceptTabClick(View view) {
            if(mHasScene && view instanceof TabView) {
                TabView tabView = (TabView) view;
                Tab tab = tabView.getTab();
                if (tab != null) {
                    int position = tab.getPosition();
                    if (position == 0) {
                        showPopWin(mAlibabaTitleBarView);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onTabSelected(Tab tab) {
            super.onTabSelected(tab);
            int index = tab.getPosition();
            // Tabs beyond the nav list received from the server are ignored, as are all tabs when
            // no nav list has been received.
            if (mNavs != null && index < mNavs.size()) {
                TopNavbar nav = mNavs.get(index);
                String key = nav.getTabKey();
                if ("product".equals(key)) {
                    mBackView.setVisibility(View.INVISIBLE);
                    mFeedbackView.setVisibility(View.INVISIBLE);
                } else if ("detail".equals(key)) {
                    // The back button needs an animator at index 1 for the detail tab, and
                    // animators at both 1 and 2 for the canmou tab.
                    if(mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(1) != null){
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    mFeedbackView.setVisibility(View.VISIBLE);
                } else if ("canmou".equals(key)) {
                    if(mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(2) != null && mPagerManager.getAnimatorList().get(1) != null){
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    mFeedbackView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {

        }

        @Override
        public void onTabReselected(Tab tab) {
            if (tab.getPosition() == 0) {
                showPopWin(mAlibabaTitleBarView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(mPagerManager.getCurrentPager() != null) {
            mPagerManager.onBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, and false when there is
     * no connectivity service or no network info.
     */
    private boolean checkNetWork() {
        boolean isNetConnect = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return isNetConnect;
        }
        NetworkInfo[] infos = cm.getAllNetworkInfo();

        if (null != infos) {
            for (NetworkInfo network : infos) {
                if (null != network) {
                    NetworkInfo.State state = network.getState();
                    if (null != state
                            && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        isNetConnect = true;
                        break;
                    }
                }
            }
        }
        return isNetConnect;
    }

    private void dismissPopWin() {
        if (mTabPopWin != null) {
            mTabPopWin.dismissWin();
        }
    }

    /**
     * Shows the popup only when the latest data had scenes and the popup has been created.
     */
    private void showPopWin(View anchor) {
        if (hasPop && mTabPopWin != null) {
            mTabPopWin.showWin(anchor);
        }
    }
    //detail可见时间
    private long getProcessDataTime() {
        // Falls back to 0 when there is no main pager.
        MainPager pager = getMainPager();
        if (pager == null) return 0;
        return pager.getProcessDataTime();
    }

    /**
     * Only position 0 is checked, so a MainPager at any other position is not found.
     */
    private MainPager getMainPager() {
        if (mPagerManager != null && mPagerManager.getPagerList() != null
                && mPagerManager.getPagerList().size() != 0) {
            Pager p = mPagerManager.getPagerList().get(0);
            if (p instanceof MainPager) return (MainPager) p;
        }
        return null;
    }

    /**
     * Set by changeScene and kept across reloads; getMtopApi reads both on every request.
     */
    private String mScene;
    private String mSceneFrom;
    /**
     * Created in init; its float button is shown after resume, dismissed on pause and removed on
     * destroy.
     */
    private PromotionManager promotionManager;

    /**
     * Static, so it keeps no reference to the activity. It is registered in onCreate with null
     * data and updated on each successful data arrival.
     */
    private static class ODCollectAction implements CollectDiagnoseInfoAction {

        private OfferDetailData mOfferData;

        public ODCollectAction(OfferDetailData data) {
            mOfferData = data;
        }

        @Override
        public String getModuleName() {
            return "module_offerdetail";
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        public void setOfferData(OfferDetailData data) {
            mOfferData = data;
        }

        @Override
        public Map collectDiagnoseInfo(String s) {
            Map result = DiagnoseMonitor.collectDiagnoseInfo();
            if (mOfferData != null) {
                try {
                    result.put("offerDetailData", JSON.toJSONString(mOfferData));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.put("offerDetailData", "null");
                }
            } else {
                result.put("offerDetailData", "null");
            }
            return result;
        }
    }
}
