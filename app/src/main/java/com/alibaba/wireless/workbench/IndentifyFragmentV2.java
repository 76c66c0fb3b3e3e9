/*
 * Buyer or seller workbench page shown as a fragment on a Cybertron list container. newInstance
 * packs the page URL, scene and role into arguments; onCreate resolves mRole and registers on
 * EventBus; onCreateView binds the header views and the ad; createCtInstance and onViewCreated
 * build the page instance, read the identity from layout extra info and size the header to the
 * status bar. Scroll listeners track mDy for a back-to-top button, swap page tracking to the feed
 * tab and fade the profile header. Message-sync configs found on components become ExtraInfoTask
 * subscriptions kept in viewModelList and released in onDestroy, and EventBus events drive login
 * refreshes and the profile header.
 */
package com.alibaba.wireless.workbench;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.container.msgsync.SyncRegistration;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.homeRecommendInsertCard.GuessInsertCardHelper;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;
import com.alibaba.wireless.workbench.component2021.user.UserProfileV11Model;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import com.alibaba.wireless.melvitro.entry.EntryFloatHelper;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.utils.MoveUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.value.NamedValue;
import app.workbench2.WorkbenchConfig;
import app.decoration.StaggeredItemDecoration;
import events.SuccessEvent;
import app.event2.TextWrapper;
import app.event2.TitleSubtitle;
import guard.FirstInGuard;
import app.util.core.UrlChecker;
import app.list.PagingListComponent;
import loginstate.LoginStateChecker;
import workbench.roc.WorkbenchPageComponent;
import sync.RefreshHelper;
import sync.RefreshSource;
import sync.SyncRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import logging.AppLog;
import logging.GlobalFlags;

public class IndentifyFragmentV2 extends CyberDataTrackFragment implements MultiLoginListener, IWorkbenchFragment, View.OnClickListener, GuessInsertCardHelper.CallBack {
    /**
     * newInstance stores BUYER_URL or SELLER_URL as the ORIGINAL_URL argument and SELLER_PAGE_URL
     * as the seller's page URL.
     */
    public static final String BUYER_URL = "http://me.m.market.example/index.htm?identity=buyer";
    public static final String SELLER_PAGE_URL = "https://cybert.m.market.example/rucfetzq/index.html?sceneName=chimera_5431";
    public static final String SELLER_URL = "http://me.m.market.example/index.htm?identity=seller";

    private AliPublicAd ad;
    private Activity mActivity;

    private boolean hasNotched = false;

    /**
     * Set in onCreateView when the stored default role is not "seller"; it gates the back-to-top
     * button, the profile header, the Melvitro entry, the transparent list background and
     * scrollBackTopOrRefresh.
     */
    protected boolean isBuyer = false;
    /**
     * Latest profile, stored by onEvent(UserProfileV11Model) for buyers only; onClick reads its
     * member-centre URL, change-target URL and role from it.
     */
    private UserProfileV11Model model;
    private RelativeLayout cpUserAllRl;
    private RelativeLayout cpTopLogin;
    private TextView cpTopLoginTv;
    private AlibabaImageView cpUserHeaderBgIv;
    private RelativeLayout cpUserTitleRl;
    private AlibabaImageView cpUserHeaderIv;
    private TextView cpUserTitleTv;
    private TUrlImageView cpMemberLever;
    private TextView cpChangeUserIdentityTv;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * changeBgY keeps the header bars hidden until the list offset passes titleOffset, then fades
     * them in over the next animOffset pixels.
     */
    private int titleOffset = DensityUtil2.getTitleOffset();
    private float animOffset = 150;

    private TextView cpHeaderSettingIv;
    /**
     * Created lazily by initBackToTop the first time it has to show, then added to mRootView and
     * reused; hiding only makes it INVISIBLE.
     */
    private FrameLayout backToTopLayout;
    /**
     * Instrumentation hook; most methods first ask InstrumentAPI.support whether it handles their
     * index string and, if so, hand their arguments to surgeon$dispatch instead of running their
     * own body, returning its result where they return a value. Each anonymous class below carries
     * its own flag with the same pattern.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created in initRecyclerView; onRenderSuccess feeds it the layout protocol so it can update
     * its line spacing.
     */
    private StaggeredItemDecoration mWorkbenchItemDecoration;

