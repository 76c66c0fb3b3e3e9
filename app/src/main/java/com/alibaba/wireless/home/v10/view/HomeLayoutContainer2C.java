/*
 * Pull-down container for the home page. It inspects touch events in dispatchTouchEvent before its
 * children see them, sums vertical drag into mTotalScrollY, and moves the current tab's content
 * view down while the refresh header steps through pull, release and second-floor states. On
 * release it opens a second-floor activity, starts a reload held at 200px, or animates back to
 * zero. A 200ms ValueAnimator feeds the offset back through onAnimationUpdate. init and
 * initHeaderView must run before touches arrive, because pagerView, v10RefreshView and headView
 * are used without null checks.
 */
package com.alibaba.wireless.home.v10.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.zenlarex.util.c_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.home.findfactory.handler.DXFactoryLongPressEventHandler;
import com.alibaba.wireless.home.h5.PreRenderH5Manager;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.OnPageChangeListener;
import com.alibaba.wireless.home.newb.v2.fragment.IHomeChangeStatusBarListener;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.header.V10RefreshView2C;
import com.alibaba.wireless.home.v11.business.cybertorn.V11HomeBaseFragment;
import com.alibaba.wireless.home.v10.secondfloor.SecondFloorActivity;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.homebase.vm.HomePageVM;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import app.recommend2.ComponentRegistrar;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

import imageevent.BitmapLoadEvent;

import logging.AppLogger;

/**
 * 下拉显示刷新界面
 * 松手 刷新首页
 */
public class HomeLayoutContainer2C extends ConstraintLayout implements ValueAnimator.AnimatorUpdateListener, IPhenixListener<BitmapLoadEvent>, IHomeLayoutContainer {

    public static final String TAG = "HomeLayoutContainer2C";

    /**
     * Cleared by onDestroy; once it is null, canDragDown returns false unless a drag is already in
     * progress, and refreshing skips the reload.
     */
    private IHomeFragment homeFragment;
    private Fragment currentFragment;

    /**
     * 被下拉出来的区域
     */
    private View headView;

    private View placeholderView;

    private View statusView;

    private View layoutTabContent;

    /**
     * Set by refreshing and cleared by resetRefresh; while it is true, dispatchTouchEvent returns
     * true for events that reach its tail instead of passing them to children.
     */
    private boolean isRefreshing;

    /**
     * Becomes true on the first move that passes canDragDown and stays true until resetRefresh, so
     * a drag already started keeps being handled even after the list leaves the top.
     */
    private boolean isDragging;

    /**
     * Reset on every ACTION_DOWN; once a mostly horizontal move turns it false, the rest of that
     * gesture skips pull handling.
     */
    private boolean isCanRefresh = true;

    /**
     * Pull distance in pixels, built from per-move deltas rather than from the down position. It
     * is clamped to maxDragThreshold and overwritten by animator frames.
     */
    private int mTotalScrollY = 0;

    private int mLastX = 0;
    private int mLastY = 0;
    private int mActionDownX = 0;
    private int mActionDownY = 0; // 按下时的坐标

    private int mTouchSlop = 0; // 视为拖动的偏移量

    private ValueAnimator currentValueAnimator;
    V10TabComponentResponse2C.StaticPromotionConfigForCSecond mStaticPromotionConfigForCSecond;
    V10TabComponentResponse2C.CSecondControl mCSecondControl;

    private String curUrl;
    private V10RefreshView2C v10RefreshView;

    /**
     * Pull distance at which release triggers a reload. It is also the height the header animates
     * to while reloading.
     */
    private static final int refreshThreshold = 200;  //滑动距离超过200px进行刷新

    OnPageChangeListener mPageChangeListener;

    private IHomeChangeStatusBarListener mHomeChangeStatusBarListener;

    private ViewPager2 pagerView;
    private HomePageVM mPageVM;

    public HomeLayoutContainer2C(@NonNull Context context) {
        super(context);
    }

