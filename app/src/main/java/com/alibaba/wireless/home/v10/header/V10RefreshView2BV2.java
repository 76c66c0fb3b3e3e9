/*
 * A second pull-to-refresh header that shares its state type with IPullDownListener and passes
 * each real state change to an optional listener before updating its own views. As in the first
 * header, pulling() scrubs a Lottie progress view created by loadAnimation(), and changeToState()
 * swaps the tip text and visibility. Here the tip also scales with the pull, both views move at
 * one third of the pull distance, and the caller's container and toolbar are left untouched.
 */
package com.alibaba.wireless.home.v10.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownListener;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.monitor.procedure.ViewToken;

public class V10RefreshView2BV2 extends FrameLayout {

    /**
     * Starts at NONE, so a first NONE request does not reach the listener and leaves the views as
     * inflated.
     */
    private IPullDownListener.RefreshState mState = IPullDownListener.RefreshState.NONE;
    private final String[] REFRESH_TIPS;
    /**
     * Optional and never called when null; set or replaced through setPullDownListener.
     */
    private IPullDownListener mPullDownListener;
    // pull header refresh 交互
    private final float refreshPosition = 0.3f; // 刷新临界点
    private static final String REFRESH_BG_COLOR = "#FFFFFF";
    private static final String REFRESH_COLOR = "#ffFF5B00";

    private final int maxProgressY = DensityUtil2.dip2px(80.0f); // 下拉最大距离

    private LottieAnimationView mRefreshProgressView; // 刷新动画进度

    private final int minHeight; // 下拉刷新最小高度
    private final int maxHeight; // 下拉刷新最大高度
    private TextView mRefreshTipView;

    private final static int searchBarHeight = 43;
    private final static int tabHeight = 41;

    public static int getHeaderHeightPX(){
        int statusBarHeight = DensityUtil2.getStatusBarHeight();
        return DensityUtil2.dip2px(84) + statusBarHeight;
    }
    private void initView() {
        inflate(getContext(), R.layout.header_layout_2b_v2, this);
        mRefreshTipView = (TextView) findViewById(R.id.v10_refresh_header_text);
        setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
    }

    public V10RefreshView2BV2(Context context) {
        this(context, null);
    }

    public V10RefreshView2BV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10RefreshView2BV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        REFRESH_TIPS = new String[]{
                getContext().getString(R.string.home_pull_to_refresh),
                getContext().getString(R.string.home_release_to_refresh),
                getContext().getString(R.string.home_refreshing),
                getContext().getString(R.string.home_pull_to_refresh)
        };
        // Only maxHeight - minHeight is read, in onDeltaYChanged, and it changes no view there.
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
     * 设置状态
     */
    public void changeToState(IPullDownListener.RefreshState state) {
        // Duplicate requests return before the listener is told, so it hears each state only once
        // per change.
        if (mState == state) {
            return;
        }
        mState = state;
        // mState is already updated when the listener runs, so it sees the new state before this
        // view changes its text and visibility.
        if (mPullDownListener != null) {
            mPullDownListener.changeToState(state);
        }
        switch (mState) {
            case NONE: {
                if (mRefreshProgressView != null) {
                    mRefreshProgressView.cancelAnimation();
                    mRefreshProgressView.setMinAndMaxProgress(0, 1);
                    mRefreshProgressView.setRepeatCount(0);
                }
                // mRefreshTipView is used without a null check, so the layout must contain that
                // id.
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
                    // Loops from refreshPosition to the end, repeating until NONE cancels it.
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
        return (int) (getContext().getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    public IPullDownListener getPullDownListener() {
        return mPullDownListener;
    }

    /**
     * Runs only once, when the view is still null. Until it is called, pulling and changeToState
     * skip every animation step.
     */
    public void loadAnimation() {
        if (mRefreshProgressView == null) {
            mRefreshProgressView = new LottieAnimationView(getContext());
            mRefreshProgressView.setId(R.id.v10_refresh_header_progress);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dip2px(62.0f), DensityUtil2.dip2px(24.0f));
            // The negative top margin places the animation 12dp above the top edge of this frame.
            layoutParams.topMargin = DensityUtil2.dip2px(-12.0f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mRefreshProgressView.setLayoutParams(layoutParams);
            mRefreshProgressView.loop(false);
            mRefreshProgressView.setAnimation("pullrefresh/1688_dark.json");
            // Drawn at 15% opacity.
            mRefreshProgressView.setAlpha(0.15f);
            addView(mRefreshProgressView, layoutParams);
        }
    }

    /**
     * Only redraws this view; container and toolBar are not changed, unlike in V10RefreshView2B.
     */
    public void onDeltaYChanged(int deltaY, View container, ViewGroup toolBar) {
        int diff = (maxHeight - minHeight) / 2;
        invalidate();
    }

    public void pullToRefresh() {
        changeToState(IPullDownListener.RefreshState.PULL_TO_REFRESH);
    }

    public void pulling(int deltaY, View container, ViewGroup toolBar) {
        float progress = (float) deltaY / maxProgressY;
        if (mRefreshProgressView != null) {
            progress = progress / 2;
            mRefreshProgressView.setProgress(progress > refreshPosition ? refreshPosition : progress);
        }
        onDeltaYChanged(deltaY, container, toolBar);
        if (mRefreshTipView != null) {
            // Scale grows 0.3 + deltaY/200 and is capped at 1, so 70px gives 0.65 and 140px or
            // more gives full size. There is no lower bound, so a negative deltaY shrinks the tip
            // below 0.3.
            float scale = 0.3f + deltaY / 200f;
            if (scale >= 1.0f) {
                scale = 1.0f;
            }
            mRefreshTipView.setScaleX(scale);
            mRefreshTipView.setScaleY(scale);
        }
        if (deltaY > 0) {
            if (mRefreshProgressView != null) {
                // Moves at a third of the pull; 90px of pull moves both views 30px. This happens
                // only for positive deltaY.
                mRefreshProgressView.setTranslationY(deltaY / 3f);
            }
            if (mRefreshTipView != null) {
                mRefreshTipView.setTranslationY(deltaY / 3f);
            }
        }
    }

    public void refreshing() {
        changeToState(IPullDownListener.RefreshState.REFRESHING);
    }

    public void releaseToRefresh() {
        changeToState(IPullDownListener.RefreshState.RELEASE_TO_REFRESH);
    }

    /**
     * NONE comes first, so the listener hears it and the tip hides, then pulling(0) sets the
     * progress to 0 and the tip scale to 0.3.
     */
    public void reset(View container, ViewGroup toolBar) {
        changeToState(IPullDownListener.RefreshState.NONE);
        pulling(0, container, toolBar);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setPullDownListener(IPullDownListener pullDownListener) {
        mPullDownListener = pullDownListener;
    }
}
