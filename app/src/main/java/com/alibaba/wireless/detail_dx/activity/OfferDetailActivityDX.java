/*
 * Runs an offer detail screen. It reads the offer id and related extras from the launching intent,
 * builds the detail request, and hands the response to a horizontally paged set of pagers: a main
 * pager, a detail pager and any extra tabs named by the top bar model. Views and the pager manager
 * come from initView, and init then dereferences the loading layout created there, so initView
 * must run first. Loading states go to that layout over a private event bus, which also carries
 * its retry back. Float, refresh, scene and pager-change events arrive on the default bus. A
 * changed login, a matching refresh event or a scene change tears the pagers down and reloads the
 * data.
 */
package com.alibaba.wireless.detail_dx.activity;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.core.BaseOfferdetailActivity;
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.detail.view.ODTabLayout;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.detail.widget.ODTabPopWin;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.adapter.BaseDXPagerAdapter;
import com.alibaba.wireless.detail_dx.adapter.MyOnPageChangeListener;
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor;
import com.alibaba.wireless.detail_dx.bottombar.BottomBar;
import com.alibaba.wireless.detail_dx.bottombar.BottomBarManager;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.component.tab.TabComponent;
import com.alibaba.wireless.detail_dx.event.DXFloatEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTopBarModel;
import com.alibaba.wireless.detail_dx.pager.DXMainPager;
import com.alibaba.wireless.detail_dx.pager.DXPagerCreator;
import com.alibaba.wireless.detail_dx.pager.DXPagerManager;
import com.alibaba.wireless.detail_dx.pager.Pager;
import com.alibaba.wireless.detail_dx.response.DXOfferDetailResponse;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.detail_v2.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_dx.bizserviceimp.commission.CommissionRequest;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.live.LivePopModel;
import com.alibaba.wireless.live.LivePopUpAsyncTask;
import com.alibaba.wireless.live.LivePopView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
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
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import mtopsdk.mtop.domain.MtopResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Typed on DXOfferDetailData, which arrives through onUIDataArrive. It also implements the live
 * pop callback, so LivePopUpAsyncTask can call showPopUpView on this activity.
 */
public class OfferDetailActivityDX extends BaseOfferdetailActivity<DXOfferDetailData> implements DiagnoseKey,LivePopUpAsyncTask.ILivePopView {
    /**
     * API name placed on every detail request that getMtopApi builds.
     */
    public static final String MTOP_API_URL = "mtop.1688.wosc.offerdetail.queryCbuOfferDetail";
    private static final String PAGE_NAME = "OfferDetail";
    public static final String SK_LIANPAI = "continuousbuy";
    /**
     * Value of the "sk" extra. It is null when absent or when it still holds an unexpanded "${"
     * placeholder, and in that case getMtopApi leaves it out of urlParam.
     */
    private String mSk;
    /**
     * User id captured in init and compared in onResume to detect an account switch. It is never
     * null, because getCurrentUserId maps null to an empty string.
     */
    private String mLastLogin;
    private String mBusiSrc;
    private ViewPager mAllViewPager;
    private DXOfferDetailData offerDetailData;
    private TCommonAssembleLayout mAssembleLayout;


    private String mOfferId;
    private String se_keyword;
    private String mUrl;
    private String mTab;
    private String mFragment;
    /**
     * Business scene set by changeScene. When non-empty it is sent as bizScene on the next
     * request.
     */
    private String mScene;
    /**
     * Scene being left when the scene changes. When non-empty it is sent as sceneFrom.
     */
    private String mSceneFrom;
    private boolean mHasScene;

    static {
        // Runs once, when the class is loaded, before any instance of this activity exists.
        DXOfferComponentPool.init();
    }

    @Override
    public String getSimpleActivityName() {
        return PAGE_NAME;
    }

