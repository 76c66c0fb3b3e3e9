/*
 * Pull-to-refresh header that shows two Lottie animation views in place of text labels. The
 * refresh control's callbacks (reset, pullToRefresh, releaseToRefresh, refreshing) all go through
 * changeToState, which keeps the current state in mState, reloads both animations and switches
 * which view is visible. pulling() scrubs both animations by hand from the drag offset. The label
 * setters and error() do nothing. init must finish before any state call, because changeToState
 * uses the progress views without null checks.
 */
package com.alibaba.wireless.home.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

/**
 * 首页下拉刷新Header，Lottie Animation
 * v8 版本
 */
public class HomeRefreshHeaderV8 extends RefreshBaseView {

    private LottieAnimationView mRefreshProgressView1;
    private LottieAnimationView mRefreshProgressView2;
    private FrameLayout mRefreshViewGroup;
    private FrameLayout mRefreshHeaderView;

    /**
     * Current header state; it starts at NONE, and changeToState ignores a call that repeats it.
     */
    private TBRefreshHeader.RefreshState mState = TBRefreshHeader.RefreshState.NONE;

    /**
     * Translation applied to the inner group once, in init.
     */
    private int mMaxTopLimit = DisplayUtil.dipToPixel(0f);

    private String[] mDefaultRefreshTips = {getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished)};

    private String[] mRefreshTips = {getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished)};


    /**
     * Asset paths: index 0 is loaded into the first progress view and index 1 into the second.
     */
    private String[] mDefaultRefreshAnimation = {"pullrefresh/pull_to_refresh.json", "pullrefresh/refresh_finished.json"};
    /**
     * changeToState uses the defaults only when this array is null.
     */
    private String[] mRefreshAnimation = {"pullrefresh/pull_to_refresh.json", "pullrefresh/refresh_finished.json"};

    public HomeRefreshHeaderV8(Context context) {
        super(context);
        init(context);
    }

    public HomeRefreshHeaderV8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeRefreshHeaderV8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It inflates the header layout into this view and caches
     * the frame and Lottie views that later calls depend on.
     */
    private void init(Context context) {
        LayoutInflater headerInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerInflater.inflate(R.layout.uik_swipe_refresh_header, this, true);
        mRefreshHeaderView = (FrameLayout) findViewById(R.id.uik_refresh_header);
        mRefreshViewGroup = (FrameLayout) findViewById(R.id.uik_refresh_header_ll);
        mRefreshProgressView1 = (LottieAnimationView) findViewById(R.id.uik_refresh_header_progress1);
        mRefreshProgressView2 = (LottieAnimationView) findViewById(R.id.uik_refresh_header_progress2);
        // Lottie loads any images that the animation JSON refers to from this assets folder.
        mRefreshProgressView1.setImageAssetsFolder("pullrefresh/images");
        mRefreshProgressView2.setImageAssetsFolder("pullrefresh/images");
        mRefreshViewGroup.setTranslationY(mMaxTopLimit);

        // Posts the initial state change to run later on the handler instead of calling it during
        // construction.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                changeToState(TBRefreshHeader.RefreshState.NONE);
            }
        });
    }

    @Override
    public void error() {
    }

    @Override
    public void reset() {
        changeToState(TBRefreshHeader.RefreshState.NONE);
    }

    @Override
    public void pullToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.PULL_TO_REFRESH);
    }

    @Override
    public void releaseToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH);
    }

    @Override
    public void refreshing() {
        changeToState(TBRefreshHeader.RefreshState.REFRESHING);
    }

    @Override
    public void pulling(int offset) {
        // offset 的变化范围为 [0 , 300]

        float progress = offset / (float) 300;
        // For example, an offset of 150 gives progress 0.5, so both animations show their middle
        // frame. An offset above 300 gives progress above 1, which is passed on unclamped.
        if (mRefreshProgressView1 != null) {
            mRefreshProgressView1.setProgress(progress);
        }
        if (mRefreshProgressView2 != null) {
            mRefreshProgressView2.setProgress(progress);
        }

    }

    @Override
    public void setPullLabel(String pullLabel) {

    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(String releaseLabel) {

    }

    public void changeToState(TBRefreshHeader.RefreshState state) {
        // The early return keeps repeated callbacks with the same state from reloading both
        // animations and restarting playback.
        if (mState == state) {
            return;
        }
        mState = state;
        // Both views reload their asset on every state change, whatever the new state is.
        mRefreshProgressView1.setAnimation(mRefreshAnimation == null ? mDefaultRefreshAnimation[0] : mRefreshAnimation[0]);
        mRefreshProgressView2.setAnimation(mRefreshAnimation == null ? mDefaultRefreshAnimation[1] : mRefreshAnimation[1]);
        switch (mState) {
            // NONE hides both progress views but leaves the group's visibility unchanged.
            case NONE:
                mRefreshProgressView1.setVisibility(GONE);
                mRefreshProgressView2.setVisibility(GONE);
                break;
            case PULL_TO_REFRESH:
                mRefreshProgressView1.setVisibility(VISIBLE);
                mRefreshProgressView2.setVisibility(View.GONE);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            // This case keeps whichever progress view the previous state showed.
            case RELEASE_TO_REFRESH:
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            // Swaps to the second view, so the pull animation is hidden while refreshing.
            case REFRESHING:
                mRefreshProgressView2.setVisibility(View.VISIBLE);
                mRefreshProgressView1.setVisibility(View.GONE);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
        }
        // Only the second animation plays by itself; the first moves only through pulling().
        if (mState == TBRefreshHeader.RefreshState.REFRESHING) {
            mRefreshProgressView2.playAnimation();
        }
    }
}
