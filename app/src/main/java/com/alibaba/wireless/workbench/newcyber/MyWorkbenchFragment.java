/*
 * Hosts a cyber-rendered workbench page inside a pull-to-refresh list and overlays a user header,
 * a login bar and a lazily created back-to-top button on it. The fragment listens to list
 * scrolling, keeps the total vertical offset in mDy, and uses that offset to move the member
 * background, fade the header or login bar in or out, and show or hide the back-to-top button. Two
 * event buses feed it profile models, background image URLs, login results and refresh requests.
 * It registers on both buses in onCreate and unregisters in onDestroy. Login success, and any
 * posted refresh event, lead to success(), which scrolls to the top and refreshes the page no more
 * than once every five seconds.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cyber.context.CyberFragment;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.workbench.IWorkbenchFragment;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.component2021.user.UserProfileV11Model;
import com.alibaba.wireless.melvitro.entry.EntryFloatHelper;
import app.cyber.cache.CyberLiveConfig;
import app.cyber.render.ComponentCacheManager;
import app.event2.TextWrapper;
import app.event2.TitleSubtitle;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import app.workbench2.WorkbenchConfig;
import role.SellerChecker;
import sellerbridge.SellerBridgeInitializer;
import sellerbridge.SellerRecommendJsBridge;
import sellerbridge.SellerRefreshEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyWorkbenchFragment extends CyberFragment implements IWorkbenchFragment, View.OnClickListener, LoginListener {
    /**
     * Screen height in pixels, set in onViewCreated; the back-to-top button appears once the
     * scroll offset reaches twice this value.
     */
    private int disHeight;
    /**
     * Running sum of every vertical dy reported by the list since the last reset to the top; it
     * stands in for the list's scroll offset.
     */
    private int mDy;
    private FrameLayout backToTopLayout;
    private AlibabaImageView plusMemberBg;

    protected RecyclerView mRecyclerView;
    /**
     * True while the back-to-top button is slid out and dimmed; toggleSlideHide flips it only when
     * the requested state differs.
     */
    private boolean currentHide;
    /**
     * Horizontal distance the button slides when hidden: half its width plus its right margin,
     * computed when the button is created.
     */
    private float moveDistance = 0;
    /**
     * Length in milliseconds of the slide and fade animation.
     */
    private final long duration = 500;

    private int titleOffset = DensityUtil2.getTitleOffset();
    /**
     * Number of pixels of scrolling past titleOffset over which the header and login bar go from
     * transparent to opaque.
     */
    private float animOffset = 150;
    /**
     * Uptime in milliseconds of the last page refresh started by success(); it starts at 0, so the
     * first call refreshes as soon as uptime passes 5000 ms.
     */
    private long lastRefreshTime = 0;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Set when the page disappears, so that each later appearance binds the Melvitro entry to the
     * root view again; nothing resets it.
     */
    private boolean shouldRefreshMelvitro = false;

    private RelativeLayout cpUserAllRl;
    private RelativeLayout cpTopLogin;
    private TextView cpTopLoginTv;
    private ImageView cpTopLoginIvTb;
    private ImageView cpTopLoginIvZfb;
    private ImageView cpTopLoginIvPhone;

    private AlibabaImageView cpUserHeaderBgIv;
    private RelativeLayout cpUserTitleRl;
    private FrameLayout cpAvatarFl;
    private AlibabaImageView cpUserHeaderIv;
    private TextView cpUserTitleTv;
    private TUrlImageView cpMemberLever;
    private TextView cpChangeUserIdentityTv;
    private TextView cpHeaderSettingIv;

    private PtrFrameLayout ptrFrameLayout;
    /**
     * Last profile posted on the event bus; onClick reads it for navigation targets, and it stays
     * null until the first profile event.
     */
    @Nullable
    private UserProfileV11Model model;
    private final int showPage = 2;

    public MyWorkbenchFragment() {
    }

    /**
     * Builds the fragment's arguments; only the exact role "seller" selects the seller URLs and
     * scene, and any other value, including null, selects the buyer set. selectType is taken from
     * SellerChecker, not from the role argument.
     */
    public static MyWorkbenchFragment newInstance(String role) {
        MyWorkbenchFragment fragment = new MyWorkbenchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", "seller".equals(role) ? "https://cybert.m.market.example/rucfetzq/index.html?sceneName=chimera_5431" : "https://cybert.m.market.example/private_domain/private_domain_native/dj0tycf85/index.html?__pageId__=1886702&sceneName=pegasus_1886702&pegasus_pageId=1886702&pageLayoutType=staggered");
        bundle.putString("ORIGINAL_URL", "seller".equals(role) ? "http://me.m.wholesale.example/index.htm?identity=seller" : "http://me.m.wholesale.example/index.htm?identity=buyer");
        bundle.putString("sceneName", "seller".equals(role) ? "chimera_5431" : "pegasus_1870116");
        bundle.putString("enable_loadmore", "false");
        bundle.putString("disable_refresh", "false");
        bundle.putString("disable_list_show_no_data", "true");
        bundle.putString("role", role);
        bundle.putString("isStreamRender", "true");
        bundle.putString("configName", "MyWorkbenchFragment");
        bundle.putString("engine_key", "MyWorkbenchFragment");

        bundle.putString("cache_key", "MyWorkbenchFragment");
        bundle.putString("selectType", SellerChecker.isSeller() ? "seller" : "buyer");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads a cached page protocol first, if one exists, so content can appear before the network
     * load that follows it.
     */
    @Override
    public void firstLoad() {
        if (getArguments() == null) {
            return;
        }
        String cacheKey = getArguments().getString("cache_key");
        if (!TextUtils.isEmpty(cacheKey)) {
            // The cache is keyed by the cache_key argument with a fixed suffix added, e.g.
            // "MyWorkbenchFragment" becomes "MyWorkbenchFragmentpegasus_1886702".
            PageProtocol protocol = ComponentCacheManager.INSTANCE.getPageProtocols().get(cacheKey + "pegasus_1886702");
            if (protocol != null) {
                List<PageProtocol> pageProtocolList = new ArrayList<>();
                pageProtocolList.add(protocol);
                if (getCyberPageContext() != null) {
                    getCyberPageContext().loadFromPageProtocol(pageProtocolList);
                }
            }
        }
        // The full load runs whether or not a cached protocol was found.
        if (getCyberPageContext() != null) {
            getCyberPageContext().load();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_workbench_fragment;
    }

    @NonNull
    @Override
    public CyberLiveConfig getLiveConfig() {
        return new WorkbenchPageModule();
    }

    @Override
    public String getPrefixPageName() {
        // Returns "Page_" followed by the page model's name, or an empty string while there is no
        // page context or page model.
        if (getCyberPageContext() != null && getCyberPageContext().getPageModel() != null) {
            return "Page_" + getCyberPageContext().getPageModel().getPageName();
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        // One listener serves all header and login-bar views, so it branches on the clicked view's
        // id; ids with no branch do nothing.
        int i = view.getId();
        if (i == R.id.cp_user_header_iv || i == R.id.cp_user_title_tv) {
            // Avatar and name clicks open the member center URL from the last profile, and do
            // nothing when no profile or URL is available.
            String toLink = null;
            if (model != null && model.getMemberCenter() != null) {
                toLink = this.model.getMemberCenter().url;
            }
            if (!TextUtils.isEmpty(toLink)) {
                Navn.from().to(Uri.parse(toLink));
            }
        } else if (i == R.id.cp_user_change_identity_tv) {
            if (model != null) {
                // A change-target URL takes precedence; without one, the role is switched locally
                // and broadcast, but only while cyber mode is off.
                String url = model.getChangeTargetUrl();
                if (!TextUtils.isEmpty(url)) {
                    Navn.from().to(Uri.parse(url));
                } else {
                    if (!WorkbenchConfig.INSTANCE.isCyberEnabled()) {
                        String role = model.getRole();
                        WorkbenchUtils.updateWorkbenchRole(role);
                        EventBus.getDefault().post(new TextWrapper(role));
                    }
                }
            }
        } else if (i == R.id.cp_header_setting_icon_tv) {
            // Opens settings through an implicit action, limited to this app's package; NEW_TASK
            // is added because the launch uses the application context, not an activity.
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        } else if (i == R.id.workbench_top_login_tv) {
            Navn.from().to(Uri.parse("https://m.wholesale.example/pass.html"));
        } else if (i == R.id.workbench_top_login_iv_tb) {
            MemberServiceHolder.getInstance().loginTaobao();
        } else if (i == R.id.workbench_top_login_iv_zfb) {
            MemberServiceHolder.getInstance().loginAliPay();
        } else if (i == R.id.workbench_top_login_iv_phone) {
            MemberServiceHolder.getInstance().login(getActivity(), 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the global bus and on the page's own bus; the isRegistered checks keep a
        // second onCreate from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getCyberPageContext() != null && !getCyberPageContext().getEventBus().isRegistered(this)) {
            getCyberPageContext().getEventBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both buses, in the reverse order of registration, so that no events
        // reach a destroyed fragment.
        if (getCyberPageContext() != null && getCyberPageContext().getEventBus().isRegistered(this)) {
            getCyberPageContext().getEventBus().unregister(this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TitleSubtitle titleSubtitle) {
        // The title carries the URL for the member background and the subtitle the URL for the
        // header background.
        if (titleSubtitle == null) {
            return;
        }
        plusMemberBg.setImageUrl(titleSubtitle.getTitle());
        cpUserHeaderBgIv.setImageUrl(titleSubtitle.getSubtitle());
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
        // The first appearance is covered by the pre-draw listener in onViewCreated; this covers
        // every appearance after the page has been hidden at least once.
        if (shouldRefreshMelvitro) {
            showMelvitroEntry();
        }
    }

    @Override
    public void onPageDisAppear(boolean isNew) {
        super.onPageDisAppear(isNew);
        shouldRefreshMelvitro = true;
    }

    @Override
    public void onViewAdded(@Nullable View parent, @NonNull View child) {
        // Places each child view the page adds into the recycler view container, sized to fill it;
        // without a parent or a container the child is not attached.
        if (parent == null) {
            return;
        }
        FrameLayout recyclerViewContainer = parent.findViewById(R.id.recyclerview_container);
        if (recyclerViewContainer != null) {
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
            recyclerViewContainer.addView(child);
        }
    }

    @Override
    public void onViewCreated(@Nullable View view, @NonNull View contentView) {
        if (view == null) {
            return;
        }
        // Screen height from the system display metrics, read again on each view creation.
        disHeight = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics());
        // The listener is created only once and is attached to the list of each created view.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (backToTopLayout != null) {
                        // While the list moves, the button slides out and dims; once the list is
                        // idle it slides back.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            toggleSlideHide(false);
                        } else {
                            toggleSlideHide(true);
                        }
                    }
                }

                @Override
                public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Visibility and header changes both depend on this running sum, so it must be
                    // updated before either call.
                    mDy += dy;
                    visibleTop();
                    changeBgY();
                }
            };
        }
        mRecyclerView = (RecyclerView)view.findViewById(R.id.cyber_recycler_view);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(scrollListener);
        }
        ptrFrameLayout = (PtrFrameLayout)view.findViewById(R.id.pull_to_refresh);
        cpUserAllRl = (RelativeLayout)view.findViewById(R.id.cp_user_header_content_all_rl);
        cpTopLogin = (RelativeLayout)view.findViewById(R.id.workbench_top_login_rlt);
        cpTopLoginTv = (TextView)view.findViewById(R.id.workbench_top_login_tv);
        cpTopLoginIvTb = (ImageView)view.findViewById(R.id.workbench_top_login_iv_tb);

        cpTopLoginIvZfb = (ImageView)view.findViewById(R.id.workbench_top_login_iv_zfb);
        cpTopLoginIvPhone = (ImageView)view.findViewById(R.id.workbench_top_login_iv_phone);

        cpUserHeaderBgIv = (AlibabaImageView)view.findViewById(R.id.cp_user_header_bg_iv);
        cpUserTitleRl = (RelativeLayout)view.findViewById(R.id.cp_user_header_content_rl);
        cpAvatarFl = (FrameLayout)view.findViewById(R.id.cp_avatar_fl);
        cpUserHeaderIv = (AlibabaImageView)view.findViewById(R.id.cp_user_header_iv);
        cpUserTitleTv = (TextView)view.findViewById(R.id.cp_user_title_tv);
        cpMemberLever = (TUrlImageView)view.findViewById(R.id.cp_user_member_lever);
        cpChangeUserIdentityTv = (TextView)view.findViewById(R.id.cp_user_change_identity_tv);
        cpHeaderSettingIv = (TextView)view.findViewById(R.id.cp_header_setting_icon_tv);
        plusMemberBg = (AlibabaImageView)view.findViewById(R.id.plus_member_bg);

        // All clickable header and login views share this fragment as their listener; onClick
        // tells them apart by id.
        cpAvatarFl.setOnClickListener(this);
        cpUserTitleTv.setOnClickListener(this);
        cpChangeUserIdentityTv.setOnClickListener(this);
        cpUserHeaderIv.setOnClickListener(this);
        cpHeaderSettingIv.setOnClickListener(this);
        cpUserAllRl.setOnClickListener(this);
        cpTopLoginTv.setOnClickListener(this);
        cpTopLoginIvTb.setOnClickListener(this);
        cpTopLoginIvZfb.setOnClickListener(this);
        cpTopLoginIvPhone.setOnClickListener(this);
        cpUserHeaderIv.setRoundAsCircle();
        ptrFrameLayout.setDispatchWhenHorizontalMove(true);
        ptrFrameLayout.setModelLow(true);
        // Pushes the title row below the status bar with a 12 dp gap.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cpUserTitleRl.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        params.topMargin = DensityUtil2.dp2px(12) + statusBarHeight;
        cpUserTitleRl.setLayoutParams(params);

        // The header background and the login bar are both enlarged by the status bar height, so
        // their content clears it.
        ViewGroup.LayoutParams params1 = cpUserHeaderBgIv.getLayoutParams();
        int statusBar = StatusBarUtil.getStatusBarHeight(getActivity());
        params1.height = DensityUtil2.dp2px(56) + statusBar;
        cpUserHeaderBgIv.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = cpTopLogin.getLayoutParams();
        int statusBar2 = StatusBarUtil.getStatusBarHeight(getActivity());
        params2.height = DensityUtil2.dp2px(60) + statusBar2;
        cpTopLogin.setLayoutParams(params2);

        // Show the Melvitro entry once the title area is first drawn visible
        cpUserTitleRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                if (cpUserTitleRl.getVisibility() == View.VISIBLE) {
                    cpUserTitleRl.getViewTreeObserver().removeOnPreDrawListener(this);
                    showMelvitroEntry();
                }
                return true;
            }
        });
    }

    /**
     * Delays 50 ms before acting. When the list is scrolled down it jumps straight to the top;
     * when it is already at the top it starts a pull-to-refresh.
     */
    public void scrollBackTopOrRefresh() {
        this.mRecyclerView.postDelayed(new Runnable() {
            public final void run() {
                if (mRecyclerView.getLayoutManager() == null) {
                    return;
                }
                int dy = mDy;
                int height = disHeight;
                // A positive offset means the list is below its top; the offset is cleared because
                // the jump does not go through the running sum.
                if (mDy > 0) {
                    mRecyclerView.scrollToPosition(0);
                    mDy = 0;
                } else {
                    refresh();
                }
            }
        }, 50);
    }

    /**
     * Login success and refresh events end here: the list jumps to the top, and the page refreshes
     * unless the last refresh was under 5000 ms ago. For example, a call at uptime 12000 after a
     * refresh at 9000 only scrolls.
     */
    @Override
    public void success() {
        mRecyclerView.scrollToPosition(0);
        mDy = 0;
        if (getCyberPageContext() != null) {
            if (SystemClock.uptimeMillis() - lastRefreshTime > 5000) {
                getCyberPageContext().refresh();
                lastRefreshTime = SystemClock.uptimeMillis();
            }
        }
        // For logged-in sellers, notifies the bridge if it exists and otherwise initializes it
        // instead of posting.
        if (WorkbenchSettings.isWorkbenchLoginedSeller()) {
            if (SellerRecommendJsBridge.bridgeInstance != null) {
                EventBus.getDefault().post(new SellerRefreshEvent());
            } else {
                SellerBridgeInitializer.init(AppUtil.getApplication());
            }
        }
    }

    /**
     * Animates only on a real change of state. For example, while currentHide is false, a call
     * with true flips it and slides the button out, a repeated true does nothing, and false slides
     * it back.
     */
    public void toggleSlideHide(boolean scrollIdle2) {
        if (scrollIdle2 == this.currentHide) {
            return;
        }
        this.currentHide = !this.currentHide;
        animSlide(this.currentHide);
    }

    private void visibleTop() {
        boolean visible = false;
        // With a screen 2000 px tall, the button appears once mDy reaches 4000 and is hidden again
        // when it falls below that.
        if (this.mDy >= this.disHeight * 2) {
            visible = true;
        }
       initBackToTop(visible);
    }

    private void refresh() {
        ptrFrameLayout.autoRefreshShowHeader(false, 100);

    }

    private void showMelvitroEntry(){
        // The float entry needs a FrameLayout root; with any other root this does nothing.
        if(getView() instanceof FrameLayout){
            EntryFloatHelper.INSTANCE.bindRootView((FrameLayout) getView());
        }
    }

    /**
     * Inflates the button once, on the first time it is needed, and after that only toggles its
     * visibility.
     */
    private void initBackToTop(boolean isShow) {
        if (isShow) {
            if (backToTopLayout == null) {
                backToTopLayout = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.back_to_top_layout, null);
                backToTopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Records the click for tracking before scrolling, then hides the button
                        // and clears the offset, because the jump to the top does not update mDy
                        // through onScrolled.
                        HashMap<String, String> fill = e.a("arg1_none_prefix", "1");
                        DataTrack.getInstance().viewClick("", "click_backToTop", fill);
                        if(mRecyclerView != null){
                            mDy = 0;
                            mRecyclerView.scrollToPosition(0);
                            backToTopLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dp2px(36), DensityUtil2.dp2px(36));
                params.gravity = 85;
                params.bottomMargin = DensityUtil2.dp2px(20);
                params.rightMargin = DensityUtil2.dp2px(6);
                backToTopLayout.setLayoutParams(params);
                // The button is attached only when the root is a FrameLayout, although it is
                // created and shown in any case.
                if (getView() instanceof FrameLayout) {
                    ((FrameLayout)getView()).addView(backToTopLayout);
                }
                // The division is on integers; for example, a width of 108 px and a margin of 18
                // px give 54 + 18 = 72 px, which is the slide distance.
                moveDistance = params.width / 2 + params.rightMargin;
            }

            backToTopLayout.setVisibility(View.VISIBLE);
            backToTopLayout.bringToFront();
        } else {
            if (backToTopLayout != null) {
                backToTopLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void animSlide(boolean isHide) {
        // Does nothing before the button has been created, so scroll-state changes before then
        // have no visible effect but still flip currentHide.
        if (backToTopLayout == null) {
            return;
        }
        ObjectAnimator objectAnimator;
        ObjectAnimator objectAnimator2;
        // Hiding fades from full to half opacity while sliding right by moveDistance; showing runs
        // both animations in reverse.
        if (isHide) {
            objectAnimator = ObjectAnimator.ofFloat(backToTopLayout, "alpha", new float[] {1.0F, 0.5F});
            objectAnimator2 = ObjectAnimator.ofFloat(backToTopLayout, "translationX", new float[] {0.0F, moveDistance});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(backToTopLayout, "alpha", new float[] {0.5F, 1.0F});
            objectAnimator2 = ObjectAnimator.ofFloat(backToTopLayout, "translationX", new float[] {moveDistance, 0.0F});
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator2, objectAnimator);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Moves the member background up with the scroll and switches between the header and the login
     * bar once the scroll passes titleOffset.
     */
    private void changeBgY() {
        if (this.mRecyclerView == null) {
            return;
        }
        int dy = mDy;
        // The translation is the negated offset, clamped between -450 dp and 0; for example, dy =
        // 300 gives -300, and dy = -20 gives 0.
        int trY = Math.max(-DensityUtil2.dp2px(450), Math.min(0, -dy));
        plusMemberBg.setTranslationY(trY);
        if (Math.abs(dy) - titleOffset > 0) {
            // Past the threshold the header is shown first; if the user is not logged in, the next
            // check replaces it with the login bar during the same call.
            if(cpUserAllRl.getVisibility() == View.GONE){
                cpUserAllRl.setVisibility(View.VISIBLE);
                cpTopLogin.setVisibility(View.GONE);
            }
            if(cpTopLogin.getVisibility() == View.GONE && !MemberServiceHolder.getInstance().isLogin()){
                cpTopLogin.setVisibility(View.VISIBLE);
                cpUserAllRl.setVisibility(View.GONE);
            }
        } else {
            // Within titleOffset of the top, both bars are hidden.
            cpUserAllRl.setVisibility(View.GONE);
            cpTopLogin.setVisibility(View.GONE);
        }
        // The division is in floating point; for example, with titleOffset 100, dy = 175 gives
        // (175 - 100) / 150 = 0.5, and values are clamped to between 0 and 1.
        float alpha = Math.min(1, Math.max(0, (Math.abs(dy) - titleOffset) / animOffset));
        cpUserAllRl.setAlpha(alpha);
        cpTopLogin.setAlpha(alpha);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UserProfileV11Model model) {
        // A null model is ignored, so the previous profile and header stay in place.
        if (model != null) {
            this.model = model;
            // The member level icon and both background images appear only for VIP profiles.
            if (this.model.isVipMember) {
                cpUserHeaderBgIv.setVisibility(View.VISIBLE);
                plusMemberBg.setVisibility(View.VISIBLE);
                cpMemberLever.setVisibility(View.VISIBLE);
                cpMemberLever.setImageUrl(this.model.vipMemberIcon);
            } else {
                plusMemberBg.setVisibility(View.GONE);
                cpMemberLever.setVisibility(View.GONE);
                cpUserHeaderBgIv.setVisibility(View.GONE);
            }
            cpUserHeaderIv.setImageUrl(this.model.imgUrl);
            // When the model's name equals this fixed string, the nick held locally by
            // UserInfoManager is shown instead, if one exists.
            if ("昵称获取失败".equals(this.model.name) && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                cpUserTitleTv.setText(UserInfoManager.getInstance().getNick());
            } else {
                cpUserTitleTv.setText(this.model.name);
            }
            this.cpChangeUserIdentityTv.setText(this.model.changeText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkbenchRefreshEvent event) {
        success();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginStatusHolder) {
        // Routes a login result posted on the bus to the matching LoginListener callback; any
        // other status is ignored.
        switch (loginStatusHolder.getLoginStatus()) {
            case SUCCESS:
                success();
                break;
            case WEEDOUT:
                weedout();
                break;
            case FAIL:
                failured();
                break;
            case CANCEL:
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void weedout() {
        // Refreshes the page without the five-second limit and clears the saved role.
        if (getCyberPageContext() != null) {
            getCyberPageContext().refresh();
        }
        WorkbenchSettings.saveRole("");
    }

    @Override
    public void cancel() {

    }

    @Override
    public void failured() {

    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}