    /**
     * Fills the intent-derived fields and reports whether an offer id is available. The id comes
     * from the intent first and then from the saved state. It returns false when both are empty or
     * when there is no saved state to fall back on.
     */
    private boolean checkOffer(Bundle savedInstanceState) {
        se_keyword = getIntent().getStringExtra("se_keyword");
        mOfferId = getIntent().getStringExtra("offerId");
        mUrl = getIntent().getStringExtra("URL");
        mSk = getIntent().getStringExtra("sk");
        // A value such as "${sk}" is treated as an unfilled template and discarded rather than
        // sent.
        if (!TextUtils.isEmpty(mSk) && mSk.contains("${")) {
            mSk = null;
        }
        mTab = getIntent().getStringExtra("tab");
        mFragment = getIntent().getStringExtra("fragment");
        mBusiSrc = getIntent().getStringExtra("busisrc");

        // The commission request fires here, before the saved-state fallback for the offer id
        // runs, so it carries whatever the intent supplied.
        if (!TextUtils.isEmpty(mBusiSrc)) {
            sendCommissionRequest();
        }

        if (TextUtils.isEmpty(mOfferId)) {
            if (savedInstanceState == null) {
                return false;
            }
            mOfferId = savedInstanceState.getString("offerId");
            if (TextUtils.isEmpty(mOfferId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fire-and-forget request. With busisrc "b", urlParams is the JSON text {"busisrc":"b"}. The
     * callback is null, so no response is handled.
     */
    private void sendCommissionRequest() {
        CommissionRequest request = new CommissionRequest();
        request.offerId = mOfferId;
        JSONObject object = new JSONObject();
        object.put("busisrc", mBusiSrc);
        request.urlParams = object.toJSONString();
        NetRequest netRequest = new NetRequest(request, Object.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, null);
    }

    @Override
    public boolean handleIntent(Bundle savedInstanceState) {
        boolean result = checkOffer(savedInstanceState);
        if (!result) {
            ToastUtil.showToast("商品数据异常");
            Log.e("onCreate", "offerId 缺失");
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_detail_offer_layout;
    }


    /**
     * Private bus shared only with the loading layout's assemble feature. The state hooks below
     * post LOADING, NO_DATA, NO_NET and DISMISS onto it, and RETRY comes back to
     * onEvent(CommonAssembleEvent).
     */
    private EventBus mBus = new EventBus();

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        mBus.register(this);
        CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (commonAssembleFeature != null) {
            commonAssembleFeature.setEventBus(mBus);
        }
        mLastLogin = getCurrentUserId();
        mFloatContainer = (ViewGroup) findViewById(R.id.float_container);
    }

    private ViewGroup mFloatContainer;

    @Subscribe
    public void onEvent(final DXFloatEvent event) {
        if (event == null || event.getView() == null) {
            return;
        }

        // The main pager posts its float views under the business key of the data it renders;
        // float views from other offer pages on the shared default bus are ignored.
        if (offerDetailData == null || !offerDetailData.getBusinessKey().equals(event.getBusinessKey())) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) event.getView();
        if (viewGroup.getChildCount() == 0) {
            return;
        }

        // Children are copied out before being moved. Reading by index while removing would shift
        // positions: with three children, removing index 0 and then reading index 1 would fetch
        // the original third child and skip the second.
        List<View> childViews = new ArrayList<>(viewGroup.getChildCount());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            childViews.add(viewGroup.getChildAt(i));
        }

        for (View view : childViews) {
            viewGroup.removeView(view);
            mFloatContainer.addView(view);
        }

        childViews.clear();
        mFloatContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the page should close. That happens when there is no data, when the filter
     * asks for a "link" with a non-empty URL (which is navigated to), or when it asks for a
     * "filter" (which opens the error screen). It returns false for a null model or any other
     * operation type.
     */
    private boolean filterResult() {
        if (offerDetailData == null) {
            return true;
        }
        OfferFilterTypeModel model = offerDetailData.getFilterModel();

        if (model != null) {
            if ("link".equals(model.getOpeType()) && !TextUtils.isEmpty(model.getLinkUrl())) {
                Nav.from(null).to(Uri.parse(model.getLinkUrl()));
                return true;
            } else if ("filter".equals(model.getOpeType())) {
                startErrorActivity(model);
                return true;
            }
        }
        return false;
    }

    @Override
    public MtopApi getMtopApi() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = MTOP_API_URL;
        mtopApi.responseClass = DXOfferDetailResponse.class;
        mtopApi.put("offerId", mOfferId);
        if (!TextUtils.isEmpty(mScene)) {
            mtopApi.put("bizScene", mScene);
        }

        // Builds urlParam as a query-like string. With sk "a" and busisrc "b" it becomes
        // "sk=a&busisrc=b"; with neither it is the empty string, which is still sent.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mSk)) {
            builder.append("sk=").append(mSk);
        }
        if (!TextUtils.isEmpty(mBusiSrc)) {
            builder.append(builder.length() > 0 ? "&" : "").append("busisrc=").append(mBusiSrc);
        }
        // urlParam is always put, even when both parts are empty.
        mtopApi.put("urlParam", builder.toString());

        if (!TextUtils.isEmpty(mSceneFrom)) {
            mtopApi.put("sceneFrom", mSceneFrom);
        }

        mtopApi.put("isGray", Global.isGray());
        return mtopApi;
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
        Log.a("OfferDataFetch_onUIDataArrive", "data is not valid, offerId = " + mOfferId);
    }

    @Override
    public void showNoNet() {
        super.showNoNet();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onFaile(String error, String msg) {
        super.onFaile(error, msg);
        Log.a("OfferDataFetch_onUIDataArrive", "data is not valid, offerId = " + mOfferId + "msg:" + msg);
    }

    @Override
    public void showError(String code, String msg) {
        // Errors are shown on the loading layout with the same NO_DATA state as an empty result.
        super.showError(code, msg);
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    public DXOfferDetailData getOfferDetailData() {
        return offerDetailData;
    }

    @Override
    public void onUIDataArrive(DXOfferDetailData data, MtopResponse mtopResponse) {
        super.onUIDataArrive(data, mtopResponse);

        // The response is asynchronous and may land after the activity has started finishing, so
        // it is ignored then.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (data == null) {
            showNoData();
            return;
        }

        offerDetailData = data;
        if (filterResult()) {
            finish();
            return;
        }

        // A scene list with two or more entries marks the offer as having scenes; a single scene
        // does not.
        if (offerDetailData.getTempModel() != null
                && offerDetailData.getTempModel().getOfferSceneModel() != null
                && offerDetailData.getTempModel().getOfferSceneModel().getSceneList() != null
                && offerDetailData.getTempModel().getOfferSceneModel().getSceneList().size() > 1) {
            mHasScene = true;
        }

        // The title animation takes the tab component's data once the main pager has rendered.
        DXMainPager mainPager = getMainPager();
        if (mainPager != null) {
            mainPager.setPageViewRenderListener(new DXMainPager.PageViewRenderListener() {
                @Override
                public void onPageViewRenderFinish(TabComponent tabComponent, boolean hasTabComponent) {
                    mTitleAnimProcessor.setData(hasTabComponent ? tabComponent.getData() : null, hasTabComponent);
                }
            });
        }

        DXTopBarModel topBarModel = data.getTopBarModel();
        // Without a top bar model or nav list the method stops here, so pagers, menus and the
        // bottom bar are not set up and the view pager stays hidden.
        if (topBarModel == null) {
            return;
        }
        List<DXTopBarModel.TopNavItem> navs = topBarModel.getTopNavItems();
        if (navs == null) {
            return;
        }
        // Tabs unknown to the manager become new pagers. The adapter is told only when some were
        // added.
        boolean ischange = checkTabNav(navs);
        if (ischange) {
            mBasePagerAdapter.notifyDataSetChanged();
        }
        mTabLayout.setupWithViewPager(mAllViewPager);


        // The tab listener resolves a clicked position against this nav list, so positions must
        // line up with pager order.
        mTabChangeListener.setData(navs);
        mTabLayout.setTabClickListener(mTabChangeListener);
        setData(data);
        // Opens the pager named by the "tab" extra, or the first pager.
        showPage(getCurrentPagerIndex());
        mAllViewPager.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.INVISIBLE);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);
        // Measures the first tab after layout and gives the position to the main pager.
        getTabViewPosition();

        //直播 半屏弹窗
        if (AliMemberHelper.getService().isLogin() && !reload && !isFromLiving()) {
            LivePopUpAsyncTask task = new LivePopUpAsyncTask(this);
            String[] params = new String[1];
            params[0] = mOfferId;
            task.execute(params);
        }
    }