    /**
     * Found in onViewCreated among the renderer's components, the last BottomFeedTab winning;
     * scroll code checks it for null because the listener is added before this search.
     */
    private BottomFeedTab bottomFeedTab;
    /**
     * Running sum of every dy seen by onScrolled since the last reset to 0 (back-to-top click,
     * scrollBackTopOrRefresh, success); compared with twice disHeight to show the back-to-top
     * button.
     */
    private int mDy;
    /**
     * Display height in pixels, read in onViewCreated.
     */
    private int disHeight;
    private final int showPage = 2;
    /**
     * Set when the back-to-top button is created; how far animSlide shifts it to the right when it
     * hides.
     */
    private float moveDistance = 0.0f;
    private long duration = 500L;
    /**
     * Last state passed through toggleSlideHide, so the slide animation starts only on a real
     * change.
     */
    private boolean currentHide;
    private FrameLayout cpAvatarFl;
    private AlibabaImageView plusMemberBg;
    /**
     * Starts from the arguments or UrlChecker in onCreate and is overwritten in onViewCreated by
     * the identity in the layout extra info, which may be null.
     */
    private String mRole;
    /**
     * Set by pageEventTrack and used by getPrefixPageName.
     */
    private String mPageName;
    /**
     * Adapter position of the first PagingListComponent, or -1, from getRecListPosition; handed to
     * guessInsertCardHelper on resume.
     */
    protected int stickPosition;
    private GuessInsertCardHelper guessInsertCardHelper;
    /**
     * True from onCreate until the end of the first onResume, so FirstInGuard.markDone can run at
     * most once per creation.
     */
    private boolean isLifeCycleFirstIn;
    DragToRefreshFeature dragToRefreshFeature;
    /**
     * Filled by ExtraInfoTask.run; onDestroy unsubscribes every entry and then sets the list to
     * null, which ExtraInfoTask checks before adding.
     */
    List<SyncRegistration> viewModelList = new ArrayList<>();
    /**
     * True while page tracking is attributed to this fragment, false while it is attributed to the
     * feed tab's current fragment; onScrolled flips it with a gap between 0.25 and 0.35 of screen
     * height so it does not flicker.
     */
    private boolean isInParent = true;
    /**
     * Set once the page has disappeared, so that the next pageAppear binds the Melvitro entry
     * again.
     */
    private boolean shouldRefreshMelvitro = false;

