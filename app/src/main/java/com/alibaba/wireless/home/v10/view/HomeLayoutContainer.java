/*
 * Turns a container around the home screen into a pull-to-refresh host: a header view, a refresh
 * indicator and a tab pager whose current page's content view is shifted down as the user drags.
 * Touches are intercepted in dispatchTouchEvent, which accumulates vertical movement, drives the
 * refresh indicator and translates the tab content. On release it either starts a reload and
 * animates to the refresh height, or animates back to zero. Animations feed back through
 * onAnimationUpdate, which repeats the same indicator and translation updates. init must run
 * before any touch, and initHeaderView before any theme or drag call, because both paths use the
 * views they set.
 */
package com.alibaba.wireless.home.v10.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.zenlarex.util.c_2;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.handler.DXFactoryLongPressEventHandler;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.v10.floatingLayer.BubbleExitEvent;
import com.alibaba.wireless.home.v10.header.V10RefreshView;
import com.alibaba.wireless.home.v11.business.cybertorn.V11HomeBaseFragment;
import com.alibaba.wireless.home.v10.tab.IHomeTabAdapter;
import com.alibaba.wireless.homebase.util.ProtocolUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import de.greenrobot.event.EventBus;

import app.recommend2.ComponentRegistrar;

import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;

import imageevent.BitmapLoadEvent;

/**
 * Also receives header background bitmaps as the listener of its own image requests in
 * changeThemeImage.
 */
public class HomeLayoutContainer extends ConstraintLayout implements ValueAnimator.AnimatorUpdateListener, IPhenixListener<BitmapLoadEvent>, IHomeLayoutContainer {
    /**
     * Upper clamp for the accumulated pull distance in pixels; a 700 px pull is held at 600.
     */
    private static final int maxDragThreshold = 600;
    /**
     * Pull distance at which release triggers a reload, and the height the header rests at while
     * reloading.
     */
    private static final int refreshThreshold = 200;
    /**
     * When true, dispatchTouchEvent consumes every event without passing it to children; set in
     * refreshing and cleared only in resetRefresh.
     */
    private boolean isRefreshing;
    /**
     * Cleared for the rest of a gesture once it looks horizontal; reset on each ACTION_DOWN.
     */
    private boolean isCanRefresh = true;
    /**
     * Latches true once a pull starts, so the pull continues even if the distance later falls
     * below the touch slop.
     */
    private boolean isDragging;
    private ValueAnimator currentValueAnimator;
    private View headView;
    private View layoutTabContent;
    private Fragment currentFragment;
    private IHomeFragment homeFragment;
    private V10RefreshView v10RefreshView;
    private ViewPager2 pagerView;
    private View statusView;
    private View placeholderView;
    /**
     * Current pull distance, written by both touch moves and animation frames.
     */
    private int mTotalScrollY = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    private int mActionDownX = 0;
    private int mActionDownY = 0;
    private int mTouchSlop = 0;
    private ImageService imageService;

    public HomeLayoutContainer(Context context) {
        super(context);
    }

    public HomeLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(IHomeFragment fragment) {
        this.homeFragment = fragment;
        // Slop is read here, so drag detection before init compares against zero.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        v10RefreshView = findViewById(R.id.layout_refresh);
        pagerView = findViewById(R.id.home_v10_frag_content);
    }

    public void initHeaderView(View view) {
        // The tag marks a header whose height already includes the status bar, so calling this
        // again with the same view does not add it twice.
        if(this.headView != view){
            this.headView = view;
            if(this.headView.getTag() == null){
                ViewGroup.LayoutParams layoutParams = this.headView.getLayoutParams();
                layoutParams.height += DensityUtil2.getStatusBarHeight();
                this.headView.setTag("heightInited");
            }
        }
        // Unlike the header height, the placeholder height is set on every call, which keeps
        // repeated calls idempotent.
        placeholderView = view.findViewById(R.id.view_placeholder);
        placeholderView.getLayoutParams().height = DensityUtil2.getStatusBarHeight();
    }

