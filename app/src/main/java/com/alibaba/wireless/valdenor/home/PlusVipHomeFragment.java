/*
 * Hosts the member home screen: a tab bar over a ViewPager of child pages, a search marquee,
 * share, rule and back buttons, and a background image. onCreate reads linkUrl, its scene
 * parameter and isCHome from the arguments. onCreateView then runs initData, which builds the tab
 * data and the default share bean, and after it initView, which binds the views, builds the pager
 * adapter from that tab data and fires two asynchronous requests. The search-word reply is parsed
 * on a worker thread and posted to the main thread to fill the marquee. The banner-list reply goes
 * through BannerDataListener, while initRootConfigure shows the ceiling or the full background
 * depending on mCeiling.
 */
package com.alibaba.wireless.valdenor.home;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.d1_2;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.valdenor.data.PlusShareBean;
import com.alibaba.wireless.valdenor.data.PlusVipAtmosphereConfig;
import com.alibaba.wireless.valdenor.data.PlusVipTabData;
import com.alibaba.wireless.valdenor.view.MemberBannerComponent;
import com.alibaba.wireless.valdenor.view.PlusVipSearchMarquee;
import com.alibaba.wireless.valdenor.view.PlusVipTabLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import logging.TaskExecutor2;
import valdenor.registry.ValdeNorRegistrar;
import valdenor.registry.PlusShareHelper;
import service.ServiceLocator;

import java.util.HashMap;

import color.ColorParser;
import com.alibaba.wireless.valdenor.view.filter.FilterComponent;