    /**
     * Looks at the second-to-last tracked activity and compares its simple class name with
     * "LiveVideoActivity". With fewer than two tracked activities it returns true, which
     * suppresses the pop. A cleared or null weak reference returns false.
     */
    private boolean isFromLiving() {
        boolean isFromLivingVideo = false;
        List<WeakReference<Activity>> activityReference = ActivityLifecycleManager.getActivityReference();
        if (null == activityReference || activityReference.size() < 2) {
            isFromLivingVideo = true;
        } else {
            WeakReference<Activity> activityWeakReference = activityReference.get(activityReference.size() - 2);
            if (null == activityWeakReference) return false;
            Activity activity = activityWeakReference.get();
            if (null == activity) return false;
            Log.d("OfferDetailAty", "last activity is:" + activity.getClass().getSimpleName());
            isFromLivingVideo = "LiveVideoActivity".equals(activity.getClass().getSimpleName());
        }
        return isFromLivingVideo;
    }

    /**
     * @return true if navigation changed.
     */
    private boolean checkTabNav(List<DXTopBarModel.TopNavItem> nav) {
        boolean ischange = false;
        if (nav != null && nav.size() > 0) {
            for (int i = 0; i < nav.size(); i++) {
                String key = nav.get(i).tabKey;
                String name = nav.get(i).tabName;
                if (mPagerManager.hasPager(key)) {
                    if (mPagerManager.getPager(key) != null) {
                        mPagerManager.getPager(key).setTitle(name);
                    }
                } else {
                    mPagerManager.addPager(DXPagerCreator.createPager(this, nav.get(i)));
                    ischange = true;
                }
            }
        }
        return ischange;
    }

