/*
 * Shows the detail screen for one offer. onCreate reads the offer id from the intent or saved
 * state and builds a view pager that starts with a main pager and a web-view pager. It plays a
 * cover animation, then loads data, waiting 200 ms first when a cover bitmap and start rect exist.
 * On a successful load a runnable posted to Handler_ drops error or redirect results, appends
 * pagers for new top-nav tabs and rebinds the tabs. It then hands the data to every pager, the
 * bottom banner and the title-bar menus, and shows the requested tab. Retries, reloads and pager
 * switches arrive as events on the default bus and on the private mBus, and each phase is reported
 * to DiagnoseMonitor under one path.
 */
package com.alibaba.wireless.v5.detail.activity;

import com.alibaba.wireless.detail.activity.ShareQrActivity;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.BaseLimitCountActivity;
import com.alibaba.wireless.v5.detail.adapter.BasePagerAdapter;
import com.alibaba.wireless.v5.detail.component.DxPriceSwitch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferResultModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.v5.detail.pager.MainPager;
import com.alibaba.wireless.v5.detail.pager.Pager;
import com.alibaba.wireless.v5.detail.pager.PagerCreator;
import com.alibaba.wireless.v5.detail.pager.PagerManager;
import com.alibaba.wireless.v5.detail.util.WXParseEventSend;
import com.alibaba.wireless.v5.detail.widget.AlphaColorEvaluator;
import com.alibaba.wireless.v5.detail.widget.BottomBanner;
import com.alibaba.wireless.v5.detail.widget.BottomBannerVM;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.v5.detail.widget.MyOnPageChangeListener;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;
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
 * Registered on both the default EventBus and its own mBus from onCreate until onDestroy, so every
 * subscriber method below can be reached from either bus.
 */
public class OfferDetailActivity extends BaseLimitCountActivity implements DiagnoseKey {

    public static final String TYPE_DX = "consign";

    /**
     * Private bus given to the loading layout's CommonAssembleFeature in initView. This activity
     * posts LOADING, ON_DATA_LOAD, NO_NET and NO_DATA on it and listens on it for RETRY, so these
     * state changes stay local to this screen.
     */
    private EventBus mBus = new EventBus();
    private TCommonAssembleLayout mAssembleLayout;
    // view pager
    private ViewPager mAllViewPager;
    // tab
    private DPLTabLayout mTabLayout;
    // pager manager
    private PagerManager mPagerManager;
    // bottom banner
    private BottomBanner mBanner;
    // cover view
    private CoverView mCoverView;
    private BasePagerAdapter mBasePagerAdapter;
    private WXParseEventSend mWXParseEventSend;
    private ODCollectAction mCollectAction;
    /**
     * Diagnose path taken in onCreate. Every startPhase, pathFail and pathSuccess call in this
     * class reports against it, including from the fetch callbacks.
     */
    private DPath dPath;
    // 最顶部view
    private AlibabaTitleBarView mAlibabaTitleBarView;
    // 返回
    private View mBackView;
    /**
     * Required key for fetching; checkOffer guarantees it is non-empty once onCreate goes past the
     * early finish.
     */
    private String mOfferId;
    /**
     * Passed to fetchData with the offer id; replaced by the new offer type when a matching
     * price-switch event arrives.
     */
    private String mSk;
    /**
     * Copied onto every successfully loaded data object before it is bound.
     */
    private String mNavUrl;
    /**
     * Key of the pager to show after each load; getCurrentPagerIndex falls back to index 0 when it
     * is empty or matches nothing.
     */
    private String mTab;
    /**
     * Handed to the "product" pager at the end of every setData, so each reload applies it again.
     */
    private String mFragment;
    private View mFeedbackView;
    private PromotionManager promotionManager;
    /**
     * Counts reloads triggered by OfferDetailRefreshEvent; capped at one for the life of this
     * instance.
     */
    private int mCountRefreshTimes;