public class PlusVipHomeFragment extends BaseNativeFragment implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Built in initView and null until then, so onHiddenChanged, getCurPageSpm and
     * getPrefixPageName check it before asking for the current child page.
     */
    private MemberTabPagerAdapter adapter;
    private ImageView bannerBackground;
    private FrameLayout mBackArea;
    private FrameLayout mBottomContainer;
    /**
     * Chooses in initRootConfigure between the ceiling image at wrap-content height and the full
     * background at 812dp; only setDxConfigureInfo sets it.
     */
    private boolean mCeiling;
    public PlusShareBean mPlusShareBean;
    /**
     * Created by initData and read by initView, initTabLayout and getSelectedTabIndex; it has to
     * exist before initView, which dereferences its tabs.
     */
    public PlusVipTabData mPlusVipTabData;
    private View mRoot;
    ImageView mRuleView;
    private ImageView mSearchView;
    ImageView mShareView;
    /**
     * Replaced each time an atmosphere is applied, and the views are restyled from it right after.
     */
    PlusVipAtmosphereConfig plusVipAtmosphereConfig;
    PlusVipSearchMarquee searchMarquee;
    PlusVipTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * onCreate sets this to true when the isCHome argument is any non-empty string. It selects the
     * home tab data, hides the top container, turns on the adapter's skip-track flag and makes
     * "home" the default scene for the atmosphere request.
     */
    public boolean isCHome = false;

    static {
        // Registers factories under two component keys once, at class load; each get call returns
        // a new MemberBannerComponent or FilterComponent built on the application context.
        ComponentRegister.register("member_shop_banner", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.proxy.Supplier
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new MemberBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("member_shop_filter", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.proxy.Supplier
            public RocUIComponent get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new FilterComponent(AppUtil.getApplication());
            }
        });
    }

    /**
     * Compared with tab ids by getSelectedTabIndex to pick the start tab; onCreate fills it from
     * linkUrl or a default page URL.
     */
    public String urlFromIntent;

    /**
     * The scene query parameter of linkUrl, or null; passed to the PlusVipTabData factories and
     * sent with the banner-list request.
     */
    private String scene;
    /**
     * Defaults that stay until replaced: setDxConfigureInfo can replace the search URL and
     * background color, and AtmosphereApplyTask the two image URLs.
     */
    private String mSearchUrl = "http://search.shop.example/input/index.htm?searchScene=yanxuanplus";
    String mBackgroundUrl = "https://cdn.shop.example/imgextra/i4/O1CN016qHAJK1UA3g1MgRcZ_!!6000000002476-0-tps-1500-1600.jpg";
    String mCellingBackgroundUrl = "https://cdn.shop.example/imgextra/i4/O1CN01oo48ey1xs8eg6MwuY_!!6000000006498-0-tps-1500-352.jpg";
    private String mDefaultRule = "https://mind.shop.example/default/default/knpce2HzYR/index.html?wh_pha=true&wh_pid=3080535";
    private String mBgColor = "#F7F5F0";

    /**
     * Creates the fragment with no arguments, so onCreate falls back to the default page URL,
     * scene stays null and isCHome stays false.
     */
    public static Fragment newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new PlusVipHomeFragment();
    }

    public void setShareContent(PlusShareBean plusShareBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, plusShareBean});
            return;
        }
        // A null bean is ignored, which keeps the previous one; that starts as
        // PlusShareBean.getDefaultBean from initData.
        if (plusShareBean != null) {
            this.mPlusShareBean = plusShareBean;
        }
    }

    public FrameLayout getBottomContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (FrameLayout) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return this.mBottomContainer;
    }

    public void initView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, view});
            return;
        }
        View findViewById = view.findViewById(R.id.top_container);
        // In C home the top container is hidden, but its margin below is still set.
        if (this.isCHome) {
            findViewById.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById.getLayoutParams();
        // Pushes the top bar down by the status bar height. The cast assumes the container sits in
        // a FrameLayout and throws ClassCastException otherwise.
        layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
        findViewById.setLayoutParams(layoutParams);
        this.tabLayout = (PlusVipTabLayout) view.findViewById(R.id.plus_tab_layout);
        this.mBottomContainer = (FrameLayout) view.findViewById(R.id.bottom_container);
        this.viewPager = (ViewPager) view.findViewById(R.id.plus_pager);
        this.mSearchView = (ImageView) view.findViewById(R.id.plus_search_area);
        this.mShareView = (ImageView) view.findViewById(R.id.plus_share);
        this.mRuleView = (ImageView) view.findViewById(R.id.plus_rule);
        this.mBackArea = (FrameLayout) view.findViewById(R.id.back_area);
        this.bannerBackground = (ImageView) view.findViewById(R.id.bg_image);
        this.searchMarquee = (PlusVipSearchMarquee) view.findViewById(R.id.plus_vip_search_marquee);
        ViewPager viewPager = this.viewPager;
        // Listeners, the adapter and both requests are set up only if the pager and the tab layout
        // were both found; otherwise the screen stays inert.
        if (viewPager != null && this.tabLayout != null) {
            this.mSearchView.setOnClickListener(this);
            this.mShareView.setOnClickListener(this);
            this.mBackArea.setOnClickListener(this);
            this.mRuleView.setOnClickListener(this);
            initTabLayout(view);
            // The adapter takes its tabs and bar height from mPlusVipTabData, so a null tab data
            // would throw here.
            this.adapter = new MemberTabPagerAdapter(getChildFragmentManager());
            this.adapter.setTabDOList(this.mPlusVipTabData.tabs);
            this.adapter.setTabHeight(this.mPlusVipTabData.tabBarHeight);
            this.adapter.setSkipTrack(this.isCHome);
            // A NullPointerException from this step is printed and shows a network-error toast,
            // and setup carries on.
            try {
                // preset the pager's current item before the adapter is attached
                AliReflect.fieldSet(ViewPager.class, this.viewPager, "mCurItem", Integer.valueOf(getSelectedTabIndex(this.mPlusVipTabData)));
            } catch (NullPointerException e) {
                e.printStackTrace();
                ToastUtils.showToastSafe(0, "网络错误, 请检查网络", false);
            }
            // The adapter is attached only if the pager has none, so running initView again on the
            // same pager keeps the first adapter.
            if (this.viewPager.getAdapter() == null) {
                this.viewPager.setAdapter(this.adapter);
            }
            // Keeps up to two pages on each side of the current one alive, so switching to a
            // neighbor does not recreate it.
            this.viewPager.setOffscreenPageLimit(2);
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.viewPager.setCurrentItem(getSelectedTabIndex(this.mPlusVipTabData));
            // Both requests are asynchronous, so their results arrive after initView has returned
            // and the pager is in place.
            dealArgs();
            doGetSearchWord();
            doGetAtmosphere();
        }
    }

    private void dealArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        Bundle arguments = getArguments();
        // Only a showBack argument of true changes anything: the back area appears and the tab
        // bar's left margin becomes 0dp. If the tab bar is not inside a RelativeLayout, the margin
        // is left as it is.
        if (arguments != null && arguments.getBoolean("showBack")) {
            this.mBackArea.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.tabLayout.getLayoutParams();
            if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
            layoutParams2.leftMargin = DensityUtil2.dp2px(0.0f);
            this.tabLayout.setLayoutParams(layoutParams2);
        }
    }

    private void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // isCHome must already be set here; onCreate sets it before onCreateView calls this
        // method.
        if (this.isCHome) {
            this.mPlusVipTabData = PlusVipTabData.createPlusVipHomeInstance(this.scene);
        } else {
            this.mPlusVipTabData = PlusVipTabData.createPlusVipDefaultInstance(this.scene);
        }
        this.mPlusShareBean = PlusShareBean.getDefaultBean();
        ValdeNorRegistrar.initPlugins();
    }

    private void initTabLayout(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, view});
            return;
        }
        DPLTabLayout dPLTabLayout = this.tabLayout;
        if (dPLTabLayout != null) {
            PlusVipTabData plusVipTabData = this.mPlusVipTabData;
            if (plusVipTabData != null) {
                // With showIndicator false, the height is zeroed on the shared tab data itself, so
                // later readers also see 0; for example, indicatorHeight 3 with showIndicator
                // false gives a 0px indicator.
                if (!plusVipTabData.showIndicator) {
                    this.mPlusVipTabData.indicatorHeight = 0;
                }
                dPLTabLayout.setSelectedTabIndicatorHeight(DensityUtil2.dp2px(this.mPlusVipTabData.indicatorHeight));
                this.tabLayout.setTabLayoutHeight(DensityUtil2.dp2px(this.mPlusVipTabData.tabBarHeight));
                PlusVipTabData plusVipTabData2 = this.mPlusVipTabData;
                // Tab colors come from the start tab's TabDO. getSelectedTabIndex falls back to 0,
                // so an empty tab list makes get(0) throw.
                PlusVipTabData.TabDO tabDO = this.mPlusVipTabData.tabs.get(getSelectedTabIndex(plusVipTabData2));
                this.tabLayout.setTabTextColors(Color.parseColor(tabDO.titleColor), Color.parseColor(tabDO.selectedTitleColor));
                this.tabLayout.setTabGravity(1);
                this.tabLayout.setTabMode(1);
            }
        }
    }

    private void doGetSearchWord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // Asks for search words with no parameters; the reply is parsed on a TaskExecutor2 worker,
        // and only the view update goes to the main thread.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.member.vipcard.offer.searchword";
        mtopApi.VERSION = "1.0";
        ServiceLocator.get(NetService.class).asynConnect(d1_2.b(mtopApi, POJOResponse.class, true), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.net.NetDataListener
            public void onProgress(String str, int i, int i2) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, str, i, i2});
                }
            }

            @Override // com.alibaba.wireless.net.NetDataListener
            public void onDataArrive(final NetResult netResult) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                TaskExecutor2.getInstance().execute(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // java.lang.Runnable
                    public void run() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "1")) {
                            surgeon2.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        NetResult netResult2 = netResult;
                        // Gives up silently unless the transport succeeded, the API reported
                        // success, the payload exists and its searchData is a non-empty JSONArray;
                        // the marquee then keeps what it had.
                        if (netResult2 != null && netResult2.isSuccess() && netResult.isApiSuccess()) {
                            final POJOResponse pOJOResponse = (POJOResponse) netResult.getData();
                            if (pOJOResponse != null) {
                                JSONObject jSONObject = pOJOResponse.getData();
                                if (jSONObject != null && (jSONObject.get("searchData") instanceof JSONArray)) {
                                    final JSONArray jSONArray = jSONObject.getJSONArray("searchData");
                                    if (jSONArray == null || jSONArray.isEmpty()) {
                                        return;
                                    }
                                    Handler_.getMainHandler().post(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override // java.lang.Runnable
                                        public void run() {
                                            ISurgeon surgeon3 = $surgeonFlag;
                                            if (InstrumentAPI.support(surgeon3, "1")) {
                                                surgeon3.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            // Posted to the main handler because it changes the
                                            // marquee view.
                                            PlusVipHomeFragment.this.searchMarquee.setData(jSONArray);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private String getSceneFromUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, str});
        }
        // Returns the scene query parameter, so a URL ending in ?scene=abc gives "abc", or null
        // when there is none; any exception while parsing is logged and also gives null.
        try {
            return Uri.parse(str).getQueryParameter("scene");
        } catch (Exception e) {
            Log.e("getSceneFromUrl", e.toString());
            return null;
        }
    }

    private void doGetAtmosphere() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.member.vipcard.valdenor.bannerlist";
        mtopApi.VERSION = "1.0";
        // A scene taken from linkUrl wins; without one, C home sends "home", and otherwise no
        // scene is sent.
        if (!TextUtils.isEmpty(this.scene)) {
            mtopApi.put("scene", this.scene);
        } else if (this.isCHome) {
            mtopApi.put("scene", "home");
        }
        // The reply goes to BannerDataListener, which hands it to a BannerParseTask on the
        // TaskExecutor2 pool.
        ServiceLocator.get(NetService.class).asynConnect(d1_2.b(mtopApi, POJOResponse.class, true), new BannerDataListener(this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, z});
            return;
        }
        super.onHiddenChanged(z);
        // Passes the new hidden state on to the page shown in the pager, if the adapter exists and
        // has a current page.
        MemberTabPagerAdapter memberTabPagerAdapter = this.adapter;
        if (memberTabPagerAdapter != null && memberTabPagerAdapter.getCurrentFragment() != null) {
            this.adapter.getCurrentFragment().onHiddenChanged(z);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // A missing or empty linkUrl falls back to the default page URL and leaves scene null;
        // otherwise the link becomes urlFromIntent and its scene parameter is extracted.
        if (arguments == null || arguments.getString("linkUrl") == null || TextUtils.isEmpty(arguments.getString("linkUrl"))) {
            this.urlFromIntent = "http://valdenor.shop.example/page/index.html";
        } else {
            String string = arguments.getString("linkUrl");
            this.urlFromIntent = string;
            this.scene = getSceneFromUrl(string);
        }
        if (arguments == null || arguments.getString("isCHome") == null || TextUtils.isEmpty(arguments.getString("isCHome"))) {
            this.urlFromIntent = "http://valdenor.shop.example/page/index.html";
        } else {
            this.isCHome = true;
        }
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // Inflated without a parent and colored from mBgColor. initData runs before initView
        // because initView reads the tab data that initData builds.
        View inflate = layoutInflater.inflate(R.layout.plus_vip_home_fragment, (ViewGroup) null);
        this.mRoot = inflate;
        inflate.setBackgroundColor(ColorParser.parseColor(this.mBgColor));
        initData();
        initView(this.mRoot);
        return this.mRoot;
    }

    public void setDxConfigureInfo(String info, String searchUrl, String bgColor, boolean ceiling) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, info, searchUrl, bgColor, ceiling});
            return;
        }
        // mBgColor is read only when onCreateView colors the root, so a new color shows on the
        // next view creation. The ceiling flag and search URL take effect right away, and an empty
        // searchUrl keeps the old one.
        this.mBgColor = bgColor;
        this.mCeiling = ceiling;
        if (!TextUtils.isEmpty(searchUrl)) {
            this.mSearchUrl = searchUrl;
        }
        // Posting lets this method be called from any thread, since initRootConfigure changes the
        // background view.
        Handler_.getMainHandler().post(() -> initRootConfigure());
    }

    public String getCurPageSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        MemberTabPagerAdapter memberTabPagerAdapter = this.adapter;
        // Gives null unless the pager's current page is a CybertronFragment, whose page spm is
        // returned.
        if (memberTabPagerAdapter != null && memberTabPagerAdapter.getCurrentFragment() != null && (this.adapter.getCurrentFragment() instanceof CybertronFragment)) {
            return ((CybertronFragment) this.adapter.getCurrentFragment()).getPageSpm();
        }
        return null;
    }

    @Override // com.alibaba.wireless.container.ut.BaseNativeFragment
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "PlusVipFragment";
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        super.onDestroyView();
        PlusVipSearchMarquee plusVipSearchMarquee = this.searchMarquee;
        // The marquee is null if initView never bound it; otherwise it is told to shut down its
        // timer as the view goes away.
        if (plusVipSearchMarquee != null) {
            plusVipSearchMarquee.onTimerDestroy();
        }
    }

    public void toRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        // Refreshes only the atmosphere; the tab data and search words are not reloaded.
        doGetAtmosphere();
    }

    @Override // com.alibaba.wireless.container.ut.BaseNativeFragment
    public boolean needBaseUt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return false;
    }

    private int getSelectedTabIndex(PlusVipTabData plusVipTabData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Integer) surgeon.surgeon$dispatch("16", new Object[]{this, plusVipTabData})).intValue();
        }
        // With a non-empty urlFromIntent, the first tab whose tabId equals it exactly wins; for
        // tab ids a, b and c and urlFromIntent b, the result is 1. With an empty urlFromIntent,
        // the first tab marked selected wins. No match, or null data, gives 0.
        if (plusVipTabData == null || plusVipTabData.tabs == null) {
            return 0;
        }
        String str = this.urlFromIntent;
        // The loop reads the field, not the argument; every caller passes mPlusVipTabData, so they
        // are the same object.
        for (int i = 0; i < this.mPlusVipTabData.tabs.size(); i++) {
            PlusVipTabData.TabDO tabDO = this.mPlusVipTabData.tabs.get(i);
            if (!TextUtils.isEmpty(str)) {
                if (TextUtils.equals(tabDO.tabId, str)) {
                    return i;
                }
            } else if (tabDO.selected) {
                return i;
            }
        }
        return 0;
    }

    final void initRootConfigure() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        try {
            // In ceiling mode, mCellingBackgroundUrl is bound and the image sets its own height;
            // otherwise mBackgroundUrl is bound at a fixed 812dp. Any exception, such as a null
            // image view before initView, is only printed.
            ServiceLocator.get(ImageService.class).bindImage(this.bannerBackground, this.mCeiling ? this.mCellingBackgroundUrl : this.mBackgroundUrl);
            FrameLayout.LayoutParams layoutParams = this.mCeiling ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(812.0f));
            this.bannerBackground.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackClick(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, str});
            return;
        }
        // The event is filed under getPageName, PlusVipFragment unless the hook overrides it, with
        // parameters built from the flag and plusTab2 pair.
        HashMap params = android.taobao.zenlarex.extra.uc.e.a("flag", "plusTab2");
        DataTrack.getInstance().customEvent(getPageName(), str, params);
    }

    public String getPrefixPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (String) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        MemberTabPagerAdapter memberTabPagerAdapter = this.adapter;
        // Gives "Page_" plus the current page's name, so a page named Detail gives Page_Detail. It
        // gives an empty string when there is no adapter or the page is not a
        // CyberDataTrackFragment.
        if (memberTabPagerAdapter != null) {
            Fragment currentFragment = memberTabPagerAdapter.getCurrentFragment();
            if (currentFragment instanceof CyberDataTrackFragment) {
                return "Page_" + ((CyberDataTrackFragment) currentFragment).getPageName();
            }
        }
        return "";
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, view});
            return;
        }
        // The checks are independent ifs on the view id. Search tracks after navigating to
        // mSearchUrl, while share and rule track before acting.
        if (R.id.plus_search_area == view.getId()) {
            Navn.from(getContext()).to(Uri.parse(this.mSearchUrl));
            trackClick("valdenor_search_click");
        }
        if (R.id.plus_share == view.getId()) {
            trackClick("valdenor_share_click");
            PlusShareHelper.share(this.mPlusShareBean);
        }
        if (R.id.back_area == view.getId()) {
            Activity activity = getActivity();
            // Finishes the host only while it is still live, so a tap during finishing does
            // nothing.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        }
        if (R.id.plus_rule == view.getId()) {
            trackClick("memebershop_rule_click");
            Navn.from(getContext()).to(Uri.parse(this.mDefaultRule));
        }
    }
}