    /**
     * Registers a one-shot layout listener on the tab layout. It removes itself before doing any
     * work, so it runs on the next layout pass only. It then passes the first tab's text rectangle
     * and a scroll source listener to the pager keyed "product".
     */
    private void getTabViewPosition() {
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Below API 16 only the older removal method exists.
                        if (Build.VERSION.SDK_INT < 16) {
                            mTabLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            mTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this);
                        }
                        TabView tabView = mTabLayout.getTabViewByIndex(0);
                        // With no tabs yet laid out, nothing is passed to the main pager.
                        if (tabView == null) {
                            return;
                        }

                        RectF rectF = UIUtil.getViewPositionOnWindow(mActivity, tabView.getmTextView());
                        Pager pager = mPagerManager.getPager("product");
                        if (pager instanceof DXMainPager) {
                            ((DXMainPager) pager).setTabPosition(rectF);
                            ((DXMainPager) pager).setScrollSourceListener(mTitleAnimProcessor.getScrollComponentSourceListener());
                        }


                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    private long getDelayTime() {
        if (CoverView.BITMAP != null && CoverView.Original_RECT != null) {
            return 200;
        }
        return 0;
    }


    private ODTabPopWin mTabPopWin;


    /**
     * Maps a missing user id to an empty string so the equals check in onResume never sees null.
     */
    private String getCurrentUserId() {
        String currentId = LoginStorage.getInstance().getUserId();
        if (currentId == null) {
            currentId = "";
        }
        return currentId;
    }