    public static IndentifyFragmentV2 newInstance(String role) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IndentifyFragmentV2) surgeon.surgeon$dispatch("1", new Object[]{role});
        }

        // The role argument picks the page URL, original URL and scene name ("seller" gets the
        // seller values, anything else the buyer ones), while selectType follows
        // UrlChecker.isSellerRole regardless of the role passed in.
        IndentifyFragmentV2 fragment = new IndentifyFragmentV2();
        Bundle bundle = new Bundle();
        String pageUrl = "https://cybert.m.market.example/private_domain/private_domain_native/dj0tycf85/index.html?__pageId__=1886702&sceneName=pegasus_1886702&pegasus_pageId=1886702&pageLayoutType=staggered";
        String pageSceneName = "pegasus_1870116";
        bundle.putString("URL", "seller".equals(role) ? SELLER_PAGE_URL : pageUrl);
        bundle.putString("ORIGINAL_URL", "seller".equals(role) ? SELLER_URL : BUYER_URL);
        bundle.putString("sceneName", "seller".equals(role) ? "chimera_5431" : pageSceneName);
        bundle.putString("enable_loadmore", "false");
        bundle.putString("disable_refresh", "false");
        bundle.putString("disable_list_show_no_data", "true");
        bundle.putString("role", role);
        bundle.putString("selectType", !UrlChecker.isSellerRole() ? "buyer" : "seller");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (Boolean) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Integer) surgeon.surgeon$dispatch("30", new Object[]{this});
        }
        return R.layout.workbench_fragment_v2;
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Replaces whatever decoration sits at index 0 with a new StaggeredItemDecoration instead
        // of adding another one next to it; with none present it simply adds it.
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mWorkbenchItemDecoration = new StaggeredItemDecoration(getContext());

            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(mWorkbenchItemDecoration);
            } else if (mRecyclerView.getItemDecorationAt(0) != null) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
                mRecyclerView.addItemDecoration(mWorkbenchItemDecoration);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    public String getBundleLocation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return "com.alibaba.wireless.workbench";
    }

    @Override
    public void onCallback(int type, Bundle extras) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, type, extras});
            return;
        }
        // Runs only for type 3 while the fragment is visible; the stored role is cleared unless
        // the logout type is CHANGE_ACCOUNT, and the logout broadcast goes out in both cases.
        if (type == 3 && !isHidden()) {
            AppLog.logDebug("IWorkbench", "发布退出登录广播");
            if (extras == null || !LoginConstants.LogoutType.CHANGE_ACCOUNT.getType().equals(extras.getString("logoutType"))) {
                WorkbenchSettings.saveRole("");
            }
            Intent intent = new Intent("com.alibaba.wireless.workbench.KEY_LOGOUT");
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, view});
            return;
        }
        // The avatar frame and cpUserAllRl also use this listener but match no branch, so their
        // clicks are consumed without action.
        if (view.getId() == R.id.cp_user_header_iv || view.getId() == R.id.cp_user_title_tv) {
            String openUrl = "";
            if (model.getMemberCenter() != null) {
                openUrl = model.getMemberCenter().url;
            }
            if (!TextUtils.isEmpty(openUrl)) {
                Navn.from().to(Uri.parse(openUrl));
            }
        } else if (view.getId() == R.id.cp_user_change_identity_tv) { //切换身份按钮的跳转
            // A server-provided target URL wins; only without one, and only when Cyber is
            // disabled, is the role switched locally and a TextWrapper carrying it posted on
            // EventBus.
            String changeUrl = model.getChangeTargetUrl();
            if (!TextUtils.isEmpty(changeUrl)) {
                Navn.from().to(Uri.parse(changeUrl));
            } else if (!WorkbenchConfig.INSTANCE.isCyberEnabled()) {
                String role = model.getRole();
                WorkbenchUtils.updateWorkbenchRole(role);
                EventBus.getDefault().post(new TextWrapper(role));
            }

        } else if (view.getId() == R.id.cp_header_setting_icon_tv) {
            // The intent is limited to this app's package and needs FLAG_ACTIVITY_NEW_TASK because
            // it is started from the application context rather than an Activity.
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

        } else if (view.getId() == R.id.workbench_top_login_tv) {
            String url = "https://m.market.example/pass.html";
            Navn.from().to(Uri.parse(url));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the whole lifetime between them.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        // Without arguments the role comes from UrlChecker; with arguments an empty or missing
        // "role" falls back to "buyer", so mRole is never null after this step.
        if (arguments == null) {
            mRole = UrlChecker.isSellerRole() ? "seller" : "buyer";
        } else {
            String role1 = arguments.getString("role");
            mRole = !TextUtils.isEmpty(role1) ? role1 : "buyer";
        }
        FirstInGuard.init();
        isLifeCycleFirstIn = true;
        guessInsertCardHelper = new GuessInsertCardHelper();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (View) surgeon.surgeon$dispatch("12", new Object[]{this, inflater, container, savedInstanceState});
        }

        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Returning early when the super view is null skips every findViewById below, which would
        // otherwise fail on a null view.
        if (null == contentView) {
            return null;
        }
        ad = (AliPublicAd) contentView.findViewById(R.id.v5_myali_ad);

        cpUserAllRl = contentView.findViewById(R.id.cp_user_header_content_all_rl);
        cpTopLogin = contentView.findViewById(R.id.workbench_top_login_rlt);
        cpTopLoginTv = contentView.findViewById(R.id.workbench_top_login_tv);
        cpUserHeaderBgIv = contentView.findViewById(R.id.cp_user_header_bg_iv);
        cpUserTitleRl = contentView.findViewById(R.id.cp_user_header_content_rl);
        cpAvatarFl = contentView.findViewById(R.id.cp_avatar_fl);
        cpUserHeaderIv = contentView.findViewById(R.id.cp_user_header_iv);
        cpUserTitleTv = contentView.findViewById(R.id.cp_user_title_tv);
        cpMemberLever = contentView.findViewById(R.id.cp_user_member_lever);
        cpChangeUserIdentityTv = contentView.findViewById(R.id.cp_user_change_identity_tv);
        cpHeaderSettingIv = contentView.findViewById(R.id.cp_header_setting_icon_tv);
        cpAvatarFl.setOnClickListener(this);
        cpUserTitleTv.setOnClickListener(this);
        cpChangeUserIdentityTv.setOnClickListener(this);
        cpUserHeaderIv.setOnClickListener(this);
        cpHeaderSettingIv.setOnClickListener(this);
        cpUserAllRl.setOnClickListener(this);  // 防误触拦截
        cpTopLoginTv.setOnClickListener(this);
        cpUserHeaderIv.setRoundAsCircle();
        //选中卖家还是采购商
        String defaultRole = WorkbenchSettings.getDefaultRole();
        if ("seller".equals(defaultRole)) {
            ad.setKeyWord("seller");
        } else {
            ad.setKeyWord("buyer");
            isBuyer = true;
        }
        ad.setAttachActivity(getActivity());
        ad.initAd();


        return contentView;
    }

    @Override
    public void initDiagnose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // A null mRole keeps "workbench_roc", known roles get a suffix and any other role empties
        // the prefix; e.g. mRole "buyer", sceneName "s", pageId "7" gives
        // "workbench_roc_buyer_sceneName_s_pageId_7". The name is only logged.
        String name = "workbench_roc";
        if (mRole != null) {
            if ("seller".equals(mRole)) {
                name = "workbench_roc_seller";
            } else if ("buyer".equals(mRole)) {
                name = "workbench_roc_buyer";
            } else if ("seller_guide".equals(mRole)) {
                name = "workbench_roc_seller_guide";
            } else {
                name = "";
            }
        }
        if (!TextUtils.isEmpty(this.sceneName)) {
            name = name + "_sceneName_" + this.sceneName;
        }
        if (!TextUtils.isEmpty(pageId)) {
            name = name + "_pageId_" + this.pageId;
        }
        AppLog.logDebug("IWorkbench", "create diagnose , name = " + name + ", pageUrl: " + this.url);

    }

    /**
     * cyberTron-native业务容器 集成业务方自定义的 pageComponent
     */
    @Override
    public IPageComponentFactory createPageComponentFactory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (IPageComponentFactory) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The factory ignores the instance argument and builds every page component from this
        // fragment's mPageContext plus the given protocol and params.
        return new IPageComponentFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final NativePageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> params) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (NativePageComponent) surgeon.surgeon$dispatch("1", new Object[]{this, instance, protocol, params});
                }
                return new WorkbenchPageComponent(IndentifyFragmentV2.this.mPageContext, protocol, params);
            }
        };
    }

    @Override
    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        super.pageAppear();
        // pageDisAppear sets this flag and it is not cleared here, so every appearance after the
        // first disappearance binds the entry again.
        if (shouldRefreshMelvitro) {
            showMelvitroEntry();
        }
    }

    @Override
    public void pageDisAppear(boolean isComplete) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, isComplete});
            return;
        }
        super.pageDisAppear(isComplete);
        shouldRefreshMelvitro = true;

    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        super.onResume();
        // Interaction callbacks and component refreshes run only while the parent is visible.
        if (isParentVisible()) {
            FragmentInteractive fragmentInteractive = InteractiveManager.getInstance().getFragmentInteractive();
            if (fragmentInteractive != null) {
                fragmentInteractive.onFragmentResume(this);
            }
        }
        if (mInstance != null && isParentVisible()) {
            mInstance.refreshComponents();
        }
        // Marks the guard done only on the first resume after onCreate and only when it has
        // something pending; later resumes skip this.
        if (isLifeCycleFirstIn && FirstInGuard.hasPending()) {
            FirstInGuard.markDone();
        }
        isLifeCycleFirstIn = false;
        if (bottomFeedTab != null && isParentVisible()) {
            bottomFeedTab.refreshRedDot();
        }
        // The scene string is fixed to "buyer_workbench" whatever the role.
        guessInsertCardHelper.onResume(getClickPosition(), stickPosition, adapter, this, "buyer_workbench");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, outState});
            return;
        }
        // The bundle location is written before super saves the rest of the state.
        outState.putString("ali_BundleFragmentState", getBundleLocation());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void createCtInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        // The instance loads through WorkbenchDataSource, knows this fragment as its root and
        // reports rendering to it as a listener.
        this.mInstance = new PageSDKInstance(this.mPageContext, new WorkbenchDataSource());
        this.mInstance.setRootFragment(this);
        this.mInstance.registerRenderListener(this);
    }

    @Override
    public void onViewCreated(final CTSDKInstance instance, View root) {
        // The whole body sits in a try so that any Throwable, checked or not, is passed on
        // unchanged by rethrow.
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, instance, root});
                return;
            }
            disHeight = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics()); //注意屏幕旋转后，此时 disHeight 不准确

            LayoutProtocolDO layoutProtocolDO = instance.getLayoutProtocolDo();

            if (layoutProtocolDO != null) {
                Object object = layoutProtocolDO.getExtraInfo();
                // Serialising and re-parsing turns whatever object the extra info holds into a
                // JSONObject; a null result skips the identity handling.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(object));
                if (jsonObject != null) {
                    String identityStr = jsonObject.getString("identity");
                    if ("seller".equals(identityStr)) {
                        WorkbenchSettings.markLoginedSeller();
                    }
                    if (!TextUtils.isEmpty(identityStr)) {
                        WorkbenchUtils.updateWorkbenchRole(identityStr);
                    }
                    // Page entry is tracked only while mRole is still null; mRole then takes the
                    // identity, which may itself be null.
                    if (mRole == null) {
                        WorkbenchUtils.trackPageEnter(getActivity(), identityStr);
                    }
                    mRole = identityStr;
                }
            }

            super.onViewCreated(instance, root);
            setHead();

            // Created once, 450 dp tall, and inserted at index 0 of the list's grandparent so it
            // is drawn behind the list; if that parent is not a ViewGroup it is never attached. It
            // stays GONE until a VIP profile arrives.
            if (plusMemberBg == null) {
                plusMemberBg = new AlibabaImageView(getActivity());
                ViewGroup.LayoutParams labels = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(450.0f));
                plusMemberBg.setLayoutParams(labels);
                ViewParent viewParent = this.mRecyclerView.getParent().getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).addView(plusMemberBg, 0);
                }
                plusMemberBg.setVisibility(View.GONE);
            }

            //计算偏移
            RelativeLayout.LayoutParams newLabels = (RelativeLayout.LayoutParams) cpUserTitleRl.getLayoutParams();
            // Each header part is a fixed dp height plus the status-bar height: title top margin
            // 12 dp, background 56 dp, login bar 45 dp; e.g. with a 72 px status bar and 12 dp
            // equal to 36 px, the title margin is 108 px.
            FragmentActivity titleActivity = getActivity();
            Objects.requireNonNull(titleActivity);
            int titleStatusBarHeight = StatusBarUtil.getStatusBarHeight(titleActivity);
            newLabels.topMargin = DensityUtil2.dpToPx(12.0f) + titleStatusBarHeight;
            cpUserTitleRl.setLayoutParams(newLabels);

            ViewGroup.LayoutParams bgLabels = cpUserHeaderBgIv.getLayoutParams();
            FragmentActivity bgActivity = getActivity();
            Objects.requireNonNull(bgActivity);
            int bgStatusBarHeight = StatusBarUtil.getStatusBarHeight(bgActivity);
            bgLabels.height = DensityUtil2.dpToPx(56.0f) + bgStatusBarHeight;
            cpUserHeaderBgIv.setLayoutParams(bgLabels);

            ViewGroup.LayoutParams layoutParams = cpTopLogin.getLayoutParams();
            int loginStatusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            layoutParams.height = DensityUtil2.dpToPx(45.0f) + loginStatusBarHeight;
            cpTopLogin.setLayoutParams(layoutParams);

            if (isBuyer) {
                // A transparent list lets the root's workbench background show through behind the
                // items.
                mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                mRootView.setBackgroundResource(R.drawable.workbench_normal_bg);
                showMelvitroEntry();
            }

            // Scans the freshly rendered components for message-sync configs; onRefreshSuccess
            // runs the same scan after a refresh.
            initRedDotAndUnderList();

            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                            return;
                        }
                        // the back-to-top button slides aside while the list is moving
                        if (backToTopLayout != null && isBuyer) {
                            // RecyclerView reports 0 for SCROLL_STATE_IDLE, so the button slides
                            // back only when scrolling stops; toggleSlideHide ignores repeats of
                            // the same state.
                            if (newState == 0) {
                                toggleSlideHide(false);
                            } else {
                                toggleSlideHide(true);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, dx, dy});
                            return;
                        }
                        // The tab's position as a share of screen height decides where page
                        // tracking goes: e.g. on a 2000 px screen a tab at 400 px (0.2) moves
                        // tracking to the tab's fragment, 600 px (0.3) changes nothing, and 800 px
                        // (0.4) moves it back to this fragment. The custom event fires on every
                        // scroll step inside the upper band.
                        IndentifyFragmentV2.this.mDy += dy;
                        if (IndentifyFragmentV2.this.bottomFeedTab != null) {
                            int screenHeight = DensityUtil2.getScreenHeight();
                            float containLoc = (float) IndentifyFragmentV2.this.bottomFeedTab.getHostLocationY();
                            float containLocPercent = containLoc / screenHeight;
                            if (containLocPercent >= 0.0f && containLocPercent <= 0.25f) {
                                DataTrack.getInstance().customEvent("workbenchTabReachUpper");

                                if (isInParent) {
                                    isInParent = false;
                                    if (bottomFeedTab != null && bottomFeedTab.getCurrentFragment() instanceof CyberDataTrackFragment) {
                                        IndentifyFragmentV2.this.pageEventTrack((CyberDataTrackFragment) bottomFeedTab.getCurrentFragment());
                                    }
                                }
                            } else if (containLocPercent > 0.25f + 0.1 && !isInParent) {
                                isInParent = true;
                                IndentifyFragmentV2 fragment = IndentifyFragmentV2.this;
                                fragment.pageEventTrack(fragment);
                            }

                        }
                        // For any role but seller, scrolling upwards clears the feed tab's
                        // reached-top flag.
                        if (!"seller".equals(IndentifyFragmentV2.this.mRole)) {
                            if (dy < 0 && BottomFeedTab.isIsReachTop()) {
                                BottomFeedTab.setReachTop(false);
                            }
                        }
                        // Buyers re-evaluate the back-to-top button on every scroll step.
                        if (IndentifyFragmentV2.this.isBuyer) {
                            IndentifyFragmentV2.this.visibleTop();
                        }
                    }
                });
            }

            IRenderer renderer = instance.getRenderer();
            if (renderer instanceof ListPageRenderer) {
                List<RocUIComponent> cell = ((ListPageRenderer) renderer).getAllComponents();
                for (RocUIComponent rocUIComponent : cell) {
                    if (rocUIComponent instanceof BottomFeedTab) {
                        bottomFeedTab = (BottomFeedTab) rocUIComponent;
                    }
                }
            }
            // Computed once the components exist; onRenderSuccess recomputes it after each render.
            stickPosition = getRecListPosition();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public String getPrefixPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return (String) surgeon.surgeon$dispatch("49", new Object[]{this});
        }
        // Before pageEventTrack has run, mPageName is null and this yields "Page_null".
        return "Page_" + mPageName;
    }

    private void visibleTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this});
            return;
        }
        // Shows the button once the summed scroll reaches two screen heights, e.g. 4800 px when
        // disHeight is 2400, and hides it below that.
        initBackToTop(this.mDy >= this.disHeight * 2);
    }

    private void initBackToTop(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, show});
            return;
        }
        if (show) {
            if (backToTopLayout == null) {
                // Inflated with a null parent, so its layout params are set by hand below before
                // it is added to mRootView.
                backToTopLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.back_to_top_layout, null);
                backToTopLayout.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View view) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, view});
                            return;
                        }
                        HashMap<String, String> args = new HashMap<>();
                        args.put("arg1_none_prefix", "1");
                        DataTrack.getInstance().viewClick("", "click_backToTop", args);
                        if (mRecyclerView != null) {
                            // Resetting mDy with the jump keeps visibleTop from showing the button
                            // again right after the click.
                            mDy = 0;
                            mRecyclerView.scrollToPosition(0);
                            backToTopLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(36.0f), DensityUtil2.dpToPx(36.0f));
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = DensityUtil2.dpToPx(20.0f);
                params.rightMargin = DensityUtil2.dpToPx(6.0f);
                backToTopLayout.setLayoutParams(params);
                mRootView.addView(backToTopLayout);
                // half of the button plus its margin slides out of the screen when hidden
                moveDistance = params.width / 2 + params.rightMargin;
            }
            // bringToFront keeps the button above views added to mRootView later.
            backToTopLayout.setVisibility(View.VISIBLE);
            backToTopLayout.bringToFront();
        } else if (backToTopLayout != null) {
            backToTopLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showMelvitroEntry() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        // Only non-seller roles get the entry, and only when the root view is a FrameLayout that
        // can host it.
        if (!"seller".equals(mRole) && (mRootView instanceof FrameLayout)) {
            EntryFloatHelper.INSTANCE.bindRootView((FrameLayout) mRootView);
        }

    }
    private void initRedDotAndUnderList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Only DinamicUIComponent entries with extra info count: a non-empty "msgSyncConfig"
        // string schedules one task under that key, and each non-empty entry of the
        // "msgSyncConfigs" object schedules one under its own key; e.g.
        // {"msgSyncConfigs":{"a":"x","b":""}} schedules only "a" with value "x".
        IRenderer iRenderer = mInstance.getRenderer();
        if (iRenderer instanceof ListPageRenderer) {
            for (RocUIComponent obj : ((ListPageRenderer) iRenderer).getAllComponents()) {
                if (obj instanceof DinamicUIComponent) {
                    if (obj.mRocComponent != null && obj.mRocComponent.getComponentDO() != null && obj.mRocComponent.getComponentDO().getExtraInfo() != null) {
                        JSONObject tabModel = obj.mRocComponent.getComponentDO().getExtraInfo();
                        if (!TextUtils.isEmpty(tabModel.getString("msgSyncConfig"))) {
                            applyExtraInfoConfig(obj, "msgSyncConfig", tabModel.getString("msgSyncConfig"));
                        }
                        if (tabModel.getJSONObject("msgSyncConfigs") != null) {
                            JSONObject msgSyncConfigs = tabModel.getJSONObject("msgSyncConfigs");
                            for (String key : msgSyncConfigs.keySet()) {
                                if (!TextUtils.isEmpty(msgSyncConfigs.getString(key))) {
                                    applyExtraInfoConfig(obj, key, msgSyncConfigs.getString(key));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void applyExtraInfoConfig(RocUIComponent rocUIComponent, String key, String dinamicExpressMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, rocUIComponent, key, dinamicExpressMap});
            return;
        }
        // The task runs 800 ms later on Handler_'s handler; the config value goes in second and
        // becomes the task's syncKey (the subscription key), while the key name goes in fourth and
        // becomes configKey, the data entry ExtraInfoMessage.clear nulls.
        Handler_.getHandler().postDelayed(new ExtraInfoTask(this, dinamicExpressMap, rocUIComponent, key), 800L);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int statusCode, int errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, ctsdkInstance, statusCode, errorCode});
            return;
        }
        super.onRenderSuccess(ctsdkInstance, statusCode, errorCode);
        // Spacing and stickPosition are updated after super has rendered, from the instance's
        // current layout protocol and components.
        if (mWorkbenchItemDecoration != null) {
            mWorkbenchItemDecoration.updateLineSpacing(ctsdkInstance.getLayoutProtocolDo());
        }
        if (mRecyclerView != null) {
            stickPosition = getRecListPosition();
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int statusCode, int errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, ctsdkInstance, statusCode, errorCode});
            return;
        }
        super.onRefreshSuccess(ctsdkInstance, statusCode, errorCode);
        initRedDotAndUnderList();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (ad != null) {
            ad.setAttachActivity(null);
            ad = null;
        }
        // Unregistering pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

        // Each ExtraInfoMessage is unsubscribed before the list is nulled; nulling it makes any
        // ExtraInfoTask still waiting on the handler subscribe nothing.
        for (SyncRegistration messageData : viewModelList) {
            MsgSyncManager.getInstance().unsubscribe(messageData);
        }
        viewModelList.clear();
        viewModelList = null;
    }

    private double viewSize(View view) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return (Double) surgeon.surgeon$dispatch("40", new Object[]{this, view});
        }
        // Returns the visible share of the view's area, or 0 when nothing is visible or the view
        // has zero size; e.g. a 100x200 view with a 100x50 visible rect gives 5000/20000 = 0.25.
        Rect rect = new Rect();
        int width = view.getWidth();
        int height = view.getHeight();
        int size = width * height;
        boolean visible = view.getGlobalVisibleRect(rect);
        if (visible && size > 0) {
            int visibileWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect);
            int visibileHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect);
            int visibileSize = visibileWidth * visibileHeight;
            return (visibileSize * 1.0d) / size;
        }
        return 0;
    }

    private boolean checkExposureViewDimension(View v) throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (Boolean) surgeon.surgeon$dispatch("39", new Object[]{this, v});
        }
        // Counts as exposed only when the view is non-null, VISIBLE, actually shown and at least
        // half of its area is on screen; a share of 0.25 fails.
        return (v == null || v.getVisibility() != View.VISIBLE || !v.isShown() || viewSize(v) < 0.5d) ? false : true;
    }

    private void setHead() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Assumes the list carries a DragToRefreshFeature, since the result is used without a null
        // check.
        dragToRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        dragToRefreshFeature.setCustomHeadViewResID(R.layout.tiyan_refresh_head_v2);
    }

    @Override
    public void pullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Refreshing is skipped while hidden or logged out; otherwise super reloads and a new
        // WorkbenchRefreshEvent is posted for other subscribers.
        if (isHidden()) {
            AppLog.logDebug("IWorkbench", "pullToRefresh, isHidden, 不刷新");
        } else if (LoginStateChecker.getInstance().isLoggedOut()) {
            AppLog.logDebug("IWorkbench", "pullToRefresh, 未登录，不刷新");
        } else {
            AppLog.logDebug("IWorkbench", "pullToRefresh");
            super.pullToRefresh();
            EventBus eventBus = EventBus.getDefault();
            UrlChecker.isSellerRole();
            WorkbenchRefreshEvent.WokbenchStatus status = WorkbenchRefreshEvent.WokbenchStatus.BUYER;
            eventBus.post(new WorkbenchRefreshEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SuccessEvent successEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, successEvent});
            return;
        }
        success();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, status});
            return;
        }
        // Each handled status maps to one of the MultiLoginListener callbacks; a status outside
        // these four cases is ignored.
        switch (status.getLoginStatus()) {
            case SUCCESS:
                success();
                break;
            case WEEDOUT:
                weedout();
                break;
            case CANCEL:
                cancel();
                break;
            case FAIL:
                failured();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TitleSubtitle titleSubtitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, titleSubtitle});
            return;
        }
        // plusMemberBg is created in onViewCreated, so this handler relies on that having run; the
        // title feeds the large background and the subtitle the header background.
        if (titleSubtitle != null) {
            plusMemberBg.setImageUrl(titleSubtitle.getTitle());
            cpUserHeaderBgIv.setImageUrl(titleSubtitle.getSubtitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NamedValue namedValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, namedValue});
            return;
        }
        // Reloads the ad only for the value "myali".
        if (!TextUtils.isEmpty(namedValue.value) && "myali".equals(namedValue.value)) {
            ad.initAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextWrapper wrapper) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, wrapper});
            return;
        }
        if (wrapper != null) {
            if (!TextUtils.isEmpty(wrapper.text)) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UserProfileV11Model modelV11) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, modelV11});
            return;
        }
        // Only buyers show the profile header; any other role hides both header bars.
        if (isBuyer) {
            if (modelV11 == null) {
                return;
            }
            this.model = modelV11;
            if (modelV11.isVipMember) {
                cpUserHeaderBgIv.setVisibility(View.VISIBLE);
                plusMemberBg.setVisibility(View.VISIBLE);
                cpMemberLever.setVisibility(View.VISIBLE);
                cpMemberLever.setImageUrl(this.model.vipMemberIcon);
            } else {
                plusMemberBg.setVisibility(View.GONE);
                cpMemberLever.setVisibility(View.GONE);
                cpUserHeaderBgIv.setVisibility(View.GONE);
            }
            // Installed once, through setOnScrollListener, so it runs beside the listener added
            // with addOnScrollListener in onViewCreated.
            if (scrollListener == null) {
                scrollListener = new RecyclerView.OnScrollListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, dx, dy});
                            return;
                        }
                        super.onScrolled(recyclerView, dx, dy);
                        IndentifyFragmentV2.this.changeBgY();
                    }
                };
                mRecyclerView.setOnScrollListener(scrollListener);
            }
            cpUserHeaderIv.setImageUrl(this.model.imgUrl);
            // When the model's name equals the fixed fallback text and the user manager has a
            // nick, that nick is shown instead.
            if ("昵称获取失败".equals(this.model.name) && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                cpUserTitleTv.setText(UserInfoManager.getInstance().getNick());
            } else {
                cpUserTitleTv.setText(this.model.name);
            }
            cpChangeUserIdentityTv.setText(this.model.changeText);
        } else {
            cpUserAllRl.setVisibility(View.GONE);
            cpTopLogin.setVisibility(View.GONE);
        }
    }

    private void changeBgY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        // Uses the list's real scroll offset, not mDy, and clamps the background shift to [-450
        // dp, 0]; e.g. an offset of 300 px moves it up 300 px, and any offset beyond 450 dp pins
        // it there.
        int totalDy = mRecyclerView.computeVerticalScrollOffset();
        int translationY = Math.max(-DensityUtil2.dpToPx(450), Math.min(0, -totalDy));
        plusMemberBg.setTranslationY(translationY);
        // Past titleOffset the logged-in header or the login bar is shown depending on login
        // state, switching only when the wanted one is GONE; at or before it both are hidden.
        if (Math.abs(totalDy) - titleOffset > 0) {
            if (cpUserAllRl.getVisibility() == View.GONE && MemberServiceHolder.getInstance().isLogin()) {
                cpUserAllRl.setVisibility(View.VISIBLE);
                cpTopLogin.setVisibility(View.GONE);
            }
            if (cpTopLogin.getVisibility() == View.GONE && !MemberServiceHolder.getInstance().isLogin()) {
                cpTopLogin.setVisibility(View.VISIBLE);
                cpUserAllRl.setVisibility(View.GONE);
            }
        } else {
            cpUserAllRl.setVisibility(View.GONE);
            cpTopLogin.setVisibility(View.GONE);
        }
        // With titleOffset 100 and animOffset 150, an offset of 175 gives alpha (175 - 100) / 150
        // = 0.5, and anything past 250 stays at 1.
        float alpha = Math.min(1.0f, Math.max(0.0f, (Math.abs(totalDy) - titleOffset) / animOffset));
        cpUserAllRl.setAlpha(alpha);
        cpTopLogin.setAlpha(alpha);
    }

    public void toggleSlideHide(boolean isHide) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, isHide});
            return;
        }
        // Only a change from the last state starts an animation, so repeated scroll-state
        // callbacks do not restart it.
        if (isHide != this.currentHide) {
            this.currentHide = !this.currentHide;
            animSlide(this.currentHide);
        }
    }

    private void animSlide(boolean isHide) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, isHide});
            return;
        }
        // Without a button nothing animates; otherwise fading and sliding run together for
        // duration (500 ms), e.g. hiding goes from alpha 1 to 0.5 while moving moveDistance pixels
        // to the right, and showing reverses both.
        if (this.backToTopLayout == null) {
        } else {
            ObjectAnimator alpha;
            ObjectAnimator translation;
            if (isHide) {
                alpha = ObjectAnimator.ofFloat(this.backToTopLayout, "alpha", new float[]{1.0f, 0.5f});
                translation = ObjectAnimator.ofFloat(this.backToTopLayout, "translationX", new float[]{0.0f, this.moveDistance});
            } else {
                alpha = ObjectAnimator.ofFloat(this.backToTopLayout, "alpha", new float[]{0.5f, 1.0f});
                translation = ObjectAnimator.ofFloat(this.backToTopLayout, "translationX", new float[]{this.moveDistance, 0.0f});
            }
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(translation, alpha);
            animSet.setDuration(duration);
            animSet.start();
        }
    }

    private int getRecListPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (Integer) surgeon.surgeon$dispatch("47", new Object[]{this});
        }
        // Header rows shift adapter positions, so the header count is added; e.g. 2 headers and a
        // PagingListComponent at index 5 give 7, and -1 is returned when the renderer is not a
        // list or has no such component.
        int offset = 0;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
            offset = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getHeadersCount();
        }
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            List<RocUIComponent> cell = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
            for (int index = 0; index < cell.size(); index++) {
                if (cell.get(index) instanceof PagingListComponent) {
                    return index + offset;
                }
            }
        }
        return -1;
    }

    @Override
    public void recommendInsertCard(JSONObject data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, data});
            return;
        }
        // A card is inserted only while the list is idle and not laying out, otherwise the data is
        // dropped; insertion uses the fixed arguments 2 and 0L.
        if (mRecyclerView.getScrollState() != 0 || mRecyclerView.isComputingLayout()) {
        } else {
            insertCard(data, 2, 0L);
        }
    }

    public void scrollBackTopOrRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this});
            return;
        }
        // Non-buyers do nothing; for buyers the work runs 50 ms later on the list.
        if (!isBuyer) {
        } else {
            this.mRecyclerView.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (mRecyclerView.getLayoutManager() == null) {
                        return;
                    }
                    // When the list has been scrolled, it jumps to the top, resets mDy and hides
                    // the header bars through alpha; otherwise it refreshes.
                    if (mDy > 0) {
                        mRecyclerView.scrollToPosition(0);
                        mDy = 0;
                        cpUserAllRl.setAlpha(0.0f);
                        cpTopLogin.setAlpha(0.0f);
                    } else {
                        // already at the top: simulate a user drag, then refresh
                        MoveUtil.analogUserScroll(mRecyclerView, 0, 0.0f, 0.0f, 0.0f, 1000.0f);
                        pullToRefresh();
                    }
                }
            }, 50L);
        }
    }

    @Override
    public void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
            return;
        }
        // Jumps to the top and resets mDy before a full instance refresh; a seller who has logged
        // into the workbench also gets a sync refresh, posted as an event when
        // RefreshSource.instance exists or started through RefreshHelper when it does not.
        this.mRecyclerView.scrollToPosition(0);
        mDy = 0;
        this.mInstance.refresh(true);
        if (WorkbenchSettings.isWorkbenchLoginedSeller()) {
            if (RefreshSource.instance != null) {
                EventBus eventBus = EventBus.getDefault();
                SyncRefreshEvent syncRefreshEvent = new SyncRefreshEvent();
                eventBus.post(syncRefreshEvent);
            } else {
                RefreshHelper.start(AppUtil.getApplication());
            }
        }
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
        }
    }

    @Override
    public void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
        }
    }

    @Override
    public void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }
        // Reloads the page and clears the stored role.
        mInstance.refresh(true);
        WorkbenchSettings.saveRole("");
    }

    public String getRole() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (String) surgeon.surgeon$dispatch("38", new Object[]{this});
        }
        return this.mRole;
    }

    private void pageEventTrack(CyberDataTrackFragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, fragment});
            return;
        }
        // Leaves the current page before entering it again under the given fragment's page name,
        // registers its spm under "Page_" plus that name, and keeps the name for
        // getPrefixPageName; the toast appears only in debuggable builds.
        DataTrack.getInstance().pageLeave(getActivity());
        DataTrack.getInstance().pageEnter(getActivity(), fragment.getPageName());
        if (GlobalFlags.isDebuggable()) {
            ToastUtils.showToastSafe(0, "enter " + fragment.getPageName(), false);
        }
        SpmDataCenter.getInstance().addSpm("Page_" + fragment.getPageName(), fragment.getPageSpm(), "custom", "page");

        mPageName = fragment.getPageName();
    }

    // rethrows a throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged, and
        // the RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
