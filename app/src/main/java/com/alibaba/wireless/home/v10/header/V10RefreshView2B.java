/*
 * A pull-to-refresh header: the host feeds it the pull distance through pulling() and moves it
 * through states with pullToRefresh(), releaseToRefresh(), refreshing() and reset(). The tip text
 * and the Lottie progress view follow mState, which changeToState() keeps. pulling() scrubs the
 * Lottie progress, shifts the tip and animation down by the pull distance, and fades the caller's
 * container and toolbar through onDeltaYChanged(). loadAnimation() must be called once before any
 * animation shows, since the progress view is created there and every use of it is null-checked.
 */
package com.alibaba.wireless.home.v10.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.view.HomeBezierView2B;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.monitor.procedure.ViewToken;

/**
 * 2b首页顶部:下拉刷新view
 */

public class V10RefreshView2B extends FrameLayout {

    /**
     * HIDE and ENTER_SECOND_FLOOR fall to the default branch of changeToState, so they are stored
     * in mState but change no view.
     */
    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR // 已进入二楼~
    }

    /**
     * Starts at NONE, so a first changeToState(NONE) returns early and leaves the views as
     * inflated.
     */
    private RefreshState mState = RefreshState.NONE;
    /**
     * Indexed by changeToState: 0 while pulling, 1 on release, 2 while refreshing, 3 on NONE,
     * which uses the same resource as 0.
     */
    private final String REFRESH_TIPS[];
    // pull header refresh 交互
    private final float refreshPosition = 0.3f; // 刷新临界点
    private static final String REFRESH_BG_COLOR = "#FFFFFF";
    private static final String REFRESH_COLOR = "#ffFF5B00";

    private final int maxProgressY = DensityUtil2.dip2px(80.0f); // 下拉最大距离

    private LottieAnimationView mRefreshProgressView; // 刷新动画进度

    private final int minHeight; // 下拉刷新最小高度
    /**
     * Only maxHeight - minHeight is used, which is exactly dipToPixel(60); onDeltaYChanged halves
     * it to get the fade distance.
     */
    private final int maxHeight; // 下拉刷新最大高度
    private HomeBezierView2B homeBezierView;
    private TextView mRefreshTipView;

    /**
     * 84dp plus the status bar height, both in pixels; at density 3 with a 75px status bar that is
     * 252 + 75 = 327.
     */
    public static int getHeaderHeightPX(){
        int statusBarHeight = DensityUtil2.getStatusBarHeight();
        return DensityUtil2.dip2px(84) + statusBarHeight;
    }

    /**
     * Runs from the constructor after REFRESH_TIPS and the heights are set. changeToState and
     * pulling use mRefreshTipView without null checks, so the layout must contain that id.
     */
    private void initView() {
        inflate(getContext(), R.layout.header_layout_2b, this);
        homeBezierView = (HomeBezierView2B) findViewById(R.id.v10_home_bezier);
        changeTheme(REFRESH_BG_COLOR, REFRESH_COLOR);

        mRefreshTipView = (TextView) findViewById(R.id.v10_refresh_header_text);
        setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
    }

    private final static int searchBarHeight = 43;
    private final static int tabHeight = 41;
    public V10RefreshView2B(Context context) {
        this(context, null);
    }

    public V10RefreshView2B(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10RefreshView2B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        REFRESH_TIPS = new String[]{
                getContext().getString(R.string.home_pull_to_refresh),
                getContext().getString(R.string.home_release_to_refresh),
                getContext().getString(R.string.home_refreshing),
                getContext().getString(R.string.home_pull_to_refresh)
        };
        // Needs the Context from super(), so these fields are set here rather than in their
        // declarations.
        minHeight = dipToPixel(70);
        maxHeight = dipToPixel(60) + minHeight;

        initView();
    }

    private void setRefreshViewVisible(boolean visible){
        if(visible){
            if(mRefreshProgressView != null){
                mRefreshProgressView.setVisibility(VISIBLE);
            }
            if(mRefreshTipView != null){
                mRefreshTipView.setVisibility(VISIBLE);
            }
        }else{
            if(mRefreshProgressView != null){
                mRefreshProgressView.setVisibility(GONE);
            }
            if(mRefreshTipView != null){
                mRefreshTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * Only refreshColor reaches the bezier view; if it is empty, or setBgColor throws
     * IllegalArgumentException, REFRESH_COLOR is applied instead.
     */
    public void changeTheme(String bgColor, String refreshColor){

        if(homeBezierView != null){
            if (!TextUtils.isEmpty(refreshColor)) {
                try {
                    homeBezierView.setBgColor(refreshColor);
                    // Returning here skips the fallback once a valid color is set.
                    return;
                } catch (IllegalArgumentException e) {
                    // invalid color, fall back to the default
                }
            }
            homeBezierView.setBgColor(REFRESH_COLOR);
        }
    }

    /**
     * 设置状态
     */
    public void changeToState(RefreshState state) {
        // Repeated calls with the same state do nothing, so calling refreshing() again does not
        // restart the running loop.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case NONE: {
                if (mRefreshProgressView != null) {
                    // Stops the infinite loop set by REFRESHING and restores the full range with
                    // no repeat, ready for pulling() to scrub it again.
                    mRefreshProgressView.cancelAnimation();
                    mRefreshProgressView.setMinAndMaxProgress(0, 1);
                    mRefreshProgressView.setRepeatCount(0);
                }
                mRefreshTipView.setText(REFRESH_TIPS[3]);
                setRefreshViewVisible(false);
            }
            break;
            case PULL_TO_REFRESH: {
                mRefreshTipView.setText(REFRESH_TIPS[0]);
                setRefreshViewVisible(true);
            }
            break;
            case RELEASE_TO_REFRESH: {
                mRefreshTipView.setText(REFRESH_TIPS[1]);
                setRefreshViewVisible(true);
            }
            break;
            case REFRESHING: {
                if (mRefreshProgressView != null) {
                    // Loops from 0.3 to 1, restarting at 0.3 each time, with no end until NONE
                    // cancels it.
                    mRefreshProgressView.setMinAndMaxProgress(refreshPosition, 1);
                    mRefreshProgressView.setRepeatMode(ValueAnimator.RESTART);
                    mRefreshProgressView.setRepeatCount(ValueAnimator.INFINITE);
                    mRefreshProgressView.playAnimation();
                }
                mRefreshTipView.setText(REFRESH_TIPS[2]);
                setRefreshViewVisible(true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * dpi 到 px 的转换
     */
    public int dipToPixel(float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input; density
        // 2.75 × 70 = 192.5 gives 193.
        return (int) (getContext().getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    /**
     * Runs only once; later calls return without touching the existing view. Until it is called,
     * every progress-view call is skipped.
     */
    public void loadAnimation() {

        if (mRefreshProgressView == null) {
            mRefreshProgressView = new LottieAnimationView(getContext());
            mRefreshProgressView.setId(R.id.v10_refresh_header_progress);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dip2px(69.0f), DensityUtil2.dip2px(27.0f));
            layoutParams.topMargin = DensityUtil2.dip2px(50.0f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mRefreshProgressView.setLayoutParams(layoutParams);
            mRefreshProgressView.loop(false);
            mRefreshProgressView.setAnimation("pullrefresh/v10_refresh_data.json");

            addView(mRefreshProgressView, layoutParams);
        }
    }

    /**
     * The fade distance is half of 60dp in pixels; at density 3 it is 90px. For deltaY 45 both
     * views get alpha 1 - 45/90 = 0.5, and past 90 they are hidden.
     */
    public void onDeltaYChanged(int deltaY, View container, ViewGroup toolBar) {
        int diff = (maxHeight - minHeight) / 2;
        if (deltaY <= 0) {
            // 回顶
            container.setAlpha(1);
            toolBar.setAlpha(1);
            // The toolbar is white only at the top; while pulling, its background is transparent.
            toolBar.setBackgroundColor(Color.WHITE);
        } else if (deltaY > 0 && deltaY <= diff) {
            // 离顶,渐变透明
            float progress = 1 - (float) ((double) deltaY / diff);
            toolBar.setAlpha(progress);
            toolBar.setBackgroundColor(Color.TRANSPARENT);
            container.setAlpha(progress);
        } else if (deltaY > diff) {
            // 离顶足够远,隐藏
            container.setAlpha(0);
            toolBar.setAlpha(0);
            toolBar.setBackgroundColor(Color.TRANSPARENT);
        }
        this.invalidate();
    }

    public void pullToRefresh(){
        changeToState(RefreshState.PULL_TO_REFRESH);
    }
    public void pulling(int deltaY, View container, ViewGroup toolBar) {
        // The pull is divided by 80dp and halved, then capped at 0.3. At density 3 (240px), deltaY
        // 120 gives 0.25, and the cap is reached from 144px, 48dp.
        float progress = (float)deltaY/maxProgressY;
        if (mRefreshProgressView != null) {
            progress = progress/2;
            mRefreshProgressView.setProgress(progress > refreshPosition ? refreshPosition : progress);
        }
        onDeltaYChanged(deltaY, container, toolBar);
        // The progress view and tip move down by the full pull distance, but only for positive
        // deltaY.
        if(deltaY > 0){
            if (mRefreshProgressView != null) {
                mRefreshProgressView.setTranslationY(deltaY);
            }
            mRefreshTipView.setTranslationY(deltaY);
        }

    }

    public void refreshing() {
        changeToState(RefreshState.REFRESHING);
    }

    public void releaseToRefresh() {
        changeToState(RefreshState.RELEASE_TO_REFRESH);
    }

    /**
     * NONE comes first so the tip is reset and hidden, then pulling(0) sets progress 0 and
     * restores full alpha and the white toolbar.
     */
    public void reset(View container, ViewGroup toolBar) {
        changeToState(RefreshState.NONE);
        pulling(0, container, toolBar);
    }

    public void updateRefreshViewLayoutParams() {
        if (homeBezierView != null) {
            homeBezierView.updateWindowWidth();
        }
    }
}