    @Override
    public void onResume() {
        super.onResume();

        String currentUserId = getCurrentUserId();
        if (!mLastLogin.equals(currentUserId)) {
            mLastLogin = currentUserId;
            reload();
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DataTrack.getInstance().updatePageProperty(mActivity, "detail_version", "detail_v7");
            }
        });

        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return OfferDetailActivityDX.this;
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> logs = new ArrayList<>();
                if (!TextUtils.isEmpty(mOfferId)) {
                    logs.add(new IMonitor.OutputItem("OfferId", mOfferId));
                } else {
                    logs.add(new IMonitor.OutputItem("OfferId", "is null"));
                }
                return logs;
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
                return OfferDetailActivityDX.this;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataTrack.getInstance().updatePageProperty(this, "url", mUrl);
        DataTrack.getInstance().updatePageProperty(this, "offerId", mOfferId);
    }

    /**
     * Pushes the same data object to every current pager in list order. Menus are set up only with
     * a top bar model, and the bottom bar only with a bottom bar model.
     */
    private void setData(DXOfferDetailData data) {
        this.offerDetailData = data;
        List<Pager> pagers = mPagerManager.getPagerList();
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).setData(data);
        }
        setupPopTablayout(data);
        if (data.getTopBarModel() != null) {
            setupMenus(data);
        }
        if (data.getBottomBarModel() != null) {
            setupBottomBar(data);
        }
    }


    /**
     * Recomputes hasPop, which showPopWin checks. It runs only on the main thread; on any other
     * thread it returns with hasPop false. An empty or missing scene list dismisses the pop
     * window, and a non-empty one sets hasPop to true.
     */
    private void setupPopTablayout(DXOfferDetailData offerDetailData) {
        hasPop = false;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if ((offerDetailData != null && offerDetailData.getTempModel() != null
                && null != offerDetailData.getTempModel().getOfferSceneModel())) {
            OfferSceneModel sceneModel = offerDetailData.getTempModel().getOfferSceneModel();
            if ((sceneModel.getSceneList() == null || 0 == sceneModel.getSceneList().size())) {
                dismissPopWin();
                return;
            }
            hasPop = true;
            int selectIndex = sceneModel.getDefaultSelectedIndex();
            List<SimpleTabView.TabModel> models = new ArrayList<>();
            for (SceneItemModel item : sceneModel.getSceneList()) {
                SimpleTabView.TabModel model = new SimpleTabView.TabModel();
                model.setKey(item.getSceneKey());
                model.setLabel(item.getSceneName());
                models.add(model);
            }
        }
    }

    private void dismissPopWin() {
        if (mTabPopWin != null) {
            mTabPopWin.dismissWin();
        }
    }

    private FrameLayout mBottomBarContainer;


    private BottomBar mBottomBar;

    /**
     * Replaces any previous bottom bar with a new one built from the data. The new bar is 60 dp
     * high, full width and centred in its container.
     */
    private void setupBottomBar(DXOfferDetailData data) {
        mBottomBar = BottomBarManager.createBottomBar(this, data);
        mBottomBarContainer.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(60));
        lp.gravity = Gravity.CENTER;
        mBottomBar.setLayoutParams(lp);
        mBottomBarContainer.addView(mBottomBar);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    private void setupMenus(DXOfferDetailData data) {
        // Without an offer id, both title bar menus are left unset.
        if (TextUtils.isEmpty(mOfferId)) {
            return;
        }
        mAlibabaTitleBarView.setBarMoreMenu(MenuInfoUtil.createNormalMenuItems(this, data));
        mAlibabaTitleBarView.setBarMenu(new ArrayList<MenuInfo>(MenuInfoUtil.createChartMenu(this, data, null)));
    }

    private void startErrorActivity(OfferFilterTypeModel model) {
        Intent intent = new Intent(mActivity, OfferErrorActivity.class);
        intent.putExtra("EXTRA_FILTER_TYPE", model);
        mActivity.startActivity(intent);
    }

    /**
     * Returns the position of the first pager whose key equals the "tab" extra, or 0. Example:
     * with mTab "detail" and pagers product then detail, the result is 1.
     */
    private int getCurrentPagerIndex() {
        int index = 0;
        if (!TextUtils.isEmpty(mTab)) {
            int n = mPagerManager.getPageNum();
            for (int i = 0; i < n; i++) {
                Pager p = mPagerManager.getPager(i);
                if (p != null && !TextUtils.isEmpty(p.getKey()) && p.getKey().equals(mTab)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    /**
     * Destroys and clears all pagers and refreshes the adapter and tabs so the view pager shows
     * none. It then shows loading and refetches, and onUIDataArrive rebuilds the pagers from the
     * nav list.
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
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The offer id saved here is what checkOffer falls back to when the recreated intent lacks
        // it.
        outState.putString("offerId", mOfferId);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }


    private MyViewPagerOnTabSelectedListener mTabChangeListener;
    private TitleAnimProcessor mTitleAnimProcessor;
    private ODTabLayout mTabLayout;

    private View mFeedbackView;

    private View mBackView;

    @Override
    public void initView() {
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        mAllViewPager = (ViewPager) findViewById(R.id.left_right_viewpager);
        // Keeps up to two pages on each side of the current one alive in the view pager.
        mAllViewPager.setOffscreenPageLimit(2);
        mAllViewPager.setVisibility(View.INVISIBLE);
        mAlibabaTitleBarView = (AlibabaTitleBarView) this.findViewById(R.id.ww_title_bar);
        mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.detail_title_more_white);
        mAlibabaTitleBarView.setBackViewImageResource(R.drawable.detail_title_back_white);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);
        List<Pager> pagers = new ArrayList<Pager>();
        pagers.add(DXPagerCreator.createMainPager(this));
        pagers.add(DXPagerCreator.createDetailPager(this));
        DXPagerManager manager = new DXPagerManager(pagers);
        // Entering index 0 starts the title animation and shows the main pager's top tab bar.
        // Indexes 1 and 2 stop the animation.
        manager.setOnPagerShowListener(new DXPagerManager.OnPagerShowListener() {
            @Override
            public void onPagerShow(int index) {
                if (index == 0) {
                    //商品
                    UTLog.pageButtonClick("goods");
                    mTitleAnimProcessor.onEnterPage();
                    handleShowMainPager();
                } else if (index == 1) {
                    mTitleAnimProcessor.onLeavePage();
                } else if (index == 2) {
                    mTitleAnimProcessor.onLeavePage();
                }

            }
        });

        mTabLayout = (ODTabLayout) this.findViewById(R.id.tab_layout);
        mTabLayout.setRedDotOffX(6);
        mTabLayout.setTabGravity(1);
        createPager(manager);
        mTabChangeListener = new MyViewPagerOnTabSelectedListener(mTabLayout, mAllViewPager, null);


        mTitleAnimProcessor = new TitleAnimProcessor(mTabLayout);
        mBottomBarContainer = (FrameLayout) findViewById(R.id.bottom_bar_container);
        mBackView = findViewById(R.id.back_button);
        mBackView.setVisibility(View.INVISIBLE);
        // The back button, visible only off the product tab, animates back to the first pager.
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
                //入口反馈足迹
                Nav.from(null).to(Uri.parse("http://mytrace.example/home.html"));
                UTLog.pageButtonClick("OFFERDETAIL_FOOTPRINT");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(OfferDetailChangePagerEvent e) {
        if (e.getContext() == this) {
            mAllViewPager.setCurrentItem(e.getTarget(), false);
        }
    }

    @Subscribe
    public void onEventMainThread(DXOfferRefreshEvent e) {
        if (e.getOfferId() != null && e.getOfferId().equals(mOfferId)) {
            if (mCountRefreshTimes > 0) {//一次消息，一次加载
                return;
            }
            mCountRefreshTimes++;
            reload = true;
            if (mFloatContainer != null) {
                mFloatContainer.removeAllViews();
            }
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    /**
     * Nothing in this class resets it, so each activity instance reloads from a refresh event at
     * most once.
     */
    private int mCountRefreshTimes;//offerId维度，刷新次数，默认为0，需小于等于1
    /**
     * Marks that data has been reloaded, which stops the live pop from being requested again.
     * Nothing in this class clears it.
     */
    private boolean reload;

    @Subscribe
    public void onEventMainThread(DXOfferSceneChangeEvent e) {
        reload = true;
        if (mFloatContainer != null) {
            mFloatContainer.removeAllViews();
        }
        changeScene(e.getNextScene(), e.getCurScene());
    }

    /**
     * Stores the new and previous scene for getMtopApi, resets the title animation, then reloads.
     */
    private void changeScene(String scene, String sceneFrom) {
        this.mScene = scene;
        this.mSceneFrom = sceneFrom;
        if (mTitleAnimProcessor != null) {
            mTitleAnimProcessor.reset();
        }

        reload();
    }

    private void showPage(int index) {
        // Negative indexes are ignored. Otherwise the manager is told first, and the view pager is
        // moved only if it is not already there.
        if (index < 0 || index > mPagerManager.getPageNum()) {
            return;
        }
        mPagerManager.showPage(index);
        if (mAllViewPager.getCurrentItem() != index) {
            mAllViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroy() {
        destroyPager();
        super.onDestroy();
        if (mBottomBar != null) {
            mBottomBar.dismissPopupBanner();
        }
        mBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    private void destroyPager() {
        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }
    }

    @Override
    public void onBackPressed() {
        if (checkPopupViewShowing()) {
            return;
        }
        if (mPagerManager.getCurrentPager() != null) {
            mPagerManager.onBackPressed();
        }
        finish();
    }

    /**
     * @return true 拦截，不向下传递
     */
    private boolean checkPopupViewShowing() {
        // A shown PopUpView tags itself with its class; a visible one is closed instead.
        View popWin = getWindow().getDecorView().findViewWithTag(PopUpView.class);
        if (popWin instanceof PopUpView && popWin.getVisibility() == View.VISIBLE) {
            ((PopUpView) popWin).unShow();
            return true;
        }
        return false;
    }


    private LivePopView livePopView;
    private boolean hasPop = false;
    private AlibabaTitleBarView mAlibabaTitleBarView;

    @Override
    public void showPopUpView(LivePopModel livePopModel) {
        livePopView = new LivePopView(this, livePopModel, mOfferId);
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        viewGroup.addView(livePopView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        livePopView.init();
    }

    /**
     * After an add to cart: the recommendation pop of the offer shows in the recommend container.
     */
    public void showRecommend() {
        // Delegates to the recommend service, which renders into the recommend container using the
        // current detail data.
        ODServiceLocator.getInstance().getShowRecommendService()
                .execute(this, (ViewGroup) findViewById(R.id.recommend_container), offerDetailData);
    }

    /**
     * Whether the add-to-cart notice has been shown on this page (it shows once).
     */
    public boolean isHasSetNotice() {
        return hasSetNotice;
    }

    public void setHasSetNotice(boolean hasSetNotice) {
        this.hasSetNotice = hasSetNotice;
    }

    private boolean hasSetNotice;

    /**
     * Shows the scene pop only when setupPopTablayout found scenes and a pop window exists.
     */
    private void showPopWin(View view) {
        if (hasPop && mTabPopWin != null) {
            mTabPopWin.showWin(view);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shows a toast only when request code 4096 returns RESULT_OK.
        if (4096 == requestCode
                && resultCode == Activity.RESULT_OK) {
            ODToastUtil.showToast("备注成功，可以在收藏夹中查看");
        }
    }

    /**
     * Tab listener that maps a tab position to the nav item at the same index and switches the
     * back button, feedback button and float container visibility to match.
     */
    private class MyViewPagerOnTabSelectedListener extends ODTabLayout.TabClickListener {

        private DPLTabLayout mTabLayout;
        private List<DXTopBarModel.TopNavItem> mNavs;

        public MyViewPagerOnTabSelectedListener(DPLTabLayout tablayout, ViewPager viewPager, List<DXTopBarModel.TopNavItem> navs) {
            super(viewPager);
            this.mTabLayout = tablayout;
            this.mNavs = navs;
        }

        public void setData(List<DXTopBarModel.TopNavItem> navs) {
            this.mNavs = navs;
        }

        @Override
        public boolean interceptTabClick(View view) {
            return false;
        }

        @Override
        public void onTabSelected(Tab tab) {

            super.onTabSelected(tab);
            int index = tab.getPosition();
            // Positions past the end of the nav list change nothing.
            if (index < mNavs.size()) {
                DXTopBarModel.TopNavItem nav = mNavs.get(index);
                String key = nav.tabKey;
                // The product tab hides back and feedback and shows floats. Detail needs an
                // animator at index 1; any other key needs animators at both 1 and 2 before back
                // and feedback are shown and floats hidden.
                if ("product".equals(key)) {
                    mBackView.setVisibility(View.INVISIBLE);
                    mFeedbackView.setVisibility(View.INVISIBLE);
                    if (mFloatContainer != null) {
                        mFloatContainer.setVisibility(View.VISIBLE);
                    }
                } else if ("detail".equals(key)) {
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                        mFeedbackView.setVisibility(View.VISIBLE);
                        if (mFloatContainer != null) {
                            mFloatContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(2) != null && mPagerManager.getAnimatorList().get(1) != null) {
                        mBackView.setVisibility(View.VISIBLE);
                        mFeedbackView.setVisibility(View.VISIBLE);
                        if (mFloatContainer != null) {
                            mFloatContainer.setVisibility(View.GONE);
                        }
                    }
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


    /**
     * Any exception, including a missing main pager, is caught and printed, and back and feedback
     * then keep their current visibility.
     */
    private void handleShowMainPager() {
        try {
            DXMainPager pager = getMainPager();
            pager.handleShowTopTabBar();
            mBackView.setVisibility(View.INVISIBLE);
            mFeedbackView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first pager only when it is a DXMainPager, and null otherwise or when there are
     * no pagers.
     */
    private DXMainPager getMainPager() {
        DXMainPager pager = null;
        if (mPagerManager != null && mPagerManager.getPagerList() != null && mPagerManager.getPagerList().size() != 0) {
            Pager p = mPagerManager.getPagerList().get(0);
            if (p instanceof DXMainPager) {
                pager = (DXMainPager) p;
            }
        }
        return pager;
    }


    private BaseDXPagerAdapter mBasePagerAdapter;
    private DXPagerManager mPagerManager;

    /**
     * Destroys the previous manager's pagers, then binds a new adapter, page change listener and
     * tab layout to the given manager. The tab layout stays invisible.
     */
    private void createPager(DXPagerManager pagerManager) {
        if (mPagerManager != null) {
            mPagerManager.destroyPager();
        }
        mPagerManager = pagerManager;
        mBasePagerAdapter = new BaseDXPagerAdapter(mPagerManager);
        mAllViewPager.setAdapter(mBasePagerAdapter);
        mAllViewPager.setOnPageChangeListener(new MyOnPageChangeListener(mPagerManager));
        mTabLayout.setupWithViewPager(mAllViewPager);
        mTabLayout.setVisibility(View.INVISIBLE);
    }
}
