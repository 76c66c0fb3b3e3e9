/*
 * Drives a shop index screen: it fetches several independent pieces of shop data, fills the
 * header, tabs, bottom menu and dialogs with them, and lets the user pull the header down to
 * reveal a 16:9 sign video. Lifecycle hooks create and tear down a monitor, an activity stack
 * entry and listeners, while the view-setup methods bind views, register listeners and start the
 * loads. Each load callback checks that the activity is still alive and that the result has
 * content before touching views, and the first such callback hides the load view. The sign
 * callback stores the member id and logo, then starts the sign video load. If a video comes back,
 * a custom app bar behavior is installed whose progress callbacks decide when the video panel
 * opens.
 */
package com.alibaba.wireless.mellerel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.mellerel.adapter.index.WNIndexPagerAdapter;
import com.alibaba.wireless.mellerel.config.WNConfig;
import com.alibaba.wireless.mellerel.fragment.WNFragmentFactory;
import com.alibaba.wireless.mellerel.fragment.WNWxFragment;
import com.alibaba.wireless.mellerel.helper.WNActivityStackHelper;
import com.alibaba.wireless.mellerel.helper.WNH5UrlHelper;
import com.alibaba.wireless.mellerel.helper.WNImageUrlHelper;
import com.alibaba.wireless.mellerel.helper.WNShareHelper;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.mellerel.model.WNShareModel;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.alibaba.wireless.mellerel.monitor.MellerelMonitor;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.index.WNIndexMTop;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateUpgrade;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateUpgradeResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIconResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSignResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNStatusResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video.WNSignVideoResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video.WNVideo;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuResult;
import com.alibaba.wireless.mellerel.uikit.scroll.IWNAppBarLayoutStateListener;
import com.alibaba.wireless.mellerel.uikit.scroll.WNCollapsingToolbarLayoutState;
import com.alibaba.wireless.mellerel.uikit.scroll.WNOnOffsetChangedListener;
import com.alibaba.wireless.mellerel.uikit.video.WNVideoPlayer;
import com.alibaba.wireless.mellerel.uikit.viewpager.WNPageChangeListener;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexAnimationView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexGradePrivateView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexHeaderView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexLookInviteView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexSignVideoParent;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexSignView;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexTabLayout;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexToolBar;
import com.alibaba.wireless.mellerel.uikit.widget.index.behavior.WNAppBarLayoutBehavior;
import com.alibaba.wireless.mellerel.uikit.widget.index.behavior.WNScrollViewPager;
import com.alibaba.wireless.mellerel.uikit.widget.index.dialog.WNIndexVipDialog;
import com.alibaba.wireless.mellerel.uikit.widget.index.menu.WNIndexBottomMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Index activity that combines the video base class with app bar state, video panel animation and
 * click listening; the member id, wap domain, url, load view and video player it uses are
 * inherited fields, because none of them is declared here.
 */
public class WNIndexActivity extends WNBaseVideoActivity implements IWNAppBarLayoutStateListener, WNIndexSignVideoParent.IWnAnimationEndListener, View.OnClickListener {

    /**
     * Static hook checked at the top of every method and callback: when InstrumentAPI.support
     * accepts the method's id string, the call and its arguments go to surgeon$dispatch and the
     * body below is skipped; methods that return a value cast and return the dispatch result
     * instead.
     */
    private static transient ISurgeon $surgeonFlag;

    private ImageButton mClose;
    private WNIndexLookInviteView mLookInviteView;
    /**
     * Page monitor created in onCreate, given to the first tab's page model when that tab starts
     * selected, and committed in onDestroy.
     */
    private MellerelMonitor mMonitor;

    private WNIndexGradePrivateView mWNGradeView;
    private WNIndexToolBar mToolbar;
    private FrameLayout mFrameLayout;
    /**
     * Video returned by the sign video request; it stays null when the response has no video, and
     * then addWnSignVideoViews does nothing.
     */
    private WNVideo mWNSignVideo;
    private WNIndexAnimationView mVideoFlag;
    private AlibabaImageView mVideoPoster;
    private WNIndexSignVideoParent mVideoParent;
    private WNIndexBottomMenu mWNBottomMenu;

