/*
 * Lays out the home page with a pull-down refresh gesture. dispatchTouchEvent tracks vertical
 * drags over the current tab page, translates that page's content view down by the accumulated
 * offset, and drives the fragment's refresh header through its pull, release and refreshing
 * states. getLayoutTabContent finds, through the ViewPager2 adapter's current fragment, which
 * content view and refresh header to move, and caches them until the fragment or an experiment
 * flag changes. On release, the code either starts a reload and animates to the refresh height, or
 * animates back to zero through onAnimationUpdate. It also paints the header from colors,
 * gradients or a loaded image, and shifts a floating cell after layout.
 */
package com.alibaba.wireless.home.newb.v2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.handler.DXFactoryLongPressEventHandler;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.newb.impl.NewBRefreshHeaderInterface;
import com.alibaba.wireless.home.utils.BackgroundUtils;
import com.alibaba.wireless.home.utils.DisplayHelperUtils;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.home.v10.view.IHomeLayoutContainer;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.intf.event.IPhenixListener;

import app.recommend2.ComponentRegistrar;
import co.AppLogger;
import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;
import imageevent.BitmapLoadEvent;

import de.greenrobot.event.EventBus;

import java.util.WeakHashMap;

public class HomeLayoutContainer2BV2 extends ConstraintLayout implements ValueAnimator.AnimatorUpdateListener, IPhenixListener<BitmapLoadEvent>, IHomeLayoutContainer {
    /**
     * When InstrumentAPI.support accepts this flag for a method's id, each method here hands its
     * call to surgeon$dispatch instead of running its own body; the anonymous classes repeat the
     * same pattern with their own flags.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Sizes in dp, converted with DensityUtil2.dp2px: a view counts as the floating cell when its
     * height is within 4 of 50, bottoms within 4 count as aligned, and the shift applied is 49.
     */
    private static final float FLOAT_CELL_HEIGHT_DP = 50.0f;
    private static final float FLOAT_CELL_LAYOUT_TOLERANCE_DP = 4.0f;
    private static final float FLOAT_CELL_SAFE_DISTANCE_COMPENSATION_DP = 49.0f;
    public static final String TAG = "HomeLayoutContainer2BV2";
    /**
     * Pull offsets are raw pixels: the offset is capped at 400, and a release at 230 or more
     * starts a refresh, which also settles the content at 230.
     */
    private static final int maxDragThreshold = 400;
    private static final int refreshThreshold = 230;

    private final float[] radii;
    protected View placeholderView;
    /**
     * The only animator that writes mTotalScrollY; anim cancels it before replacing it.
     */
    private ValueAnimator currentValueAnimator;
    /**
     * The fragment last seen as the adapter's current one; a mismatch makes getLayoutTabContent
     * look the views up again.
     */
    private Fragment currentFragment;
    private IHomeFragment homeFragment;
    private ViewPager2 pagerView;
    private View statusView;
    private V10RefreshView2BV2 v10RefreshView;
    boolean shouldClip;
    private boolean isCanRefresh;
    /**
     * Current pull offset in pixels, written by touch moves and by the animator and read by
     * isRefreshing; reset to 0 on each down.
     */
    private int mTotalScrollY;
    private int mLastX;
    private int mLastY;
    /**
     * Down coordinates, used to detect a mostly sideways swipe, which cancels refresh for that
     * gesture.
     */
    private int mActionDownX;
    private int mActionDownY;
    /**
     * Stays 0 until init reads the scaled touch slop, so before then any movement passes the slop
     * checks.
     */
    private int mTouchSlop;
    private String curUrl;
    /**
     * Floating cells already shifted, so repeated layout passes don't shift them again; weak keys
     * let discarded views drop out, and the map is cleared on detach.
     */
    private final WeakHashMap<View, Boolean> compensatedFloatCells;
    /**
     * Registered on attach and removed on detach; it runs the floating cell check after every
     * global layout.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener telmeLiaLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onGlobalLayout() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                HomeLayoutContainer2BV2.this.compensateTelmeLiaSafeDistance();
            }
        }
    };
    /**
     * True from the move that starts a pull until the next down or resetRefresh.
     */
    private boolean isDragging = false;
    /**
     * Set by refreshing and cleared by resetRefresh; while it is set, dispatchTouchEvent reports
     * every event as handled.
     */
    private boolean isRefreshing = false;
    private V11HomeHeaderView2BV2 headView;
    private ViewGroup headViewContainer;
    private View layoutTabContent;
    /**
     * The experiment flag value used for the last successful lookup; when it changes,
     * getLayoutTabContent resets and redoes the lookup.
     */
    private boolean refreshHeaderTopExperimentGroup;