    public void changeThemeColor(String colorHex) {
        // An unparseable colour string leaves the header white.
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorHex);
        } catch (IllegalArgumentException ignored) {
            //ignored
        }
        headView.setBackgroundColor(color);
    }

    public void changeThemeImage(String imageUrl) {
        // The header shows white until the image arrives in onHappen.
        headView.setBackgroundColor(Color.WHITE);
        ImageLoadRequest request = ImageLoader2.getInstance().load(imageUrl);
        // Requests the image at the header's current size, so it must be laid out first or the
        // size is zero.
        request.resize(headView.getWidth(), headView.getHeight(), headView);
        request.options.fitToView = true;
        request.listener = this;
        request.fetch();
    }

    public void changeRefreshTheme(String headerBgColor, String textColor) {
        if(v10RefreshView != null){
            v10RefreshView.changeTheme(headerBgColor, textColor);
        }
    }

    public void changeRefreshTheme2C(String headerBgColor, String textColor) {
        if(v10RefreshView != null){
            v10RefreshView.changeTheme2C(headerBgColor, textColor);
        }
    }

    public void updateRefreshViewLayoutParams() {
        if(v10RefreshView != null){
            v10RefreshView.updateRefreshViewLayoutParams();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Keeps the shared distance in step with the animation, so a touch that lands
        // mid-animation starts from the animated value.
        mTotalScrollY = (Integer) animation.getAnimatedValue();
        v10RefreshView.pulling(mTotalScrollY, headView);
        getLayoutTabContent();
        // Negative values, possible while dragging back up, leave the content where it was.
        if (mTotalScrollY >= 0 && layoutTabContent != null) {
            layoutTabContent.setTranslationY(mTotalScrollY);
        }
    }

    public void onDestroy() {
        homeFragment = null;
    }

    @Override
    public boolean onHappen(BitmapLoadEvent e) {
        // Intermediate and empty results are ignored; the event counts as handled either way.
        if (null != e.drawable && !e.intermediate) {
            BitmapDrawable drawable = e.drawable;
            f phenixDrawable = (f) drawable;
            Bitmap bitmap = phenixDrawable.getBitmap();
            // The passed ratios are header width over bitmap width and header height over bitmap
            // height, for example 1080/540 = 2.0 horizontally.
            Matrix matrix = c_2.a(headView.getWidth() * 1.0f / bitmap.getWidth(),
                    headView.getHeight() * 1.0f / bitmap.getHeight());

            // A new bitmap is created from the full source bitmap with that matrix, and it becomes
            // the header background in place of the colour.
            Bitmap image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            drawable = new BitmapDrawable(this.getResources(), image);
            drawable.setGravity(51);

            headView.setBackgroundColor(Color.TRANSPARENT);
            headView.setBackground(drawable);
            phenixDrawable.c();
            return true;
        }
        return true;
    }

    public void onInteractive() {
        if(null != v10RefreshView){
            // Posting delays the animation load until the current message finishes, instead of
            // running it inside the caller.
            post(new Runnable() {
                @Override
                public void run() {
                    v10RefreshView.loadAnimation();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Coordinates are relative to this container, cast to whole pixels.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCanRefresh = true;
                isDragging = false;
                mActionDownX = x;
                mActionDownY = y;
                mTotalScrollY = 0;
                mLastX = x;
                mLastY = y;
                DXFactoryLongPressEventHandler.sCanShowOverlay = true;
                ComponentRegistrar.enabled = true;
                break;
            // Horizontal check: with a slop of 16, a move of 40 px sideways and 5 px down turns
            // off refreshing for the gesture.
            case MotionEvent.ACTION_MOVE:
                int offsetX = x - mActionDownX;
                int offsetY = y - mActionDownY;
                if (isCanRefresh && Math.abs(offsetX) >= mTouchSlop && Math.abs(offsetY) <= mTouchSlop) {
                    isCanRefresh = false;
                }
                if (isCanRefresh) {
                    int deltaX = x - mLastX;
                    mLastX = x;
                    int deltaY = y - mLastY;
                    mLastY = y;
                    // Any leftward step, even of one pixel, posts a bubble exit event.
                    if (deltaX < 0) {
                        BubbleExitEvent event = new BubbleExitEvent();
                        event.setExitType(1);
                        EventBus.getDefault().post(event);
                    }

                    // A single step jumping more than 100 px upward is skipped. mLastY is already
                    // updated, so the jump is simply not counted.
                    if (deltaY < -100) {
                        break;
                    }

                    // Distance is the sum of per-move deltas since ACTION_DOWN, so moving up
                    // reduces it.
                    mTotalScrollY += deltaY;
                    // A pull starts only when the home fragment reports it is scrolled to the top
                    // and the finger has moved down at least the slop.
                    if(isDragging || (homeFragment != null && homeFragment.isScrollInTop() && mTotalScrollY >= mTouchSlop)){
                        isDragging = true;
                        ComponentRegistrar.enabled = false;
                        DXFactoryLongPressEventHandler.sCanShowOverlay = false;

                        // The indicator switches between states at the threshold: 150 px shows
                        // pull-to-refresh, 250 px shows release-to-refresh.
                        if (mTotalScrollY <= refreshThreshold) {
                            v10RefreshView.pullToRefresh();
                        } else {
                            v10RefreshView.releaseToRefresh();
                        }

                        mTotalScrollY = Math.min(mTotalScrollY, maxDragThreshold);
                        v10RefreshView.pulling(mTotalScrollY, headView);
                        getLayoutTabContent();
                        if (mTotalScrollY >= 0 && layoutTabContent != null) {
                            layoutTabContent.setTranslationY(mTotalScrollY);
                        }
                        // Consuming the move keeps children from scrolling while the header is
                        // being pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getLayoutTabContent();
                // A release past the threshold reloads and settles at 200 px; a shorter one
                // animates back to 0. Either way the release is not passed to children.
                if (isDragging) {
                    if (mTotalScrollY >= refreshThreshold) {
                        refreshing();
                    } else {
                        resetRefresh();
                    }
                    return true;
                }else{
                    // A non-pull gesture snaps the content back in case an earlier animation left
                    // it offset.
                    if (layoutTabContent != null) {
                        layoutTabContent.setTranslationY(0);
                    }
                }

                break;
            default:
        }
        // While reloading, all other touches are swallowed so the page can't be scrolled under the
        // open header.
        if(isRefreshing){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isRefreshing() {
        // Based on the pull distance, not on the isRefreshing field, so it is true during any pull
        // or animation with a positive offset.
        return mTotalScrollY > 0;
    }

    /**
     * Caches the current tab's content view and looks it up again only when the adapter's current
     * fragment changes or nothing is cached yet.
     */
    private void getLayoutTabContent() {
        if (!(pagerView.getAdapter() instanceof IHomeTabAdapter)) {
            return;
        }

        IHomeTabAdapter tabAdapter = (IHomeTabAdapter) pagerView.getAdapter();
        // If the new fragment has no view yet, the method returns early and the earlier cached
        // view is kept.
        if (currentFragment != tabAdapter.getCurrentFragment() || layoutTabContent == null) {
            if (tabAdapter.getCurrentFragment() == null) {
                return;
            }

            if (tabAdapter.getCurrentFragment().getView() == null) {
                return;
            }

            currentFragment = tabAdapter.getCurrentFragment();
            // V11HomeBaseFragment pages keep their content under a different view id.
            if(currentFragment instanceof V11HomeBaseFragment){
                layoutTabContent = tabAdapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content_nc);
            }else{
                layoutTabContent = tabAdapter.getCurrentFragment().getView().findViewById(R.id.layout_tab_content);
            }
        }
    }

    public void refreshing() {
        if (homeFragment != null) {
            homeFragment.reload(true, ProtocolUtil.buildTriggerParams(ProtocolUtil.TriggerType.PULL_DOWN));
        }

        // Animates from the release point down to the resting height: a 250 px pull settles at
        // 200.
        anim(mTotalScrollY, refreshThreshold);
        v10RefreshView.refreshing();
        isRefreshing = true;
    }

    /**
     * Public, so callers outside the touch path can close the header.
     */
    public void resetRefresh() {
        // The animation must start before mTotalScrollY is zeroed, because it reads the current
        // distance as its start value.
        anim(mTotalScrollY, 0);
        v10RefreshView.reset(headView);
        isRefreshing = false;
        isDragging = false;
        mTotalScrollY = 0;
    }

    private void anim(int start, int end) {
        // Equal ends start no animation. A cancelled or finished earlier animator is left as it
        // stands.
        if (start == end) {
            return;
        }
        // Cancelling first stops two animators from writing mTotalScrollY in turn.
        if (currentValueAnimator != null) {
            currentValueAnimator.cancel();
        }
        currentValueAnimator = ValueAnimator.ofInt(start, end);
        currentValueAnimator.setDuration(200);
        currentValueAnimator.addUpdateListener(this);
        currentValueAnimator.start();
    }
}