    /**
     * Reads all five extras from the intent and returns false only when no non-empty offer id is
     * found there or in the saved bundle. The saved bundle supplies only offerId, because
     * onSaveInstanceState stores nothing else.
     */
    private boolean checkOffer(Bundle savedInstanceState) {
        // Offer Id
        mOfferId = getIntent().getStringExtra("offerId");
        mSk = getIntent().getStringExtra("sk");
        mNavUrl = getIntent().getStringExtra("nav_url");
        mTab = getIntent().getStringExtra("tab");
        mFragment = getIntent().getStringExtra("fragment");
        if (TextUtils.isEmpty(mOfferId)) {
            if (savedInstanceState == null) {
                return false;
            } else {

                mOfferId = savedInstanceState.getString("offerId");
                if (TextUtils.isEmpty(mOfferId)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the window transition in both directions; the cover view started on the first
        // pre-draw provides the entry animation instead.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        // The collect action starts with no data; the success path of loadData hands it each
        // accepted result through setOfferData.
        mCollectAction = new ODCollectAction(null);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(mCollectAction);
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("page_activity", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate");
        // Both buses are registered before the offer check, so the early finish path is still
        // unregistered by onDestroy.
        EventBus.getDefault().register(this);
        mBus.register(this);
        setContentView(R.layout.detail_offer_layout);

        // On failure the activity finishes before initView runs, leaving mPagerManager, mCoverView
        // and the views null. onDestroy's helpers null-check the pager manager and cover view for
        // that case.
        boolean result = checkOffer(savedInstanceState);
        if (!result) {
            ToastUtil.showToast("商品数据异常");
            Properties p = new DiagnoseProperties();
            p.put("onCreate", "商品数据异常");
            DiagnoseMonitor.instance().pathFail(dPath, "phase_oncreate", p);
            finish();
        } else {
            // Must exist before initView, which hands it the bottom banner's container.
            mWXParseEventSend = new WXParseEventSend();
            initView();
            // Runs once on the first frame after layout, when the title bar has been measured for
            // the cover's target rect. The listener removes itself first, and returning false
            // cancels that one drawing pass.
            mAllViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    mAllViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    startShowCoverView();
                    return false;
                }
            });
            // Baseline user id; onResume reloads the offer whenever the logged-in user differs
            // from it.
            mLastLogin = getCurrentUserId();
            // The first fetch is delayed by getDelayTime, so with a cover image present the data
            // arrives no sooner than 200 ms after creation.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, getDelayTime());
            promotionManager = new PromotionManager(this, this.getWindowManager());
        }
    }

    /**
     * Returns 200 ms only when both static cover fields (bitmap and original rect) are set,
     * otherwise 0, so loading starts immediately when there is no cover to animate.
     */
    private long getDelayTime() {
        if (CoverView.BITMAP != null && CoverView.Original_RECT != null) {
            return 200;
        } else {
            return 0;
        }
    }

    private String mLastLogin;

    /**
     * Maps a null user id to the empty string, so onResume's equals call never meets null and a
     * logged-out state compares equal to itself.
     */
    private String getCurrentUserId() {
        String currentLogin = LoginStorage.getInstance().getUserId();
        if (currentLogin == null) {
            currentLogin = "";
        }
        return currentLogin;
    }

    /**
     * Builds and caches the distinct non-empty image URLs of the loaded offer: offer images first
     * in their order, then every SKU value image. For example, offer images [a, b] and SKU images
     * [b, c, ""] give [a, b, c]. An empty cache is rebuilt on each call, setData clears it for new
     * data, and null is returned while no offer model is loaded.
     */
    public List<String> getOfferImgs() {
        if (this.mOfferImgs != null && this.mOfferImgs.size() > 0) {
            return this.mOfferImgs;
        } else if (mOfferDetailData != null && mOfferDetailData.getOfferModel() != null) {
            this.mOfferImgs = new ArrayList<String>();
            List<OfferImg> bunner = mOfferDetailData.getOfferModel().getOfferImg();
            if (bunner != null) {
                for (OfferImg oi : bunner) {
                    String url = oi.getOriginalImageURI();
                    // contains keeps the first occurrence of each URL; the check is linear, so
                    // building costs grow with the square of the image count.
                    if (!TextUtils.isEmpty(url) && !this.mOfferImgs.contains(url)) {
                        this.mOfferImgs.add(url);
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
                            if (!TextUtils.isEmpty(url) && !this.mOfferImgs.contains(url)) {
                                this.mOfferImgs.add(url);
                            }
                        }
                    }
                }
            }
            return this.mOfferImgs;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currentLogin = getCurrentUserId();
        // Reloads only when the user changed while this screen was in the background, for example
        // after a login elsewhere.
        if (!mLastLogin.equals(currentLogin)) {
            mLastLogin = currentLogin;
            loadData();
        }

        // Registers this page with the feedback manager on every resume, reporting the offer id
        // for feedback descriptions; no files are attached.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return OfferDetailActivity.this;
            }

            @Override
            public void prepare() {
            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> list = new ArrayList<IMonitor.OutputItem>();

                if (!TextUtils.isEmpty(mOfferId)) {
                    list.add(new IMonitor.OutputItem("OfferId", mOfferId));
                } else {
                    // Placeholder text written when no offer id is set, so the description always
                    // has an OfferId entry.
                    list.add(new IMonitor.OutputItem("OfferId", "is null"));
                }
                return list;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }
        });

        // Second monitor ties this page to the same diagnose module name that dPath and
        // ODCollectAction use.
        FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor() {

            @Override
            public String[] diagnoseModule() {
                return new String[]{"module_offerdetail"};
            }

            @Override
            public Activity currentPage() {
                return OfferDetailActivity.this;
            }
        });

        // Shown through a posted runnable so it runs after onResume returns; onPause removes the
        // same float button.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (promotionManager != null) {
                    promotionManager.showFloatButtonView("offerAssistiveTouch");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
        }
    }

    /**
     * Hides the cover 500 ms after a load ends, whether it succeeded or failed.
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
     * Appends one pager, in list order, for each nav tab key the manager does not already hold,
     * and returns true if any was appended so the caller can notify the adapter. Example: with
     * pagers keyed A and B and nav keys A, B, C, only C is appended and true is returned. A null
     * or empty list returns false.
     */
    private boolean checkTabNav(List<TopNavbar> list) {
        boolean ischange = false;
        List<Pager> pogers = new ArrayList<Pager>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!mPagerManager.hasPager(list.get(i).getTabKey())) {
                    mPagerManager.appendPager(PagerCreator.createPager(this, list.get(i)));
                    ischange = true;
                }
            }
        }
        return ischange;
    }

    /**
     * Stores the data and clears the image cache so getOfferImgs rebuilds it. It then pushes the
     * data to every pager in the manager. When an offer model exists it also rebinds the bottom
     * banner and rebuilds both title-bar menus.
     */
    private void setData(OfferDetailData offerDetailData) {
        mOfferDetailData = offerDetailData;
        if (mOfferImgs != null) {
            mOfferImgs.clear();
        }
        List<Pager> list = mPagerManager.getPagerList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setData(offerDetailData);
        }

        if (offerDetailData.getOfferModel() != null) {
            final OfferModel model = offerDetailData.getOfferModel();
            BottomBannerVM vm = new BottomBannerVM(this, offerDetailData);
            vm.setWXParseEventSend(mWXParseEventSend);
            mBanner.bindVM(vm);
            mBanner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mOfferId)) {
                // Positional inserts give the final order: [msg] then [msg, home], the QR entry at
                // 1 gives [msg, qr, home], feedback at 2 gives [msg, qr, feedback, home], and the
                // answer entry at size-1 gives [msg, qr, feedback, answer, home].
                ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
                MenuInfo infomain1 = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息",
                        new MenuInfo.MenuClickListener() {
                            @Override
                            public void OnClickListener(int tag) {
                                UTLog.pageButtonClick("more_wangwang");
                                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                                mActivity.startActivity(intent);
                            }
                        });
                // Red-point counts are copied when the menu is built, so they reflect the counts
                // at data binding time.
                infomain1.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
                infomain1.setRedPointNum(WWDataChangeController.getRedPointNum());
                menus.add(infomain1);

                MenuInfo infomain = new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页",
                        new MenuInfo.MenuClickListener() {
                            @Override
                            public void OnClickListener(int tag) {
                                UTLog.pageButtonClick("more_home");
                                Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
                            }
                        });
                menus.add(infomain);

                MenuInfo qrCodeMenu = new MenuInfo(QRCODE_TAG, R.drawable.detail_more_qcode, "产品二维码",
                        new MenuInfo.MenuClickListener() {
                            @Override
                            public void OnClickListener(int tag) {
                                UTLog.pageButtonClick("more_qrcode");
                                Intent intent = new Intent(OfferDetailActivity.this, ShareQrActivity.class);
                                // sk comes from the data stored at click time, while the title,
                                // company and picture come from the model captured when this menu
                                // was built.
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
                                        if (model.getOfferImg() != null) {
                                            // Sends the 310x310 URL of the first offer image as
                                            // the shared picture.
                                            intent.putExtra("pic", model.getOfferImg().get(0).getSize310x310URL());
                                        }
                                    }
                                }
                                startActivity(intent);
                            }
                        });
                menus.add(1, qrCodeMenu);


                MenuInfo feedbackMenu = new MenuInfo(1003, R.drawable.menu_feedback, "意见反馈",
                        new MenuInfo.MenuClickListener() {
                            @Override
                            public void OnClickListener(int tag) {
                                UTLog.pageButtonClick("more_feedback");
                                Intent i = new Intent("android.alibaba.action.feedback");
                                i.putExtra("from", "search_result");
                                startActivity(i);
                            }
                        });
                menus.add(2, feedbackMenu);

                MenuInfo answerMenu = new MenuInfo(ANSWER_TAG, R.drawable.detail_more_aniu, "阿牛智服",
                        new MenuInfo.MenuClickListener() {
                            @Override
                            public void OnClickListener(int tag) {
                                UTLog.pageButtonClick("more_help");
                                Nav.from(null).to(Uri.parse(NavUtil.getRefer("https://gcx.market.example/cbu/aniuwireless/portal.htm", mActivity)));
                            }
                        });
                menus.add(menus.size() - 1, answerMenu);

                mAlibabaTitleBarView.setBarMoreMenu(menus);

                // The bar's separate menu holds a single cart entry that navigates to CHART_URL.
                ArrayList<MenuInfo> menus1 = new ArrayList<MenuInfo>();

                MenuInfo menu = new MenuInfo(CHART_TAG, R.drawable.detail_chart_menu_icon, "进货单",
                        new MenuInfo.MenuClickListener() {
                            @Override
                            public void OnClickListener(int tag) {
                                Nav nav = Nav.from(null);
                                nav.to(Uri.parse(CHART_URL));
                            }
                        });
                menus1.add(menu);
                mAlibabaTitleBarView.setBarMenu(menus1);

            }
            if (!TextUtils.isEmpty(mFragment)) {
                // Only a MainPager registered under the key "product" can take the fragment;
                // otherwise the value is ignored.
                Pager pager = mPagerManager.getPager("product");
                if (pager != null && pager instanceof MainPager) {
                    ((MainPager) pager).handleFragment(mFragment);
                }
            }
        }
    }

    /**
     * Menu tags for entries built in setData; they differ from the inline tags 1001 to 1003 used
     * there.
     */
    private static final int QRCODE_TAG = 6010;
    private static final int ANSWER_TAG = 6011;
    private static final String ANIU_ANSWER_URL = "http://kfc.m.market.example/page/purchaseditems.html";
    private static final int CHART_TAG = 6012;
    private static final String CHART_URL = "http://cart.m.market.example/page/popCart.html";

    /**
     * Returns true when the data must not be shown and a navigation has already started; the
     * caller then finishes this activity. A result marked "false" with the not-found code opens
     * the error screen with no model. A model whose process type is "filter" opens its link when
     * the operation is "link" and the URL is non-empty, otherwise the error screen with its filter
     * model. Other error codes fall through and return false.
     */
    private boolean filterResult(OfferDetailData offerDetailData) {
        OfferResultModel orm = offerDetailData.getResultModel();
        if (orm != null) {
            if ("false".equals(orm.getSuccess())) {
                if ("FAIL_BIZ_OFFER_RESULT_NOT_FOUND".equals(orm.getErrorCode())) {
                    startErrorActivity(null);
                    return true;
                }
            }
        }

        OfferModel om = offerDetailData.getOfferModel();
        if (om != null && "filter".equals(om.getProcessType())) {
            OfferFilterTypeModel oft = om.getOfferFilterTypeModel();
            if (oft != null && "link".equals(oft.getOpeType()) && !TextUtils.isEmpty(oft.getLinkUrl())) {
                Nav.from(null).to(Uri.parse(oft.getLinkUrl()));
                return true;
            } else {
                startErrorActivity(om.getOfferFilterTypeModel());
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the error screen with the filter model under "EXTRA_FILTER_TYPE"; the not-found case
     * passes null.
     */
    private void startErrorActivity(OfferFilterTypeModel model) {
        Intent intent = new Intent(mActivity, OfferErrorActivity.class);
        intent.putExtra("EXTRA_FILTER_TYPE", model);
        mActivity.startActivity(intent);
    }

    /**
     * Scans the pagers in order for the first whose key equals mTab and returns its index, else 0.
     * Example: if only the second pager's key equals mTab, the result is 1; an empty mTab skips
     * the scan.
     */
    private int getCurrentPagerIndex() {
        int index = 0;
        if (!TextUtils.isEmpty(mTab)) {
            int n = mPagerManager.getPageNum();
            for (int i = 0; i < n; i++) {
                Pager p = mPagerManager.getPager(i);
                if (p != null && !TextUtils.isEmpty(p.getKey())) {
                    if (p.getKey().equals(mTab)) {
                        index = i;
                        return index;
                    }
                }
            }
            return index;
        }
        return index;
    }

    private OfferDetailData mOfferDetailData;

    private List<String> mOfferImgs;

    /**
     * Starts the data phase and fetches the offer. The callback instance owns one Properties
     * object, so the failure notes from a single load accumulate in it before being reported.
     */
    private void loadData() { // 取数据
        if (Global.isDebug()) {
            Log.i("OfferDataFetch", "fetchData----------");
        }
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_data");
        OfferDataFetch.fetchData(mOfferId, mSk, new DataFetchCallBack<OfferDetailData>() {
            Properties p = new DiagnoseProperties();

            @Override
            public void onSucess(final OfferDetailData offerDetailData) {
                if (Global.isDebug()) {
                    Log.i("OfferDataFetch", "onSucess");
                }
                // Guards against a result arriving after the screen was closed; nothing is bound
                // and the phase is reported as failed.
                if (mActivity == null || mActivity.isFinishing()) {
                    p.put("OfferDataFetch", "activity is not valid");
                    DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                    return;
                }
                // Tells the loading layout that data arrived before the UI work runs.
                mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

                // Binding is posted to Handler_, and the activity state is checked again inside
                // because it can finish between the post and the run.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity == null || mActivity.isFinishing()) {
                            p.put("OfferDataFetch", "activity is not valid");
                            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                            return;
                        }
                        if (filterResult(offerDetailData)) {
                            p.put("OfferDataFetch", "startErrorActivity offerId=" + mOfferId);
                            DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
                            // filterResult has already started the error or redirect screen, so
                            // this page closes behind it.
                            finish();
                        } else {
                            offerDetailData.setNavUrl(mNavUrl);
                            mCollectAction.setOfferData(offerDetailData);
                            // filterResult lets data through whose model is null. In that case
                            // no nav entries are used.
                            OfferModel offerModel = offerDetailData.getOfferModel();
                            List<TopNavbar> list = offerModel != null ? offerModel.getTopNavbarList() : new ArrayList<TopNavbar>();
                            // Pagers are appended and the adapter notified before the tabs are
                            // rebound, so the tab layout sees every pager for the new nav list.
                            boolean ischange = checkTabNav(list);
                            if (ischange) {
                                mBasePagerAdapter.notifyDataSetChanged();
                            }
                            mTabLayout.setupWithViewPager(mAllViewPager);
                            // Replaced on each load with the current nav list, whose indices map
                            // tab positions to tab keys in the listener.
                            mTabLayout.setOnTabSelectedListener(new MyViewPagerOnTabSelectedListener(mTabLayout, mAllViewPager, list));
                            setData(offerDetailData);
                            showPage(getCurrentPagerIndex());
                            dismissCoverView();
                            // The pager and tabs were left INVISIBLE by initView and createPager;
                            // they are revealed only after a successful bind.
                            mAllViewPager.setVisibility(View.VISIBLE);
                            mTabLayout.setVisibility(View.VISIBLE);
                            DiagnoseMonitor.instance().pathSuccess(dPath);
                        }
                    }

                });

            }

            @Override
            public void onFail() {
                if (!checkNetWork()) {
                    p.put("OfferDataFetch", "no network");
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                } else {
                    p.put("OfferDataFetch", "no data");
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                    ToastUtil.showToast("商品数据拉取失败");
                }
                // The cover is dismissed on failure too, so the empty-state layout is not left
                // hidden under it.
                dismissCoverView();
                DiagnoseMonitor.instance().pathFail(dPath, "phase_get_data", p);
            }
        });
    }

    /**
     * Only RETRY, posted by the loading layout, triggers a reload. The other actions this class
     * posts on mBus also reach this method, because it is subscribed there, and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    /**
     * Acts only when the event's business key matches the loaded offer. It stores the new offer
     * type in mSk and destroys and clears every pager, including the two created in initView. It
     * then shows the loading state and reloads, so checkTabNav recreates all pagers from the new
     * nav list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DxPriceSwitch.ChangeOfferTypeEvent event) {
        if (!TextUtils.isEmpty(mOfferId) && mOfferDetailData != null && mOfferDetailData.getOfferModel() != null) {
            if (event.getBusinessKey().equals(mOfferDetailData.getOfferModel().getBusinessKey())) {
                mSk = event.getOfferType();
                // reset
                if (mPagerManager != null) {
                    destroyPager();
                    mPagerManager.clear();
                    if (mBasePagerAdapter != null) {
                        mBasePagerAdapter.notifyDataSetChanged();
                    }
                    mTabLayout.setupWithViewPager(mAllViewPager);
                }
                mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                loadData();
            }
        }
    }

    /**
     * The offer id is the only value checkOffer can read back from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("offerId", mOfferId);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Animates the cover from the static original rect to a square as wide as the screen, placed
     * just below the title bar. Example: with a width of 1080 and a title bar height of 144, the
     * final rect is (0, 144, 1080, 1224).
     */
    private void startShowCoverView() {
        mCoverView = new CoverView(this);
        mCoverView.setStartPosition(CoverView.Original_RECT);
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = mAlibabaTitleBarView.getMeasureHeight();
        rect.right = rect.left + PhoneUtils.getScreen_width();
        rect.bottom = rect.top + (rect.right - rect.left);
        mCoverView.setFinalPosition(rect);

        mCoverView.start();
    }

    // 白色渐入动画
    private void startBackgroundWhite() {
        int startcolor = Color.parseColor("#00FFFFFF");
        int endcolor = Color.parseColor("#FFFFFFFF");

        ObjectAnimator anim = ObjectAnimator.ofObject(mAllViewPager, "BackgroundColor", new AlphaColorEvaluator(),
                startcolor, endcolor);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(100);
        anim.start();
    }

    /**
     * Wires the loading layout to mBus, hides the pager until data arrives, and starts the manager
     * with a main pager and a web-view pager; checkTabNav later appends any others the nav list
     * names.
     */
    private void initView() {
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout
                .findFeature(CommonAssembleFeature.class);
        if (commonAssembleFeature != null) {
            commonAssembleFeature.setEventBus(mBus);
        }
        mAllViewPager = (ViewPager) findViewById(R.id.left_right_viewpager);
        // Keeps up to two pagers on each side of the current one alive, so with three pagers none
        // are torn down when switching.
        mAllViewPager.setOffscreenPageLimit(2);
        mAllViewPager.setVisibility(View.INVISIBLE);
        mAlibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        List<Pager> pagerList = new ArrayList<Pager>();
        pagerList.add(PagerCreator.createMainPager(this));
        pagerList.add(PagerCreator.createWebViewPager(this));
        PagerManager pagerManager = new PagerManager(pagerList);
        // Logs a click for the first three pager positions only; positions 3 and above log
        // nothing.
        pagerManager.setOnPagerShowListener(new PagerManager.OnPagerShowListener() {
            @Override
            public void onPagerShow(int index) {
                if (index == 0) {
                    UTLog.pageButtonClick("goods");
                } else if (index == 1) {
                    UTLog.pageButtonClickExt("graphic_details", "offerId=" + mOfferId);
                } else if (index == 2) {
                    UTLog.pageButtonClick("staff");
                }
            }
        });

        mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setRedDotOffX(6);
        mTabLayout.setTabGravity(1);
        createPager(pagerManager);
        mBanner = (BottomBanner) findViewById(R.id.bottom_banner);
        mWXParseEventSend.setViewContainer(mBanner.getContainer());
        mBackView = findViewById(R.id.back_button);
        mBackView.setVisibility(View.INVISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button returns to the first pager with an animation instead of leaving
                // the screen.
                mPagerManager.goFirstPagerByAnimator();
            }
        });

        mFeedbackView = findViewById(R.id.feedback_button);
        mFeedbackView.setVisibility(View.INVISIBLE);
        mFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedbackUrl = "https://survey.vendor.example/survey/Q08CiK5YP";
                // The survey link is used only when a "canmou" pager exists; otherwise a
                // feedback-group screen is opened with a fixed group id and name.
                if (mPagerManager.hasPager("canmou")) {
                    Nav.from(null).to(Uri.parse(feedbackUrl));
                } else {
                    Intent intent = new Intent("android.alibaba.action.feedbackjoingroup");
                    intent.putExtra("groupId", "58067229");
                    intent.putExtra("groupName", "无线商品详情体验群");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Destroys the pagers of any previous manager, then binds a new adapter, page-change listener
     * and tab layout to the given manager. The tabs stay hidden until the first successful load.
     */
    private void createPager(PagerManager pagermanager) { // 创建之前，销毁之前的
        if (this.mPagerManager != null) {
            this.mPagerManager.destroyPager();
        }
        this.mPagerManager = pagermanager;
        mBasePagerAdapter = new BasePagerAdapter(this.mPagerManager);
        mAllViewPager.setAdapter(mBasePagerAdapter);
        mAllViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this.mPagerManager));
        mTabLayout.setupWithViewPager(mAllViewPager);
        mTabLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换大的pager
     */
    @Subscribe
    public void onEventMainThread(OfferDetailChangePagerEvent event) {
        // Context identity filters out events meant for other instances of this screen; the switch
        // is made without a smooth scroll.
        if (event.mContext == this) {
            mAllViewPager.setCurrentItem(event.mTarget, false);
        }
    }

    /**
     * 重新刷新数据，最多一次
     */
    @Subscribe
    public void onEventMainThread(OfferDetailRefreshEvent event) {
        // Only the first refresh request for this instance reloads; later ones are dropped.
        if (event.mContext == this) {
            if (this.mCountRefreshTimes < 1) {
                this.mCountRefreshTimes++;
                loadData();
            }
        }
    }

    /**
     * Posted on the default bus; the stored context tells each open detail screen whether the
     * refresh is meant for it.
     */
    public static class OfferDetailRefreshEvent {
        private Context mContext;

        public OfferDetailRefreshEvent(Context context) {
            mContext = context;
        }
    }

    /**
     * Carries the target pager index for setCurrentItem, plus the context that picks the receiving
     * screen.
     */
    public static class OfferDetailChangePagerEvent {
        private Context mContext;
        private int mTarget;

        public OfferDetailChangePagerEvent(Context context, int target) {
            mTarget = target;
            mContext = context;
        }
    }

    /**
     * Extends the base tab-to-pager behaviour by marking the selected tab view and setting the
     * back and feedback buttons from the nav key at the selected position.
     */
    private class MyViewPagerOnTabSelectedListener extends ViewPagerOnTabSelectedListener {

        private List<TopNavbar> mNavs;
        private DPLTabLayout mTabLayout;

        public MyViewPagerOnTabSelectedListener(DPLTabLayout tablayout, ViewPager viewPager, List<TopNavbar> navs) {
            super(viewPager);
            mTabLayout = tablayout;
            mNavs = navs;
        }

        @Override
        public void onTabSelected(Tab tab) {
            super.onTabSelected(tab);

            if (Global.isDebug()) {
                Log.i("OnTabSelectedListener", "onTabSelected");
            }
            mTabLayout.setSelectedTabView(tab.getPosition());
            int index = tab.getPosition();
            // Positions beyond the nav list, or a null list, leave both buttons as they were.
            if (mNavs != null && index < mNavs.size()) {
                TopNavbar nav = mNavs.get(index);
                String key = nav.getTabKey();
                if ("product".equals(key)) {
                    mBackView.setVisibility(View.INVISIBLE);
                    mFeedbackView.setVisibility(View.INVISIBLE);
                } else if ("detail".equals(key)) {
                    // The back button appears on the detail tab only when the manager holds an
                    // animator at position 1.
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    // Feedback visibility is controlled by the online boolean "remark.switch"; a
                    // missing value keeps it hidden.
                    Boolean feedbackSwitch = AliOnLineSettings.instance().getOnlineEnvBoolean("remark.switch");
                    if (feedbackSwitch != null && feedbackSwitch) {
                        mFeedbackView.setVisibility(View.VISIBLE);
                    }
                } else if ("canmou".equals(key)) {
                    // On the "canmou" tab the back button needs animators at positions 1 and 2,
                    // and feedback is always hidden.
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(2) != null
                            && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                    mFeedbackView.setVisibility(View.INVISIBLE);
                }

            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
            if (Global.isDebug()) {
                Log.i("OnTabSelectedListener", "onTabUnselected");
            }
        }

        @Override
        public void onTabReselected(Tab tab) {
            if (Global.isDebug()) {
                Log.i("OnTabSelectedListener", "onTabReselected");
            }
        }
    }

    /**
     * Tells the manager to show the page and moves the view pager only when it is not already
     * there, avoiding a second page change for the same index.
     */
    private void showPage(int index) {
        if (index >= 0 && index <= mPagerManager.getPageNum()) {
            mPagerManager.showPage(index);
            if (mAllViewPager.getCurrentItem() != index) {
                mAllViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pagers are destroyed and both buses unregistered. Each step either null-checks or undoes
        // a registration made at the start of onCreate, so this also works after the early finish.
        this.destroyPager();
        super.onDestroy();
        mBus.unregister(this);
        destoryCoverView();
        EventBus.getDefault().unregister(this);
    }

    private void destoryCoverView() {
        if (mCoverView != null) {
            mCoverView.destory();
        }
    }

    private void destroyPager() {
        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the current pager react to back first, then always continues with the default
        // handling, which closes the activity.
        if (mPagerManager.getCurrentPager() != null) {
            mPagerManager.onBackPressed();
        }
        super.onBackPressed();
    }


    /**
     * 检测网络通不通
     */
    private boolean checkNetWork() {
        // Returns true when any network reports CONNECTED or CONNECTING. A missing service, a null
        // info array or no such entry gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {
                for (NetworkInfo tem : info) {
                    if (tem != null) {
                        NetworkInfo.State tt = tem.getState();
                        if (tt != null && (tt == NetworkInfo.State.CONNECTED || tt == NetworkInfo.State.CONNECTING)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // for diagnose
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
            // The argument is not used. The value is "null" text when no data was set yet or when
            // serialization throws, so the key is always present.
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