    /**
     * All three constructors set the same starting state; the header, pager and home fragment stay
     * null until init and initHeaderView run.
     */
    public HomeLayoutContainer2BV2(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.compensatedFloatCells = new WeakHashMap<>();
        this.radii = new float[8];
        this.shouldClip = false;
        this.isCanRefresh = true;
        this.mTotalScrollY = 0;
        this.mLastX = 0;
        this.mLastY = 0;
        this.mActionDownX = 0;
        this.mActionDownY = 0;
        this.mTouchSlop = 0;
        this.curUrl = null;
    }

    public HomeLayoutContainer2BV2(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.compensatedFloatCells = new WeakHashMap<>();
        this.radii = new float[8];
        this.shouldClip = false;
        this.isCanRefresh = true;
        this.mTotalScrollY = 0;
        this.mLastX = 0;
        this.mLastY = 0;
        this.mActionDownX = 0;
        this.mActionDownY = 0;
        this.mTouchSlop = 0;
        this.curUrl = null;
    }

    public HomeLayoutContainer2BV2(Context context) {
        super(context);
        this.compensatedFloatCells = new WeakHashMap<>();
        this.radii = new float[8];
        this.shouldClip = false;
        this.isCanRefresh = true;
        this.mTotalScrollY = 0;
        this.mLastX = 0;
        this.mLastY = 0;
        this.mActionDownX = 0;
        this.mActionDownY = 0;
        this.mTouchSlop = 0;
        this.curUrl = null;
    }