    /**
     * Last progress reported by the app bar behavior while the finger was still down, read on
     * release to decide whether the pull went far enough.
     */
    private float mReleaseProgress;
    /**
     * Set when a drag reaches progress 1 and cleared on the next release at progress 0, so one
     * release is judged only once per full pull.
     */
    private boolean mYetBottom;

    /**
     * Logo and company name come from two separate responses, the sign one and the icon one, and
     * are only combined when the share model is built.
     */
    private String mLogo;
    private String mCompanyName;

    private AppBarLayout mAppBarLayout;
    /**
     * Created lazily once the sign video response has a video, and shared with the page change
     * listener so paging can talk to the header behavior.
     */
    private WNAppBarLayoutBehavior mBehavior;
    private WNOnOffsetChangedListener mOffsetChangedListener;

    private WNIndexTabLayout mWNTabLayout;
    private WNScrollViewPager mViewPager;

    /**
     * Fragments created from the top menu; the first entry also gets resume and pause forwarded
     * when it is a WNWxFragment.
     */
    private List<Fragment> mFragments;
    private WNIndexPagerAdapter mPagerAdapter;
    private WNIndexHeaderView mHeaderView;


    /**
     * Stub for the invite view; it is inflated only when the private data reports an invite.
     */
    private ViewStub mViewStub;

    private WNIndexSignView mWNSignView;


    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        // The same dispatch check opens every method below; only the id string differs.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDestroy();

        // Matches the push in onCreate, so the stack helper drops this instance when it is
        // destroyed.
        WNActivityStackHelper.pop(this);

        // Removing this activity as a state listener and dropping the listener object leaves
        // nothing pointing back to the destroyed activity; the listener itself stays attached to
        // the app bar.
        if (mOffsetChangedListener != null){
            mOffsetChangedListener.removeAppBarLayoutStateListener(this);
            mOffsetChangedListener = null;
        }

        if (mVideoParent != null){
            mVideoParent.setAnimationEndListener(null);
        }
        if (mClose != null){
            mClose.setOnClickListener(null);
        }
        // Clearing the list empties the shared list object that was also handed to the pager
        // adapter, and then the field is set to null.
        if (mFragments != null){
            mFragments.clear();
            mFragments = null;
        }

        // The monitor is committed last, after all other cleanup.
        if (mMonitor != null){
            mMonitor.commit();
        }

    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();