    public HomeLayoutContainer2C(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLayoutContainer2C(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the children are inflated, because it looks up the refresh header and the
     * pager by id among this container's views.
     */
    public void init(IHomeFragment homeFragment, OnPageChangeListener pageChangeListener, IHomeChangeStatusBarListener homeChangeStatusBarListener,
            HomePageVM pageVM) {
        this.homeFragment = homeFragment;

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        v10RefreshView = (V10RefreshView2C) findViewById(R.id.layout_refresh);
        pagerView = (ViewPager2) findViewById(R.id.home_v10_frag_content);
        mHomeChangeStatusBarListener = homeChangeStatusBarListener;
        mPageChangeListener = pageChangeListener;
        mPageVM = pageVM;
    }

    /**
     * Start from the screen height, e.g. 2400 gives 800 and 1200; getThreshold replaces them on
     * every touch event.
     */
    private int refreshMaxThreshold = DensityUtil2.getScreenHeight() / 3;
    private int maxDragThreshold = DensityUtil2.getScreenHeight() / 2;

    /**
     * The "heightInited" tag makes sure the status-bar height is added to a header's layout height
     * only once, even if the same view is passed again. The header must already have layout params
     * and a view_placeholder child.
     */
    public void initHeaderView(View headerView) {
        if (this.headView != headerView) {
            this.headView = headerView;
            if (headView.getTag() == null) {
                ViewGroup.LayoutParams lp = this.headView.getLayoutParams();
                lp.height = (lp.height + DensityUtil2.getStatusBarHeight());
                this.headView.setTag("heightInited");
            }
        }

        placeholderView = headerView.findViewById(R.id.view_placeholder);
        placeholderView.getLayoutParams().height = DensityUtil2.getStatusBarHeight();

    }

    /**
     * Runs on every touch event. Without second floor, only the drag cap changes, to 600, and
     * refreshMaxThreshold keeps its previous value. With it, both values follow this view's
     * height: for 1800px, second floor starts at 600 and drags are capped at 900.
     */
    private void getThreshold() {
        if (!isSupportEnterSecondFloor()) {
            maxDragThreshold = 600;
            return;
        }

        refreshMaxThreshold = getHeight() / 3;
        maxDragThreshold = getHeight() / 2;
    }

    /**
     * Any running animation is cancelled first, so only one animator writes mTotalScrollY at a
     * time. Equal endpoints start nothing.
     */
    private void anim(int start, int end) {
        if (start == end) {
            return;
        }
        if (currentValueAnimator != null) {
            currentValueAnimator.cancel();
        }
        currentValueAnimator = ValueAnimator.ofInt(start, end);
        currentValueAnimator.setDuration(200);
        currentValueAnimator.addUpdateListener(this);
        currentValueAnimator.start();
    }

    /**
     * 当前页头部滚动位置属于顶部
     */
    private boolean canDragDown() {
        if (isDragging) {
            return true;
        }

        if (homeFragment == null) {
            return false;
        }
        // The page must be scrolled to the top, the summed pull must have reached the touch slop,
        // and the pager must be idle. This keeps small jitters and swipes between tabs from
        // starting a pull.
        return homeFragment.isScrollInTop() && mTotalScrollY >= mTouchSlop && mPageChangeListener.isPageIdleState();
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        // Thresholds are recomputed before each event, so a change in size or second-floor config
        // takes effect mid-gesture.
        getThreshold();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionDownX = currentX;
                mActionDownY = currentY;

                isCanRefresh = true;
                isDragging = false;
                mTotalScrollY = 0;
                mLastX = currentX;
                mLastY = currentY;
                //按下时恢复全局标记
                ComponentRegistrar.enabled = true;
                DXFactoryLongPressEventHandler.sCanShowOverlay = true;

                break;
            case MotionEvent.ACTION_MOVE:
                int totalMoveX = currentX - mActionDownX;
                int totalMoveY = currentY - mActionDownY;
                // 判断是都可以刷新
                if (isCanRefresh) {
                    // A move of at least the slop sideways with at most the slop vertically counts
                    // as a horizontal swipe. This ends pull handling for the gesture.
                    if (Math.abs(totalMoveX) >= mTouchSlop && Math.abs(totalMoveY) <= mTouchSlop) {
                        isCanRefresh = false;
                    }
                }

                if (!isCanRefresh) {
                    break;
                }

                int moveX = currentX - mLastX;
                mLastX = currentX;
                int moveY = currentY - mLastY;
                mLastY = currentY;

                // Any leftward step posts an exit event of type 1 for the floating bubble.
                if (moveX < 0) {
                    BubbleExitEvent bubbleExitEvent = new BubbleExitEvent();
                    bubbleExitEvent.setExitType(1);
                    EventBus.getDefault().post(bubbleExitEvent);
                }

                // A single upward jump of more than 100px is ignored entirely and is not
                // subtracted from the pull. mLastY has already been updated, so the next delta
                // starts from here.
                if (moveY < -100) {
                    break;
                }
                mTotalScrollY = mTotalScrollY + moveY;
                if (canDragDown()) {
                    isDragging = true;
                    //下拉时关闭全局标记
                    ComponentRegistrar.enabled = false;
                    DXFactoryLongPressEventHandler.sCanShowOverlay = false;
                    // The state is picked from the unclamped distance. With a 1800px container and
                    // second floor on, 150 gives pull-to-refresh, 250 gives release-to-refresh,
                    // and 650 gives enter-second-floor.
                    if (isMeetEnterSecondFloor()) {
                        changeEnterSecondFloorState();
                    } else if (mTotalScrollY >= refreshThreshold) {
                        changeReleaseToRefreshState();
                    } else {
                        changePullToRefreshState();
                    }
                    //预加载二楼H5页面
                    preRenderSecondFloor();
                    //下拉距离不超过maxDragThreshold
                    mTotalScrollY = Math.min(mTotalScrollY, maxDragThreshold);
                    v10RefreshView.pulling(mTotalScrollY, headView);
                    getLayoutTabContent();
                    if (mTotalScrollY >= 0 && layoutTabContent != null) {
                        AppLogger.log(TAG, "[dispatchTouchEvent]mTotalScrollY:" + mTotalScrollY);
                        layoutTabContent.setTranslationY(mTotalScrollY);
                    }
                    // Consuming the move keeps children from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getLayoutTabContent();
                // Release takes the same three-way choice as the move branch, using the last
                // clamped distance, and always reports the pull.
                if (isDragging) {
                    if (isMeetEnterSecondFloor()) {
                        enterSecondFloor();
                    } else if (mTotalScrollY >= refreshThreshold) {
                        refreshing();
                    } else {
                        resetRefresh();
                    }
                    reportDropDown();
                    return true;
                } else {
                    // A gesture that never became a drag snaps any leftover content offset back to
                    // 0.
                    if (layoutTabContent != null) {
                        layoutTabContent.setTranslationY(0);
                    }
                }
                break;
        }

        if (isRefreshing) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The content view is looked up again only when the pager's current fragment changes or none
     * is cached yet. The id depends on the fragment type. A fragment without a view leaves the
     * previous cached view in place.
     */
    private void getLayoutTabContent() {

        if (pagerView.getAdapter() instanceof IHomeTabAdapter) {
            IHomeTabAdapter adapter = (IHomeTabAdapter) pagerView.getAdapter();

            if (currentFragment != adapter.getCurrentFragment() || layoutTabContent == null) {
                if (adapter.getCurrentFragment() != null && adapter.getCurrentFragment().getView() != null) {
                    currentFragment = adapter.getCurrentFragment();
                    if (currentFragment instanceof V11HomeBaseFragment) {
                        layoutTabContent = adapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content_nc);
                    } else if (currentFragment instanceof BaseCyberV2PrefetchFragment) {
                        layoutTabContent = adapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content_prefetch);
                    } else {
                        layoutTabContent = adapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content);
                    }

                }
            }
        }
    }