    /**
     * Animates mTotalScrollY from fromScrollY to toScrollY over 200 ms through onAnimationUpdate. Equal values
     * start nothing, and any running animation is cancelled first so two animators never write the
     * offset at once.
     */
    private void anim(int fromScrollY, int toScrollY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, fromScrollY, toScrollY});
        } else if (fromScrollY != toScrollY) {
            ValueAnimator valueAnimator = this.currentValueAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            // ofInt produces Integer values, which onAnimationUpdate casts back.
            this.currentValueAnimator = ValueAnimator.ofInt(fromScrollY, toScrollY);
            this.currentValueAnimator.setDuration(200L);
            this.currentValueAnimator.addUpdateListener(this);
            this.currentValueAnimator.start();
        }
    }

    /**
     * Shifts the floating cell down once when it sits at the bottom edge of the tab content
     * and that edge lines up with the bottom of this container.
     */
    private void compensateTelmeLiaSafeDistance() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            View findViewById = findViewById(R.id.v_yacht_float_cell);
            // Skips cells that were already shifted or are not visible; the checks below apply
            // only to a cell whose direct parent is layout_tab_content_2b.
            if (findViewById != null && !this.compensatedFloatCells.containsKey(findViewById) && findViewById.getVisibility() == View.VISIBLE) {
                ViewParent parent = findViewById.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    if (viewGroup.getId() == R.id.layout_tab_content_2b) {
                        int c = DensityUtil2.dp2px(FLOAT_CELL_LAYOUT_TOLERANCE_DP);
                        int cellHeight = DensityUtil2.dp2px(FLOAT_CELL_HEIGHT_DP);
                        // A height of 0 means the cell is not yet measured. Example at density 2:
                        // the tolerance is 8 px and the target is 100 px, so heights from 92 to
                        // 108 pass.
                        if (findViewById.getHeight() > 0 && Math.abs(findViewById.getHeight() - cellHeight) <= c) {
                            int[] iArr = new int[2];
                            int[] selfLocation = new int[2];
                            viewGroup.getLocationOnScreen(iArr);
                            getLocationOnScreen(selfLocation);
                            if (Math.abs((iArr[1] + viewGroup.getHeight()) - (selfLocation[1] + getHeight())) <= c) {
                                // setY moves the cell by translation without a new layout pass;
                                // recording the cell afterwards keeps the next global layout from
                                // adding another 49 dp.
                                findViewById.setY(findViewById.getY() + DensityUtil2.dp2px(FLOAT_CELL_SAFE_DISTANCE_COMPENSATION_DP));
                                this.compensatedFloatCells.put(findViewById, Boolean.TRUE);
                            }
                        }
                    }
                }
            }
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    /**
     * Refreshes the cached content view and refresh header from the pager's current fragment. It
     * is called on each touch event, animation frame and refresh step, so it returns early while
     * the cached fragment is still current, both views are attached and the experiment flag is
     * unchanged. init must run first, since pagerView is dereferenced directly. If the adapter is
     * not an IHomeTabAdapter or the fragment has no view yet, the old values are kept.
     */
    private void getLayoutTabContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "14")) {
            boolean isRefreshHeaderTopExperimentGroup = NewBConfigManager.INSTANCE.isRefreshHeaderTopExperimentGroup();
            boolean needForceResetTabContent = needForceResetTabContent(isRefreshHeaderTopExperimentGroup);
            if (this.pagerView.getAdapter() instanceof IHomeTabAdapter) {
                IHomeTabAdapter iHomeTabAdapter = (IHomeTabAdapter) this.pagerView.getAdapter();
                if (!needForceResetTabContent && this.currentFragment == iHomeTabAdapter.getCurrentFragment() && this.layoutTabContent != null && this.v10RefreshView != null && this.layoutTabContent.isAttachedToWindow() && this.v10RefreshView.isAttachedToWindow()) {
                    return;
                }
                if (iHomeTabAdapter.getCurrentFragment() != null && iHomeTabAdapter.getCurrentFragment().getView() != null) {
                    // When the experiment group has changed, the old content view's offset and the
                    // old header are reset before switching to the new views.
                    if (needForceResetTabContent) {
                        if (this.layoutTabContent != null) {
                            this.layoutTabContent.setTranslationY(0.0f);
                        }
                        if (this.v10RefreshView != null) {
                            this.v10RefreshView.reset(this.headView, this.headViewContainer);
                        }
                    }
                    this.currentFragment = iHomeTabAdapter.getCurrentFragment();
                    // The header is taken from the fragment only when the fragment implements
                    // NewBRefreshHeaderInterface; otherwise the previous v10RefreshView is kept. A
                    // null header from the interface is stored but not animated.
                    if ((this.currentFragment instanceof NewBRefreshHeaderInterface) && (this.v10RefreshView = ((NewBRefreshHeaderInterface) this.currentFragment).getNewBRefreshHeader()) != null) {
                        // loadAnimation runs directly on the main thread and is posted from any
                        // other thread; the posted lambda reads the field when it runs.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            this.v10RefreshView.loadAnimation();
                        } else {
                            post(() -> v10RefreshView.loadAnimation());
                        }
                    }
                    try {
                        // Picks the view to translate: layout_tab_content_2b for V11HaoHuoFragment
                        // in the experiment group, vg_child_container for the other HaoHuo
                        // fragment types, and layout_tab_content for everything else. findViewById
                        // may return null, which every later use checks.
                        if ((this.currentFragment instanceof V11HaoHuoFragment) && isRefreshHeaderTopExperimentGroup) {
                            this.layoutTabContent = iHomeTabAdapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content_2b);
                        } else if ((this.currentFragment instanceof HaoHuoFragment) || (this.currentFragment instanceof HaoHuoFragmentV2) || (this.currentFragment instanceof V11HaoHuoFragment)) {
                            this.layoutTabContent = iHomeTabAdapter.getCurrentFragment().getView().findViewById(R.id.vg_child_container);
                        } else {
                            this.layoutTabContent = iHomeTabAdapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content);
                        }
                        // Stored only after a lookup that throws no exception, so a failed lookup
                        // forces another reset on the next call.
                        this.refreshHeaderTopExperimentGroup = isRefreshHeaderTopExperimentGroup;
                    } catch (Exception e) {
                        AppLogger.error(TAG, "getLayoutTabContent exception", e);
                    }
                }
            }
        } else {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        }
    }

    /**
     * True when the given experiment flag differs from the one used at the last lookup.
     */
    private boolean needForceResetTabContent(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this, z});
        }
        return z != this.refreshHeaderTopExperimentGroup;
    }

    public void changeRefreshTheme(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            return;
        }
        surgeon.surgeon$dispatch("11", new Object[]{this, str, str2});
    }

    /**
     * Paints the header with a top-to-bottom gradient that BackgroundUtils builds from the two
     * color strings, and marks the header as promo themed; initHeaderView must have run first.
     */
    public void changeTheme(String startColor, String endColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            this.headView.setHasPromoTheme(true);
            this.headView.setBackground(BackgroundUtils.getDrawable(GradientDrawable.Orientation.TOP_BOTTOM, startColor, endColor));
            return;
        }
        surgeon.surgeon$dispatch("10", new Object[]{this, startColor, endColor});
    }

    /**
     * A color string that can't be parsed falls back to -1 instead of throwing; a plain color also
     * clears the promo flag.
     */
    public void changeThemeColor(String themeColor) {
        int i;
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "9")) {
            try {
                i = Color.parseColor(themeColor);
            } catch (IllegalArgumentException unused) {
                i = -1;
            }
            this.headView.setBackgroundColor(i);
            this.headView.setHasPromoTheme(false);
            return;
        }
        surgeon.surgeon$dispatch("9", new Object[]{this, themeColor});
    }

    /**
     * Loads the image at the header's width and default max height, and onHappen applies it. The
     * header is set to -1 only when no earlier URL was stored, so a later image leaves the
     * previous background in place until it arrives.
     */
    public void changeThemeImage(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            this.headView.setHasPromoTheme(true);
            if (TextUtils.isEmpty(this.curUrl)) {
                this.headView.setBackgroundColor(-1);
            }
            this.curUrl = imageUrl;
            int width = this.headView.getWidth();
            int defaultMaxHeight = this.headView.getDefaultMaxHeight();
            ImageLoadRequest load = ImageLoader2.instance().load(imageUrl);
            load.limitSize(width, defaultMaxHeight, this.headView);
            load.options.enabled = true;
            // This container receives the success event in onHappen.
            load.successListener = this;
            load.fetch();
            return;
        }
        surgeon.surgeon$dispatch("8", new Object[]{this, imageUrl});
    }

    /**
     * Handles the pull before children see it: once a drag starts, moves and the release are
     * consumed here and never reach super. All other events go to super, and the result is forced
     * to true while a refresh runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, motionEvent});
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Runs on every event so that a tab switch is noticed before the offset is applied.
        getLayoutTabContent();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mActionDownX = x;
                this.mActionDownY = y;
                this.isCanRefresh = true;
                this.isDragging = false;
                this.mTotalScrollY = 0;
                this.mLastX = x;
                this.mLastY = y;
                // Static flags are switched back on at each down; they are switched off below once
                // a pull starts.
                ComponentRegistrar.enabled = true;
                DXFactoryLongPressEventHandler.sCanShowOverlay = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release decides the outcome: for example, an offset of 250 refreshes and
                // settles at 230, while 180 springs back to 0.
                if (this.isDragging) {
                    if (this.mTotalScrollY >= refreshThreshold) {
                        refreshing();
                    } else {
                        resetRefresh();
                    }
                    return true;
                }
                // A tap or a release without a drag clears any leftover offset on the content.
                View view = this.layoutTabContent;
                if (view != null) {
                    view.setTranslationY(0.0f);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe that moves at least the slop sideways while staying within the slop
                // vertically disables refresh for the rest of the gesture; later moves then skip
                // all tracking, including mLastX and mLastY.
                if (this.isCanRefresh && Math.abs(x - this.mActionDownX) >= this.mTouchSlop && Math.abs(y - this.mActionDownY) <= this.mTouchSlop) {
                    this.isCanRefresh = false;
                }
                if (!this.isCanRefresh) {
                    break;
                }
                int dx = x - this.mLastX;
                this.mLastX = x;
                int dy = y - this.mLastY;
                this.mLastY = y;
                // Each leftward step posts a BubbleExitEvent, once per such move, even before a
                // pull begins.
                if (dx < 0) {
                    BubbleExitEvent bubbleExitEvent = new BubbleExitEvent();
                    bubbleExitEvent.setExitType(1);
                    EventBus.getDefault().post(bubbleExitEvent);
                }
                // A single upward jump of more than 100 px is dropped without changing the offset;
                // mLastY was already updated, so the next delta starts from this point.
                if (dy < -100) {
                    break;
                }
                this.mTotalScrollY += dy;
                // A pull starts only when the home fragment reports it is scrolled to the top and
                // the offset has reached the slop. Once started, later moves keep dragging
                // whatever the scroll position, and the offset may go negative.
                if (!this.isDragging) {
                    IHomeFragment iHomeFragment = this.homeFragment;
                    if (iHomeFragment == null || !iHomeFragment.isScrollInTop() || this.mTotalScrollY < this.mTouchSlop) {
                        break;
                    }
                }
                this.isDragging = true;
                ComponentRegistrar.enabled = false;
                DXFactoryLongPressEventHandler.sCanShowOverlay = false;
                // The header state is chosen from the uncapped offset, so 231 already shows
                // release-to-refresh; the cap at 400 is applied afterwards.
                if (this.mTotalScrollY <= refreshThreshold) {
                    V10RefreshView2BV2 v10RefreshView2BV2 = this.v10RefreshView;
                    if (v10RefreshView2BV2 != null) {
                        v10RefreshView2BV2.pullToRefresh();
                    }
                } else {
                    V10RefreshView2BV2 v10RefreshView2BV22 = this.v10RefreshView;
                    if (v10RefreshView2BV22 != null) {
                        v10RefreshView2BV22.releaseToRefresh();
                    }
                }
                this.mTotalScrollY = Math.min(this.mTotalScrollY, maxDragThreshold);
                V10RefreshView2BV2 v10RefreshView2BV23 = this.v10RefreshView;
                if (v10RefreshView2BV23 != null) {
                    v10RefreshView2BV23.pulling(this.mTotalScrollY, this.headView, this.headViewContainer);
                }
                int totalScrollY = this.mTotalScrollY;
                // Negative offsets leave the content's translation unchanged.
                if (totalScrollY >= 0) {
                    View view2 = this.layoutTabContent;
                    if (view2 != null) {
                        view2.setTranslationY(totalScrollY);
                    }
                }
                return true;
        }
        return super.dispatchTouchEvent(motionEvent) || this.isRefreshing;
    }

    /**
     * Must run before the first touch: it supplies the fragment that is asked for scroll position
     * and reload, the touch slop, and the pager that getLayoutTabContent reads.
     */
    public void init(IHomeFragment iHomeFragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.homeFragment = iHomeFragment;
            this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            this.pagerView = (ViewPager2) findViewById(R.id.home_v10_frag_content);
            return;
        }
        surgeon.surgeon$dispatch("4", new Object[]{this, iHomeFragment});
    }

    /**
     * Does nothing when given the header that is already stored. A header without a tag gets its
     * status bar height added and the header_base_anchor sized to its default max height, and the
     * "heightInited" tag stops a second run for that header view. The placeholder is sized to the
     * status bar for each new header.
     */
    public void initHeaderView(V11HomeHeaderView2BV2 v11HomeHeaderView2BV2, ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            if (this.headView != v11HomeHeaderView2BV2) {
                this.headView = v11HomeHeaderView2BV2;
                this.headViewContainer = viewGroup;
                if (v11HomeHeaderView2BV2.getTag() == null) {
                    this.headView.appendStatusBarHeight();
                    View findViewById = findViewById(R.id.header_base_anchor);
                    if (findViewById != null) {
                        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = v11HomeHeaderView2BV2.getDefaultMaxHeight();
                            findViewById.setLayoutParams(layoutParams);
                            findViewById.requestLayout();
                        }
                    }
                    this.headView.setTag("heightInited");
                }
                this.placeholderView = v11HomeHeaderView2BV2.findViewById(R.id.view_placeholder);
                this.placeholderView.getLayoutParams().height = DisplayHelperUtils.getStatusBarHeight();
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("5", new Object[]{this, v11HomeHeaderView2BV2, viewGroup});
    }

    /**
     * Reports any positive pull offset, which covers a drag in progress or an animation still on
     * its way back; it does not read the isRefreshing field.
     */
    @Override
    public boolean isRefreshing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        if (this.mTotalScrollY > 0) {
            return true;
        }
        return false;
    }

    /**
     * Each frame stores the animated offset, looks the views up again, moves the header and, for
     * non-negative values, translates the content, the same steps a drag move takes.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "20")) {
            this.mTotalScrollY = (Integer) valueAnimator.getAnimatedValue();
            getLayoutTabContent();
            V10RefreshView2BV2 v10RefreshView2BV2 = this.v10RefreshView;
            if (v10RefreshView2BV2 != null) {
                v10RefreshView2BV2.pulling(this.mTotalScrollY, this.headView, this.headViewContainer);
            }
            int i = this.mTotalScrollY;
            if (i >= 0) {
                View view = this.layoutTabContent;
                if (view != null) {
                    view.setTranslationY(i);
                    return;
                }
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("20", new Object[]{this, valueAnimator});
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnGlobalLayoutListener(this.telmeLiaLayoutListener);
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    /**
     * Drops the home fragment; after this, pulls never start and refreshing no longer reloads.
     */
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            this.homeFragment = null;
            return;
        }
        surgeon.surgeon$dispatch("7", new Object[]{this});
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // The observer may no longer be alive at detach, so removal is guarded; clearing the
            // map lets a cell be shifted again after reattachment.
            if (getViewTreeObserver().isAlive()) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this.telmeLiaLayoutListener);
            }
            this.compensatedFloatCells.clear();
            super.onDetachedFromWindow();
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    /**
     * Posts the lookup and the header animation so they run later on the main thread, once the
     * current fragment's views can be found.
     */
    public void onInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon2, "1")) {
                        HomeLayoutContainer2BV2.this.getLayoutTabContent();
                        if (HomeLayoutContainer2BV2.this.v10RefreshView != null) {
                            HomeLayoutContainer2BV2.this.v10RefreshView.loadAnimation();
                        }
                    } else {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
            return;
        }
        surgeon.surgeon$dispatch("6", new Object[]{this});
    }

    /**
     * Success callback for changeThemeImage. The work is posted to the header so it runs on the
     * main thread, and null or intermediate drawables are ignored. The container is tagged with
     * curUrl under main_header_bg before scaling, and the tag is cleared if the cast or the
     * scaling throws. The method returns true whatever the posted work does.
     */
    @Override
    public boolean onHappen(final BitmapLoadEvent succPhenixEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "21")) {
            this.headView.post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon2, "1")) {
                        try {
                            BitmapLoadEvent bitmapLoadEvent2 = succPhenixEvent;
                            if (bitmapLoadEvent2.drawable != null && !bitmapLoadEvent2.intermediate) {
                                HomeLayoutContainer2BV2.this.setTag(R.id.main_header_bg, HomeLayoutContainer2BV2.this.curUrl);
                                com.taobao.phenix.cache.memory.f bitmapDrawable = (com.taobao.phenix.cache.memory.f) succPhenixEvent.drawable;
                                BackgroundUtils.scaleBitmapDrawable(HomeLayoutContainer2BV2.this.headView, bitmapDrawable, HomeLayoutContainer2BV2.this.headView.getWidth(), HomeLayoutContainer2BV2.this.headView.getDefaultMaxHeight());
                                bitmapDrawable.c();
                            }
                        } catch (Exception e) {
                            HomeLayoutContainer2BV2.this.setTag(R.id.main_header_bg, null);
                            AppLogger.warn("HomeLayoutContainer2B", e.toString());
                        }
                    } else {
                        surgeon2.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
            return true;
        }
        return (Boolean) surgeon.surgeon$dispatch("21", new Object[]{this, succPhenixEvent});
    }

    /**
     * Starts a reload with pull-down trigger params, animates the offset to 230 and switches the
     * header to its refreshing state. It leaves isDragging set; the next down or resetRefresh
     * clears it.
     */
    public void refreshing() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "17")) {
            getLayoutTabContent();
            IHomeFragment iHomeFragment = this.homeFragment;
            if (iHomeFragment != null) {
                iHomeFragment.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.PULL_DOWN));
            }
            anim(this.mTotalScrollY, refreshThreshold);
            V10RefreshView2BV2 v10RefreshView2BV2 = this.v10RefreshView;
            if (v10RefreshView2BV2 != null) {
                v10RefreshView2BV2.refreshing();
            }
            this.isRefreshing = true;
            return;
        }
        surgeon.surgeon$dispatch("17", new Object[]{this});
    }

    /**
     * Animates the offset back to 0 and resets the header. mTotalScrollY is set to 0 at once, but
     * the running animator keeps writing frames from the old value down to 0.
     */
    public void resetRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "18")) {
            getLayoutTabContent();
            anim(this.mTotalScrollY, 0);
            V10RefreshView2BV2 v10RefreshView2BV2 = this.v10RefreshView;
            if (v10RefreshView2BV2 != null) {
                v10RefreshView2BV2.reset(this.headView, this.headViewContainer);
            }
            this.isDragging = false;
            this.mTotalScrollY = 0;
            this.isRefreshing = false;
            return;
        }
        surgeon.surgeon$dispatch("18", new Object[]{this});
    }

    public void updateRefreshViewLayoutParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
            return;
        }
        surgeon.surgeon$dispatch("12", new Object[]{this});
    }
}
