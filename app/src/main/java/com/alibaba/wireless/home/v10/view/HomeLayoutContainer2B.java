/*
 * Adds pull-to-refresh to the home page. dispatchTouchEvent turns downward drags into
 * mTotalScrollY, and that value drives the V10RefreshView2B header and the downward translation of
 * the current tab's content view, which getLayoutTabContent finds through the ViewPager2 adapter.
 * On release, a pull of 200 px or more goes to refreshing(), which reloads the home fragment and
 * animates to 200; a shorter pull goes to resetRefresh(), which animates to 0, after which
 * resetRunnable shrinks the refresh view back to the header height. init and initHeaderView set up
 * the views these paths use without null checks, so both must run before touches arrive. The
 * container also fetches a header background image and, in onHappen, scales it to fill the header.
 */
package com.alibaba.wireless.home.v10.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.handler.DXFactoryLongPressEventHandler;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.header.V10RefreshView2B;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import logging.AppLogger;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import de.greenrobot.event.EventBus;

import app.recommend2.ComponentRegistrar;

import imageevent.BitmapLoadEvent;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public class HomeLayoutContainer2B extends ConstraintLayout implements ValueAnimator.AnimatorUpdateListener, IPhenixListener<BitmapLoadEvent>, IHomeLayoutContainer {
    /**
     * Read at the top of every method: when InstrumentAPI.support accepts it for that method's id,
     * the arguments go to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Same value as the literal 600 that caps mTotalScrollY during a drag.
     */
    private static final int maxDragThreshold = 600;
    /**
     * Same value as the literal 200 that separates a cancelled pull from a refresh on release and
     * is the offset the content settles at while refreshing.
     */
    private static final int refreshThreshold = 200;
    /**
     * Fragment that layoutTabContent was looked up from; when the pager shows a different
     * fragment, getLayoutTabContent looks the view up again.
     */
    private Fragment currentFragment;
    /**
     * Only one animator drives mTotalScrollY at a time; anim cancels this one before starting the
     * next.
     */
    private ValueAnimator currentValueAnimator;
    private View headView;
    private ViewGroup headViewContainer;
    private IHomeFragment homeFragment;
    /**
     * Set back to true on each ACTION_DOWN and cleared once the gesture turns out to be
     * horizontal; while false, the rest of the gesture is passed to the children.
     */
    private boolean isCanRefresh = true;
    private boolean isDragging;
    /**
     * While true, dispatchTouchEvent returns true without forwarding events to the children, so
     * touches are swallowed until resetRefresh clears it.
     */
    private boolean isRefreshing;
    private View layoutTabContent;
    private ViewPager2 pagerView;
    private View placeholderView;
    private View statusView;
    /**
     * Pixels pulled down in the current gesture, capped at 600 while dragging; the animator also
     * writes it while settling. It can go negative if the finger moves back above its starting
     * point.
     */
    private int mTotalScrollY = 0;
    /**
     * Position of the previous move event, used for per-event deltas, whereas mActionDownX/Y hold
     * the ACTION_DOWN position for whole-gesture offsets.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    private int mActionDownX = 0;
    private int mActionDownY = 0;
    /**
     * Stays 0 until init reads the platform touch slop.
     */
    private int mTouchSlop = 0;
    /**
     * URL of the last requested header image; while it is empty, no image has been requested yet.
     */
    private String curUrl = null;

    private V10RefreshView2B v10RefreshView;
    // Restores the refresh view height once the tab content has settled back at the top
    private final Runnable resetRunnable = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Refreshes the cached content view in case the pager page changed while the animation
            // ran.
            HomeLayoutContainer2B.this.getLayoutTabContent();
            // Re-posts itself every 100 ms while the content view is missing or still translated;
            // a new pull or refreshing() removes it from the handler.
            if (HomeLayoutContainer2B.this.layoutTabContent == null || HomeLayoutContainer2B.this.layoutTabContent.getTranslationY() != 0.0f) {
                Handler_.getHandler().postDelayed(this, 100L);
                return;
            }
            // Shrinks the refresh view from match_parent back to the measured header height.
            HomeLayoutContainer2B.this.v10RefreshView.getLayoutParams().height = HomeLayoutContainer2B.this.headView.getHeight();
        }
    };

    public HomeLayoutContainer2B(Context context) {
        super(context);
    }

    public HomeLayoutContainer2B(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeLayoutContainer2B(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Animates mTotalScrollY from fromScrollY to toScrollY over 200 ms, with onAnimationUpdate doing the layout.
     * Equal endpoints do nothing. A running animation is cancelled first so two animators never
     * fight over mTotalScrollY.
     */
    private void anim(int fromScrollY, int toScrollY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(fromScrollY), Integer.valueOf(toScrollY)});
        } else if (fromScrollY == toScrollY) {
        } else {
            ValueAnimator valueAnimator = this.currentValueAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            this.currentValueAnimator = ValueAnimator.ofInt(fromScrollY, toScrollY);
            this.currentValueAnimator.setDuration(200L);
            this.currentValueAnimator.addUpdateListener(this);
            this.currentValueAnimator.start();
            // Only a collapse to 0 gets the end listener; settling at 200 keeps the refresh view
            // at full height for the refresh.
            if (toScrollY != 0) {
                return;
            }
            this.currentValueAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationEnd(@NonNull Animator animator, boolean z) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animator, Boolean.valueOf(z)});
                        return;
                    }
                    super.onAnimationEnd(animator, z);
                    Handler_.getHandler().post(HomeLayoutContainer2B.this.resetRunnable);
                }
            });
        }
    }

    /**
     * Caches the current tab's content view. It looks the view up only when the adapter's current
     * fragment has changed or nothing is cached yet. The cache is left as it is when the adapter
     * is not an IHomeTabAdapter or the fragment has no view yet, so callers must still check
     * layoutTabContent for null.
     */
    private void getLayoutTabContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        } else if (!(this.pagerView.getAdapter() instanceof IHomeTabAdapter)) {
        } else {
            IHomeTabAdapter iHomeTabAdapter = (IHomeTabAdapter) this.pagerView.getAdapter();
            if (this.currentFragment != iHomeTabAdapter.getCurrentFragment() || this.layoutTabContent == null) {
                if (iHomeTabAdapter.getCurrentFragment() == null || iHomeTabAdapter.getCurrentFragment().getView() == null) {
                    return;
                }
                Fragment currentFragment = iHomeTabAdapter.getCurrentFragment();
                this.currentFragment = currentFragment;
                // The HaoHuo fragments lay out their content under a different id than the other
                // tabs.
                if (!(currentFragment instanceof HaoHuoFragment) && !(currentFragment instanceof HaoHuoFragmentV2)) {
                    this.layoutTabContent = iHomeTabAdapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content);
                } else {
                    this.layoutTabContent = iHomeTabAdapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content_2b);
                }
            }
        }
    }

    /**
     * Does nothing until init has found the refresh view.
     */
    public void changeRefreshTheme(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, str, str2});
            return;
        }
        V10RefreshView2B v10RefreshView2B = this.v10RefreshView;
        if (v10RefreshView2B == null) {
            return;
        }
        v10RefreshView2B.changeTheme(str, str2);
    }

    public void changeThemeColor(String themeColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, themeColor});
            return;
        }
        // A null or unparseable color falls back to -1, opaque white. For example, "#FF0000" gives
        // red, while "abc" throws inside parseColor and the header turns white.
        int i = -1;
        try {
            i = Color.parseColor(themeColor);
        } catch (RuntimeException unused) {
        }
        this.headView.setBackgroundColor(i);
    }

    public void changeThemeImage(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, imageUrl});
            return;
        }
        // Only the first image request clears the header to white; later requests keep the current
        // background until the new bitmap arrives in onHappen.
        if (TextUtils.isEmpty(this.curUrl)) {
            this.headView.setBackgroundColor(-1);
        }
        // Recorded before the fetch so that onHappen tags the container with the URL of this
        // request.
        this.curUrl = imageUrl;
        ImageLoadRequest load = ImageLoader2.getInstance().load(imageUrl);
        View view = this.headView;
        // The image is requested at the header's current size, which is 0 if the header has not
        // been laid out yet.
        load.setTargetSize(view.getWidth(), this.headView.getHeight(), view);
        load.request.releasableDrawable = true;
        // onHappen receives the successful load.
        load.successListener = this;
        load.fetch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, motionEvent})).booleanValue();
        }
        // Coordinates are relative to this container and truncated to whole pixels.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int action = motionEvent.getAction();
        // ACTION_DOWN starts a new gesture: it clears the pull state and turns
        // ComponentRegistrar.enabled and sCanShowOverlay back on, because a pull turns them off.
        if (action == 0) {
            this.mActionDownX = x;
            this.mActionDownY = y;
            this.isCanRefresh = true;
            this.isDragging = false;
            this.mTotalScrollY = 0;
            this.mLastX = x;
            this.mLastY = y;
            ComponentRegistrar.enabled = true;
            DXFactoryLongPressEventHandler.sCanShowOverlay = true;
        } else if (action == 1 || action == 3) {
            getLayoutTabContent();
            if (this.isDragging) {
                // The release decides the outcome. For example, a pull of 150 px springs back,
                // while a pull of 250 px starts a refresh. The event is consumed so the children
                // never see the release of a pull.
                if (this.mTotalScrollY < 200) {
                    resetRefresh();
                } else {
                    refreshing();
                }
                return true;
            }
            // A gesture that never became a pull still snaps the content back to its resting
            // position.
            View view = this.layoutTabContent;
            if (view != null) {
                view.setTranslationY(0.0f);
            }
        } else if (action == 2) {
            // Offsets from the down point classify the gesture. For example, with a slop of 24,
            // dx=30 and dy=10 mark it as horizontal, and pulling is ruled out until the next
            // ACTION_DOWN.
            int dxFromDown = x - this.mActionDownX;
            int dyFromDown = y - this.mActionDownY;
            if (this.isCanRefresh && Math.abs(dxFromDown) >= this.mTouchSlop && Math.abs(dyFromDown) <= this.mTouchSlop) {
                this.isCanRefresh = false;
            }
            if (!this.isCanRefresh) {
                // While refreshing, the event is swallowed; otherwise the children handle it.
                return this.isRefreshing || super.dispatchTouchEvent(motionEvent);
            }
            // Per-event deltas, updated only while a pull is still possible.
            int dx = x - this.mLastX;
            this.mLastX = x;
            int dy = y - this.mLastY;
            this.mLastY = y;
            // Any leftward movement posts a BubbleExitEvent with exit type 1.
            if (dx < 0) {
                BubbleExitEvent bubbleExitEvent = new BubbleExitEvent();
                bubbleExitEvent.setExitType(1);
                EventBus.getDefault().post(bubbleExitEvent);
            }
            // A jump of more than 100 px upward in one event is forwarded without being added to
            // the pull distance.
            if (dy < -100) {
                return this.isRefreshing || super.dispatchTouchEvent(motionEvent);
            }
            this.mTotalScrollY += dy;
            IHomeFragment iHomeFragment;
            // A pull starts only when the home fragment reports its list at the top and the
            // accumulated downward distance reaches the touch slop. Once started, the pull
            // continues whatever the list reports.
            if (this.isDragging || ((iHomeFragment = this.homeFragment) != null && iHomeFragment.isScrollInTop() && this.mTotalScrollY >= this.mTouchSlop)) {
                // -1 is MATCH_PARENT. It lets the refresh view cover the pulled area, and removing
                // the pending resetRunnable keeps it from shrinking in the middle of a pull.
                this.v10RefreshView.getLayoutParams().height = -1;
                Handler_.getHandler().removeCallbacks(this.resetRunnable);
                this.isDragging = true;
                ComponentRegistrar.enabled = false;
                DXFactoryLongPressEventHandler.sCanShowOverlay = false;
                // The header shows "pull" up to 200 px and "release" beyond that, the same
                // threshold that is checked on release.
                if (this.mTotalScrollY <= 200) {
                    this.v10RefreshView.pullToRefresh();
                } else {
                    this.v10RefreshView.releaseToRefresh();
                }
                // The clamp runs after the state choice. A 700 px drag shows as 600, which is
                // still in the "release" state.
                this.mTotalScrollY = Math.min(this.mTotalScrollY, 600);
                this.v10RefreshView.pulling(this.mTotalScrollY, this.headView, this.headViewContainer);
                getLayoutTabContent();
                int totalScrollY = this.mTotalScrollY;
                // A negative total leaves the content at its last translation instead of moving it
                // above its resting place.
                if (totalScrollY >= 0) {
                    View view2 = this.layoutTabContent;
                    if (view2 != null) {
                        view2.setTranslationY(totalScrollY);
                    }
                }
                // Move events during a pull are consumed so the list underneath does not also
                // scroll.
                return true;
            }
        }
        return this.isRefreshing || super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Must be called after inflation so the refresh view and pager can be found by id.
     */
    public void init(IHomeFragment iHomeFragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, iHomeFragment});
            return;
        }
        this.homeFragment = iHomeFragment;
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.v10RefreshView = (V10RefreshView2B) findViewById(R.id.layout_refresh);
        this.pagerView = (ViewPager2) findViewById(R.id.home_v10_frag_content);
    }

    /**
     * The header's height is grown by the status bar height once per header view; the String tag
     * marks views that have already been grown. For example, a 100 px header with a 60 px status
     * bar becomes 160 px. Calling again with the same view only re-syncs the refresh view and the
     * placeholder.
     */
    public void initHeaderView(View view, ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, viewGroup});
            return;
        }
        if (this.headView != view) {
            this.headView = view;
            this.headViewContainer = viewGroup;
            if (view.getTag() == null) {
                ViewGroup.LayoutParams layoutParams = this.headView.getLayoutParams();
                layoutParams.height = DensityUtil2.getStatusBarHeight() + layoutParams.height;
                this.headView.setTag("heightInited");
            }
        }
        // Posted so the header has been laid out with its new height before the refresh view
        // copies it.
        this.headView.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                HomeLayoutContainer2B.this.v10RefreshView.getLayoutParams().height = HomeLayoutContainer2B.this.headView.getHeight();
            }
        });
        // The header view must contain R.id.view_placeholder; it is sized to the status bar
        // height.
        this.placeholderView = view.findViewById(R.id.view_placeholder);
        this.placeholderView.getLayoutParams().height = DensityUtil2.getStatusBarHeight();
    }

    @Override
    public boolean isRefreshing() {
        ISurgeon surgeon = $surgeonFlag;
        // Derived from mTotalScrollY rather than from the isRefreshing field. It reports true
        // during a pull, while settled at 200, and while animating back.
        return InstrumentAPI.support(surgeon, "10") ? ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue() : this.mTotalScrollY > 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, valueAnimator});
            return;
        }
        this.mTotalScrollY = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.v10RefreshView.pulling(this.mTotalScrollY, this.headView, this.headViewContainer);
        getLayoutTabContent();
        int i = this.mTotalScrollY;
        if (i >= 0) {
            View view = this.layoutTabContent;
            if (view != null) {
                view.setTranslationY(i);
            }
        }
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            // With no home fragment, pulls can no longer start and refreshing() skips the reload.
            this.homeFragment = null;
        }
    }

    public void onInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (this.v10RefreshView == null) {
        } else {
            // Posted so the refresh view's animation loads after the current message has been
            // handled.
            post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    HomeLayoutContainer2B.this.v10RefreshView.loadAnimation();
                }
            });
        }
    }

    public void refreshing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The reload comes first and is tagged as a pull-down trigger.
        IHomeFragment iHomeFragment = this.homeFragment;
        if (iHomeFragment != null) {
            iHomeFragment.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.PULL_DOWN));
        }
        // The pending resetRunnable is removed first so it cannot shrink the refresh view that is
        // expanded here.
        this.v10RefreshView.getLayoutParams().height = -1;
        Handler_.getHandler().removeCallbacks(this.resetRunnable);
        // Moves from wherever the pull was released to 200. For example, from 350 it animates down
        // to 200 over 200 ms.
        anim(this.mTotalScrollY, 200);
        this.v10RefreshView.refreshing();
        // From here on, dispatchTouchEvent swallows every touch until resetRefresh.
        this.isRefreshing = true;
    }

    public void resetRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // anim reads mTotalScrollY before it is zeroed below, so the collapse starts from the
        // current offset. The animator then overwrites the zero on its next frame.
        anim(this.mTotalScrollY, 0);
        this.v10RefreshView.reset(this.headView, this.headViewContainer);
        this.isDragging = false;
        this.mTotalScrollY = 0;
        this.isRefreshing = false;
    }

    public void updateRefreshViewLayoutParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Does nothing until init has found the refresh view.
        V10RefreshView2B v10RefreshView2B = this.v10RefreshView;
        if (v10RefreshView2B == null) {
            return;
        }
        v10RefreshView2B.updateRefreshViewLayoutParams();
    }

    @Override
    public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, bitmapLoadEvent})).booleanValue();
        }
        this.headView.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                try {
                    BitmapLoadEvent bitmapLoadEvent2 = bitmapLoadEvent;
                    // Loads without a drawable and intermediate results are skipped; only a final
                    // image replaces the background.
                    if (bitmapLoadEvent2.drawable == null || bitmapLoadEvent2.intermediate) {
                        return;
                    }
                    HomeLayoutContainer2B homeLayoutContainer2B = HomeLayoutContainer2B.this;
                    // On success, the container is tagged with the URL that was last requested.
                    homeLayoutContainer2B.setTag(R.id.main_header_bg, homeLayoutContainer2B.curUrl);
                    f image = (f) bitmapLoadEvent.drawable;
                    Bitmap bitmap = image.getBitmap();
                    // Scale the loaded image to fill the header view
                    Matrix matrix = new Matrix();
                    // The two axes are scaled independently, so the aspect ratio is not kept. For
                    // example, a 1080x300 header and a 750x200 bitmap give scales of 1.44 and 1.5.
                    matrix.postScale((float) HomeLayoutContainer2B.this.headView.getWidth() / bitmap.getWidth(), (float) HomeLayoutContainer2B.this.headView.getHeight() / bitmap.getHeight());
                    Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(HomeLayoutContainer2B.this.getResources(), createBitmap);
                    bitmapDrawable.setGravity(51);
                    HomeLayoutContainer2B.this.headView.setBackgroundColor(0);
                    HomeLayoutContainer2B.this.headView.setBackground(bitmapDrawable);
                    image.c();
                } catch (Exception e) {
                    HomeLayoutContainer2B.this.setTag(R.id.main_header_bg, null);
                    AppLogger.error("HomeLayoutContainer2B", e.toString());
                }
            }
        });
        return true;
    }
}