        // Only the first fragment gets resume forwarded, and only when it is a WNWxFragment; the
        // others rely on the normal fragment lifecycle.
        if (mFragments != null && !mFragments.isEmpty()) {
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof WNWxFragment) {
                ((WNWxFragment) fragment).onActivityResume();
            }
        }

        if (mWNTabLayout != null) {
            // The tab layout gets its own resume call whether or not fragments exist.
            mWNTabLayout.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Back closes things in layers: first full-screen video, then the open video panel, and
        // only then the activity.
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()){
            mVideoPlayer.exitFullScreen();
            return;
        }

        // When the panel is visible, back goes through closeCurrentVideo, which pauses playback
        // and unlocks header scrolling.
        if (mVideoParent.getVisibility() == View.VISIBLE) {
            closeCurrentVideo();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Mirror of onResume: the pause is forwarded to the first fragment before super.onPause
        // runs.
        if (mFragments != null && !mFragments.isEmpty()) {
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof WNWxFragment) {
                ((WNWxFragment) fragment).onActivityPause();
            }
        }
        super.onPause();
    }

    @Override
    public WNShareModel getShareModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (WNShareModel) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        String logoUrl = WNImageUrlHelper.createTargetUrlWithUrl(mLogo, false);
        String shareUrl = String.format(getString(R.string.wn_share_url), mMemberId);
        return WNShareHelper.buildShareModel(mMemberId, mCompanyName, logoUrl, shareUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, savedInstanceState});
            return;
        }
        // The monitor's start is recorded before super.onCreate, so everything the base onCreate
        // does happens after that start call.
        mMonitor = new MellerelMonitor();
        mMonitor.onActivityStart();

        super.onCreate(savedInstanceState);

        // Registers this instance with the activity stack helper; onDestroy pops it again.
        WNActivityStackHelper.push(this);

        // mFragments is a plain field with no initializer, so it is null here on a fresh instance
        // and this clear only acts when the field already holds a list.
        if (mFragments != null) {
            mFragments.clear();
        }

        // sPrefetch is static, so it affects all code that reads WNConfig: each create first sets
        // it to true, and an intent extra "prefetch" set to true turns it off.
        WNConfig.sPrefetch = true;
        if (getIntent() != null && getIntent().getBooleanExtra("prefetch", false)){
            WNConfig.sPrefetch = false;
        }
    }

    @Override
    public int getCurrentLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Layout whose views findAllViewsByIds looks up.
        return R.layout.activity_wn_index_layout;
    }

    @Override
    public void findAllViewsByIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Every later method assumes these fields are set, so this lookup has to run before
        // listeners are registered or data callbacks arrive.
        mViewStub = findViewById(R.id.activity_wn_view_stub_invite);
        mToolbar = findViewById(R.id.activity_wn_home_toolbar);
        mAppBarLayout = findViewById(R.id.activity_wn_home_appbar);
        mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_index_load);
        mClose = findViewById(R.id.activity_wn_home_sign_video_close);
        mHeaderView = findViewById(R.id.activity_wn_home_header);
        mWNSignView = findViewById(R.id.activity_wn_home_sign_view);
        mWNBottomMenu = findViewById(R.id.activity_wn_bottom_menu);
        mViewPager = findViewById(R.id.activity_wn_home_viewpager);
        mWNTabLayout = findViewById(R.id.activity_wn_home_tab_layout);
        mWNGradeView = findViewById(R.id.activity_wn_grade_private);
        mFrameLayout = findViewById(R.id.activity_wn_home_sign_video_container);

        mVideoFlag = (WNIndexAnimationView) findViewById(R.id.activity_wn_view_has_video_flag);
        mVideoPoster = (AlibabaImageView) findViewById(R.id.activity_wn_home_sign_video_poster);
        mVideoParent = (WNIndexSignVideoParent) findViewById(R.id.activity_wn_home_sign_video_parent);

        // The video parent is sized to a 16:9 frame across the full screen width; for a 1080 pixel
        // wide screen, 1080 * 9 / 16 = 607.5, and the int cast keeps 607.
        int width = DisplayUtil.getScreenWidth();
        int height = (int) (width * 9f / 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);

        // The params are FrameLayout params, so the video parent is expected to sit inside a
        // FrameLayout.
        mVideoParent.setLayoutParams(params);

    }

    @Override
    public void loadActivityRelativeData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Seven requests are started back to back. Each callback is independent and hides the load
        // view when its own data arrives, so the screen shows as soon as any one of them returns
        // content. The sign video load is not started here, because it needs the member id from
        // the sign response.
        showLoadView();
        // The toolbar gets the member id from the intent side first; the sign callback later
        // overwrites it with the id from the response.
        mToolbar.setMemberId(mMemberId);
        loadWNSignData(mMemberId, mWapDomain);
        loadWNIconData(mMemberId, mWapDomain);
        // The status load, like the other loads, passes the member id and the wap domain.
        loadWNStatusData(mMemberId, mWapDomain);
        loadWNPrivateData(mMemberId, mWapDomain);
        loadWNTopMenuData(mMemberId, mWapDomain);
        loadWNBottomMenuData(mMemberId, mWapDomain);
        loadWNPrivateUpgradeData(mMemberId, mWapDomain);
    }

    @Override
    public void registerRelativeListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        // The close button is the only view given this activity as click listener, so onClick
        // always means closing the video.
        mClose.setOnClickListener(this);

        // When the video panel finishes animating, onAnimationEnd is called on this activity.
        mVideoParent.setAnimationEndListener(this);
        // One offset listener converts raw app bar offsets into collapsed or expanded states and
        // reports them to onChanged.
        mOffsetChangedListener = new WNOnOffsetChangedListener();
        mOffsetChangedListener.addAppBarLayoutStateListener(this);
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);

    }

    @Override
    public void onChanged(WNCollapsingToolbarLayoutState state, AppBarLayout appBarLayout, int offset, int finalOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, state, appBarLayout, offset, finalOffset});
            return;
        }
        if (state == null) {
            return;
        }

        if (state == WNCollapsingToolbarLayoutState.COLLAPSED) {
            mToolbar.setSelected(true);
            int color = getResources().getColor(R.color.wn_tool_bar_background_color);
            mToolbar.setBackgroundColor(color);
        } else if (state == WNCollapsingToolbarLayoutState.EXPANDED) {
            mToolbar.setSelected(false);
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
        }

        // The tab animation gets the app bar's total scroll range together with the current
        // offset, so it can scale the animation against how far the bar can move.
        mWNTabLayout.startTabLayoutAnimWithScroll(state, appBarLayout.getTotalScrollRange(), offset);
    }

    @Override
    public void onAnimationEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (mFrameLayout.getChildCount() == 0){
            addWnSignVideoViews();
        }else {
            if (mVideoPlayer == null){
                return;
            }
            mVideoPlayer.forceShowMediaController();
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, v});
            return;
        }
        closeCurrentVideo();
    }

    /**
     * Called from both the sign and the icon callback, since logo and company name arrive
     * separately and either response may come first; the inputs are the same as in getShareModel.
     */
    private void buildIndexShareModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        String logoUrl = WNImageUrlHelper.createTargetUrlWithUrl(mLogo, false);
        String shareUrl = String.format(getString(R.string.wn_share_url), mMemberId);
        WNShareHelper.buildShareModel(mMemberId, mCompanyName, logoUrl, shareUrl);
    }


    private void loadWNPrivateData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, memberId, wapDomain});
            return;
        }
        // Private data fills the grade view and, when an invite exists, inflates and fills the
        // invite view.
        WNIndexMTop.loadCustomerPrivateWithMemberId(memberId, wapDomain, new WNRequestListener<WNPrivateResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object o, WNPrivateResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, o, result});
                    return;
                }
                // Responses can arrive after the user has left, so each callback stops before
                // touching views of a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();
                if (mWNGradeView != null){
                    mWNGradeView.setVisibility(View.VISIBLE);
                    mWNGradeView.setWNPrivate(result.getContent());
                }
                // The stub is inflated only for content with an invite, and the inflated view is
                // then found by the id from the stub's layout; without an invite mLookInviteView
                // stays null and the next block does nothing.
                if (result.getContent().isHaveInvite() && mViewStub != null){
                    mViewStub.inflate();
                    mLookInviteView = (WNIndexLookInviteView) findViewById(R.id.view_stub_wn_home_invite);
                }
                if (mLookInviteView != null){
                    mLookInviteView.setWNPrivate(result.getContent());
                }
            }
        });
    }

    private void loadWNSignData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, memberId, wapDomain});
            return;
        }
        // The sign response is the source of the member id for later steps: it replaces mMemberId,
        // so the share model and the sign video request use the id from the response rather than
        // the one passed in.
        WNIndexMTop.loadWNSignDataWithMemberId(memberId, wapDomain, new WNRequestListener<WNSignResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object source, WNSignResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, source, result});
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();

                // mLogo is read by the share model; mMemberId is overwritten before the header,
                // tab layout and video load use it.
                mLogo = result.getContent().getLogo();
                mMemberId = result.getContent().getMemberId();

                mToolbar.setLoginId(result.getContent().getLoginId());
                mToolbar.setMemberId(result.getContent().getMemberId());

                if (mHeaderView != null) {
                    mHeaderView.displayWNSign(result.getContent());
                    // The company id is passed as null here; the icon callback calls the same
                    // method again with the real company id, so the final header state depends on
                    // which response comes last.
                    mHeaderView.setMemberIdWithCompanyId(mMemberId, null);
                }

                if (mWNSignView != null) {
                    mWNSignView.bindSignBackground(result.getContent().getBackgroundPic());
                }

                buildIndexShareModel();
                loadWNSignVideoData();
            }
        });
    }

    private void loadWNIconData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, memberId, wapDomain});
            return;
        }
        // Icon data shows the header flag and supplies the company id and name.
        WNIndexMTop.loadWNIconDataWithMemberId(memberId, wapDomain, new WNRequestListener<WNIconResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object source, WNIconResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, source, result});
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();

                if (mHeaderView != null) {
                    mHeaderView.displayWNFlag(result.getContent());
                    // Uses the current mMemberId, which is the sign response's id only if the sign
                    // callback has already run.
                    mHeaderView.setMemberIdWithCompanyId(mMemberId, result.getContent().getCompanyId());
                }

                // Stored so buildIndexShareModel can include it; the share model is rebuilt right
                // after.
                mCompanyName = result.getContent().getCompanyName();
                buildIndexShareModel();
            }
        });
    }

    private void loadWNSignVideoData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // This request takes only the member id, with no wap domain, and it starts only after the
        // sign data has arrived.
        WNIndexMTop.loadWNSignVideoDataWithMemberId(mMemberId, new WNRequestListener<WNSignVideoResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object source, WNSignVideoResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, source, result});
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }

                // Without a video, nothing below runs: no video flag, no custom behavior, so
                // pulling the header never opens a video panel.
                if (result.getContent().getVideo() == null) {
                    return;
                }
                // Kept for addWnSignVideoViews, which creates the player from it when the panel
                // first finishes animating.
                mWNSignVideo = result.getContent().getVideo();
                if (mVideoFlag != null) {
                    mVideoFlag.setVisibility(View.VISIBLE);
                }
                // Installing the behavior here ties the pull-down-for-video gesture to having a
                // video.
                setWnAppLayoutBehavior();

                // The poster is loaded only for a non-empty cover url and only when the image
                // service is available.
                if (!TextUtils.isEmpty(mWNSignVideo.getCoverUrl())){
                    ImageService service = (ImageService) ServiceManager.get(ImageService.class);
                    if (service != null){
                        service.bindImage(mVideoPoster, mWNSignVideo.getCoverUrl());
                    }
                }

                // setOnPageChangeListener keeps a single listener slot, separate from the
                // listeners added through addOnPageChangeListener, so this one replaces only an
                // earlier listener set the same way.
                mViewPager.setOnPageChangeListener(new WNPageChangeListener(mBehavior));

            }
        });
    }

    private void loadWNStatusData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, memberId, wapDomain});
            return;
        }
        // Status data decides whether the page may stay open at all.
        WNIndexMTop.loadWNStatusDataWithMemberId(memberId, wapDomain, new WNRequestListener<WNStatusResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object source, WNStatusResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, source, result});
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();

                // A disabled status sends the user to the common info page and closes this
                // activity.
                if (!result.isWNEnable()) {
                    forward2WnCompanyWithStatusException();
                }
            }
        });
    }

    private void loadWNTopMenuData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, memberId, wapDomain});
            return;
        }
        // Top menu data builds the tabs and their fragments.
        WNIndexMTop.loadWNTopMenuWithMemberId(memberId, wapDomain, new WNRequestListener<WNMenuResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object source, WNMenuResult result) {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, source, result});
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();

                // The initially selected tab comes from an anchor in the activity url, not from
                // the response.
                int currentIndex = WNH5UrlHelper.queryAnchorIndexWithUrl(mUrl);
                setUpAllTabWithMenuBean(result.getContent(), currentIndex);
            }
        });
    }


    private void loadWNBottomMenuData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, memberId, wapDomain});
            return;
        }
        // Bottom menu data is handed to the bottom menu view as is.
        WNIndexMTop.loadWNBottomMenuWithMemberId(memberId, wapDomain, new WNRequestListener<WNMenuResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object source, WNMenuResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, source, result});
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();

                if (mWNBottomMenu != null) {
                    mWNBottomMenu.setBottomMenuData(result.getContent());
                }
            }
        });
    }

    private void loadWNPrivateUpgradeData(String memberId, String wapDomain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, memberId, wapDomain});
            return;
        }
        // Upgrade data may open a VIP dialog.
        WNIndexMTop.loadCustomerPrivateUpgradeWithMemberId(memberId, wapDomain, new WNRequestListener<WNPrivateUpgradeResult>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIDataArrive(Object o, WNPrivateUpgradeResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, o, result});
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (result.getContent() == null) {
                    return;
                }
                hideLoadView();

                WNPrivateUpgrade privateUpgrade = result.getContent();
                // A response with neither a next nor a current privilege model is treated as
                // having nothing to show.
                if (privateUpgrade.getNextPrivilegeModel() == null && privateUpgrade.getCurrentPrivilegeModel() == null) {
                    return;
                }
                // The dialog is created and shown only when the content says an upgrade happened.
                if (result.getContent().isUpgrade()) {
                    WNIndexVipDialog vipDialog = new WNIndexVipDialog(WNIndexActivity.this);
                    vipDialog.show();
                    vipDialog.setUpgradeCustomerPrivate(privateUpgrade);
                }
            }
        });
    }

    /**
     * Builds fragments from the url and menu, hooks the monitor to the first page when the page
     * starts there, sets up the pager and its offscreen policy, then binds the tab layout.
     * mFragments is assigned before the null checks on the pager and tab layout, so onResume and
     * onPause can see the new list even if setup stops early.
     */
    private void setUpAllTabWithMenuBean(WNMenu bean, int currentIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, bean, currentIndex});
            return;
        }
        mFragments = WNFragmentFactory.createFragmentsWithMenuBean(mUrl, bean);
        if (mFragments == null) {
            return;
        }

        if( mViewPager == null){
            return;
        }

        if (mWNTabLayout == null) {
            return;
        }

        // The monitor follows a page only when the screen opens on tab 0 and that first fragment
        // implements IPageModel; any other start tab leaves the page type unset.
        if (currentIndex == 0 && mFragments.size() > 0) {
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof IPageModel) {
                IPageModel pageModel = (IPageModel) fragment;
                mMonitor.setPageType(pageModel.pageType());
                pageModel.setPageLoadLifecycle(mMonitor);
            }
        }

        // The adapter holds the same list object as mFragments, so clearing that list in onDestroy
        // also empties the adapter's list.
        mPagerAdapter = new WNIndexPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(mFragments);

        // When opening on a tab other than 0 with sSkipPage on, only the nearby pages are kept
        // alive at first. Once the user selects a different page, the limit grows to all
        // fragments. For example, with 5 fragments and currentIndex 2, pages 1 to 3 are kept
        // first, and selecting page 3 raises the limit to 5.
        if (currentIndex != 0 && WNConfig.sSkipPage){

            try {
                // Reset ViewPager's first-layout flag so the initial item is laid out without scrolling
                Field field = mViewPager.getClass().getSuperclass().getDeclaredField("mFirstLayout");
                field.setAccessible(true);
                field.set(mViewPager, true);

                mViewPager.setOffscreenPageLimit(1);

                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, position, positionOffset, positionOffsetPixels});
                        }

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, position});
                            return;
                        }
                        // currentIndex is the method's parameter captured by the listener; any
                        // selection away from the starting tab switches to keeping all pages.
                        if (position != currentIndex){
                            mViewPager.setOffscreenPageLimit(mFragments.size());
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this, state});
                        }

                    }
                });

            }catch (Throwable throwable){
                // Reflection or listener failures are logged only in debug builds; in that case
                // the pager keeps its default offscreen limit.
                if (Global.isDebug()){
                    Log.d("viewpage", throwable.getMessage());
                }
            }
        }else {
            // In every other case all pages are kept alive from the start.
            mViewPager.setOffscreenPageLimit(mFragments.size());
        }

        // The adapter is set before setCurrentItem so the item index refers to these fragments;
        // passing false jumps without a smooth scroll.
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(currentIndex, false);

        mWNTabLayout.setActivity(this);
        mWNTabLayout.setMemberId(mMemberId);
        // The second argument is TabLayout's autoRefresh flag; false means the tabs are not
        // rebuilt automatically when the adapter's data changes.
        mWNTabLayout.setupWithViewPager(mViewPager, false);
        // The tab layout is registered as a listener on itself, so its own selection handling runs
        // on each tab change.
        mWNTabLayout.addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) mWNTabLayout);
        mWNTabLayout.setUpTabLayoutWithMenus(bean, currentIndex);

        // The pager already moved to currentIndex before the tab listener was added, so the
        // initial tab's selected state is applied by calling onTabSelected directly.
        mWNTabLayout.onTabSelected(mWNTabLayout.getTabAt(currentIndex));
    }


    /**
     * The player is created once and reused. Removing it before adding keeps addView from getting
     * a view that is already a child of this frame, and removeView does nothing when the player is
     * not in it. It is called from onAnimationEnd only when the frame has no children.
     */
    private void addWnSignVideoViews(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        if (mWNSignVideo == null){
            return;
        }

        if (mVideoPlayer == null){
            mVideoPlayer = new WNVideoPlayer(this, mWNSignVideo, mVideoPoster);
        }

        mFrameLayout.removeView(mVideoPlayer);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mFrameLayout.addView(mVideoPlayer, layoutParams);

    }


    /**
     * The behavior is created once and reused, but a new progress listener is set on every call.
     * The layout params are cast to CoordinatorLayout params, so the app bar has to sit directly
     * in a CoordinatorLayout.
     */
    private void setWnAppLayoutBehavior(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        if (mAppBarLayout.getLayoutParams() == null){
            return;
        }

        if (mBehavior == null){
            mBehavior = new WNAppBarLayoutBehavior(mWNSignView,mHeaderView);
        }

        // Every progress update from the behavior goes to dealWithSignVideoDisplay, which decides
        // whether the video panel opens.
        mBehavior.setOnProgressChangeListener(new WNAppBarLayoutBehavior.onProgressChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgressChange(float progress, boolean isReleased) {

                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, progress, isReleased});
                    return;
                }
                dealWithSignVideoDisplay(progress, isReleased);
            }
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        params.setBehavior(mBehavior);
        mAppBarLayout.setLayoutParams(params);
    }

    /**
     * Opens the video panel after one full pull and release. A drag must reach progress 1 exactly,
     * the last progress before release must be at least 0.85, and the release must report progress
     * 0 exactly. For example, dragging to 1.0, easing back to 0.9 and letting go shows the panel.
     * Easing back to 0.6 before letting go does not, and it still clears mYetBottom, so the next
     * attempt needs another full pull.
     */
    private void dealWithSignVideoDisplay(float progress, boolean isReleased){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, progress, isReleased});
            return;
        }
        if (progress == 1){
            mYetBottom = true;
        }

        if (!isReleased){
            mReleaseProgress = progress;
        }

        // Everything below runs only for the released event at progress 0; all other updates just
        // record state above.
        if (progress != 0.0 || !isReleased){
            return;
        }
        if (!mYetBottom){
            return;
        }
        // Cleared before the threshold check, so a failed release also uses up the full pull.
        mYetBottom = false;

        if (mReleaseProgress < 0.850){
            return;
        }

        if (mVideoParent == null){
            return;
        }

        // An already open panel is not shown again.
        if (mVideoParent.getVisibility() == View.VISIBLE){
            return;
        }

        if (mBehavior != null){
            // Header scrolling is locked while the panel is open; closeCurrentVideo unlocks it.
            mBehavior.setCanScroll(false);
        }

        mVideoParent.show();

    }

    /**
     * The target url is the common info url with the member id appended, then an spm value is
     * added and the result is converted by the H5 url helper before forwarding; the activity
     * finishes right after starting the forward.
     */
    private void forward2WnCompanyWithStatusException(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        String commonInfoUrl = getString(R.string.wn_common_info_url) + mMemberId;
        String finalUrl = WNPageSpm.getUrlWithSpmValue(commonInfoUrl, "a262gh.10415722.0.0");
        ForwardHelper.forwardWithUrl(null, WNH5UrlHelper.convertUrlWithUrl(finalUrl));
        finish();
    }

    /**
     * Public so other screens or fragments can call it; it is also used by the close button and by
     * back. It does nothing until a player exists, so a panel shown before the player was added
     * stays open through this method.
     */
    public void closeCurrentVideo(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        if (mVideoParent == null){
            return;
        }

        if (mVideoPlayer == null){
            return;
        }

        // Playback is paused only if it is running; the player is kept so a later reopen reuses
        // it.
        if (mVideoPlayer.isPlaying()){
            mVideoPlayer.pause();
        }
        // Unlocks header scrolling, which dealWithSignVideoDisplay locked when the panel opened.
        if(mBehavior != null) {
            mBehavior.setCanScroll(true);
        }
        mVideoParent.hidden();
    }


    /**
     * Lets a web fragment be swapped out inside the pager; it does nothing until
     * setUpAllTabWithMenuBean has created the adapter.
     */
    public void replaceFragment(WNWxFragment oldFragment, Fragment newFragment){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, oldFragment, newFragment});
            return;
        }
        if (mPagerAdapter != null){
            mPagerAdapter.replaceFragment(oldFragment, newFragment);
        }
    }



    @Override
    public void settingActivityClickable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }
        setUseParentClick(false);
    }
}