    @Override
    public boolean isRefreshing() {
        // Reports the pull offset, not the isRefreshing field, so it is true during any visible
        // pull or animation.
        return mTotalScrollY > 0;
    }

    public void changeRefreshTheme2C(String themeColor, String themeImage) {
        if (v10RefreshView != null) {
            v10RefreshView.changeTheme2C(themeColor, themeImage);
        }
    }

    /**
     * A null or unparsable color string falls back to white.
     */
    public void changeThemeColor(String color) {
        int c = Color.WHITE;
        try {
            c = Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {

        }
        this.headView.setBackgroundColor(c);
    }

    public void changeThemeImage(String imageUrl) {
        // The white fill shows until the image callback replaces the background.
        if (TextUtils.isEmpty(this.curUrl)) {
            //如果之前背景色未曾设置，则重置为默认值，避免背景暂未替换时，刷新导致透明
            this.headView.setBackgroundColor(Color.WHITE);
        }
        this.curUrl = imageUrl;
        ImageLoadRequest request = ImageLoader2.getInstance().load(imageUrl);

        // The load is limited to the header's current size, and onHappen receives the result.
        request.limitSize(this.headView.getWidth(), this.headView.getHeight(), this.headView);
        request.options.enabled = true;
        request.successListener = this;
        request.fetch();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame rewrites the shared offset and repeats the header and content moves made
        // during a drag.
        mTotalScrollY = (int) animation.getAnimatedValue();
        v10RefreshView.pulling(mTotalScrollY, headView);
        getLayoutTabContent();
        if (mTotalScrollY >= 0 && layoutTabContent != null) {
            layoutTabContent.setTranslationY(mTotalScrollY);
        }

    }

    public void onDestroy() {
        homeFragment = null;
    }

    @Override
    public boolean onHappen(BitmapLoadEvent event) {
        // Only a final, non-intermediate bitmap is used. It is scaled separately on each axis to
        // the header size, e.g. a 540x300 image on a 1080x600 header gives scale 2 and 2.
        if (event.drawable != null && !event.intermediate) {
            f memory = ((f) event.drawable);
            Bitmap bitmapCache = memory.getBitmap();
            float scaleX = (float) headView.getWidth() / bitmapCache.getWidth();
            float scaleY = (float) headView.getHeight() / bitmapCache.getHeight();
            Matrix matrix = c_2.a(scaleX, scaleY);
            Bitmap bitmap = Bitmap.createBitmap(bitmapCache, 0, 0, bitmapCache.getWidth(), bitmapCache.getHeight(), matrix, true);
            BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
            bgDrawable.setGravity(Gravity.LEFT | Gravity.TOP);
            this.headView.setBackgroundColor(Color.TRANSPARENT);
            this.headView.setBackground(bgDrawable);
            memory.c();
        }
        return true;
    }

    public void onInteractive() {
        if (v10RefreshView != null) {
            // Posting defers the header animation until the current message, including any pending
            // layout, has been handled.
            post(new Runnable() {
                @Override
                public void run() {
                    v10RefreshView.loadAnimation();
                }
            });
        }

    }

    /**
     * Limits the web-page pre-render to once per gesture series; enterSecondFloor clears it so the
     * next pull pre-renders again.
     */
    boolean hasRenderSecondFloor = false;

    public void preRenderSecondFloor() {
        if (!hasRenderSecondFloor) {
            if (!isSupportEnterSecondFloor()) {
                AppLogger.log(TAG, "[preRenderSecondFloor] not supportEnterSecondFloor");
                return;
            }
            hasRenderSecondFloor = true;
            PreRenderH5Manager.preRenderedWebView(getContext(), mStaticPromotionConfigForCSecond.secondRenderUrl);
        }

    }

    private boolean isMeetEnterSecondFloor() {
        if (!isSupportEnterSecondFloor()) {
            return false;
        }
        return mTotalScrollY >= refreshMaxThreshold;
    }

    public void changePullToRefreshState() {
        if (v10RefreshView != null) {
            v10RefreshView.pullToRefresh();
        }
        changeStatusBarInSupportSecondFloor();
    }

    public void changeReleaseToRefreshState() {
        if (v10RefreshView != null) {
            v10RefreshView.releaseToRefresh();
        }
        changeStatusBarInSupportSecondFloor();
    }

    public void changeEnterSecondFloorState() {
        if (v10RefreshView != null) {
            v10RefreshView.enterSecondFloor();
        }
        changeStatusBarInSupportSecondFloor();
    }
    public void enterSecondFloor() {

        // Guards the config fields read below; without second-floor support they may be null.
        if (!isSupportEnterSecondFloor()) {
            AppLogger.log(TAG, "[enterSecondFloor] not supportEnterSecondFloor");
            return;
        }

        hasRenderSecondFloor = false;
        Intent intent = new Intent(getContext(), SecondFloorActivity.class);
        if (!TextUtils.isEmpty(mStaticPromotionConfigForCSecond.secondBgImageColor)) {
            intent.putExtra("secondBgImageColor", mStaticPromotionConfigForCSecond.secondBgImageColor);
        }
        if (!TextUtils.isEmpty(mStaticPromotionConfigForCSecond.secondNavBarColor)) {
            intent.putExtra("secondNavBarColor", mStaticPromotionConfigForCSecond.secondNavBarColor);
        }

        intent.putExtra("URL", mStaticPromotionConfigForCSecond.secondRenderUrl);
        // SINGLE_TOP reuses an existing SecondFloorActivity at the top of the stack instead of
        // stacking a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentPackageAdapter.startActivity(getContext(), intent);
        changeStatusBarInSupportSecondFloor();
    }

    private boolean isSupportEnterSecondFloor() {
        // Second floor is available only with a control object whose flag is set and a promotion
        // config that has a non-empty render URL.
        if (mCSecondControl != null && mCSecondControl.cShowSecondFloor && mStaticPromotionConfigForCSecond != null && !TextUtils.isEmpty(mStaticPromotionConfigForCSecond.secondRenderUrl)) {
            return true;
        }
        return false;

    }

    private void changeRefreshConfig(V10TabComponentResponse2C.StaticPromotionConfigForCSecond config) {
        //替换刷新view中的相关配置
        if (v10RefreshView != null) {
            // Without second-floor support, both header images are cleared to null so old
            // promotion images are not shown.
            if (isSupportEnterSecondFloor()) {
                v10RefreshView.setRefreshBgImageUrl(config.refreshBgImageUrl);
                v10RefreshView.setRefreshBannerImageUrl(config.refreshBannerImageUrl);
            } else {
                v10RefreshView.setRefreshBgImageUrl(null);
                v10RefreshView.setRefreshBannerImageUrl(null);
            }
            v10RefreshView.setSupportSecondFloor(isSupportEnterSecondFloor());
        }
    }

    /**
     * Both fields are assigned before changeRefreshConfig, because that method checks support
     * through them.
     */
    public void setHomeLayoutContainerConfig(V10TabComponentResponse2C.StaticPromotionConfigForCSecond cSecondConfig, V10TabComponentResponse2C.CSecondControl cSecondControl) {
        mStaticPromotionConfigForCSecond = cSecondConfig;
        mCSecondControl = cSecondControl;
        changeRefreshConfig(cSecondConfig);
    }

    public void changeStatusBarInSupportSecondFloor() {
        // Only switches the status bar when second floor is supported. resetRefresh restores the
        // default.
        if (mHomeChangeStatusBarListener != null && isSupportEnterSecondFloor()) {
            mHomeChangeStatusBarListener.onChangeStatusBar(false);
        }
    }

    public void updateRefreshViewLayoutParams() {
        if (v10RefreshView != null) {
            v10RefreshView.updateRefreshViewLayoutParams();
        }
    }

    public void reportDropDown() {
        HashMap<String, String> args = new HashMap<>();
        String spmb = DataTrackHelper.getSpmb(mPageVM);
        // Falls back to a fixed spm value when the page has no spmb.
        args.put("spm-cnt", TextUtils.isEmpty(spmb) ? "a262eq.12498934/scene-c-2501.dropdown" : android.taobao.zenlarex.jsbridge.api.e.c(spmb, ".dropdown"));
        DataTrack.getInstance().customEvent("", "/homepagec.dropdown", args);
    }

    public void refreshing() {
        if (homeFragment != null) {
            homeFragment.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.PULL_DOWN));
        }
        // Holds the header at the 200px refresh height while the reload runs. isDragging stays
        // true until resetRefresh.
        anim(mTotalScrollY, refreshThreshold);
        v10RefreshView.refreshing();
        isRefreshing = true;
        changeStatusBarInSupportSecondFloor();
    }

    public void resetRefresh() {
        // The animator keeps writing mTotalScrollY on later frames, so zeroing it below holds only
        // once the animation reaches 0.
        anim(mTotalScrollY, 0);
        v10RefreshView.reset(headView);
        isDragging = false;
        mTotalScrollY = 0;
        isRefreshing = false;
        if (mHomeChangeStatusBarListener != null) {
            mHomeChangeStatusBarListener.onChangeStatusBarDefault();
        }
    }

}
