/*
 * A pull-to-refresh header that inflates its layout, holds a Lottie animation view inside a frame
 * container, and tracks a RefreshState. changeToState is the one path that changes state: it
 * ignores repeats, tells the listener the old and new state, reloads the animation from the first
 * configured asset path, and sets visibility for the new state. setProgress drives the animation
 * frame directly between state changes. setRefreshAnimation replaces the asset list that the next
 * state change reads, and setRefreshTips and setRefreshTipColor have empty bodies.
 */
package com.alibaba.wireless.home.widget.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class TBDefaultRefreshHeader extends TBRefreshHeader {

    private LottieAnimationView mRefreshProgressView1;
    private FrameLayout mRefreshViewGroup;
    private FrameLayout mRefreshHeaderView;

    /**
     * Starts at NONE, so the NONE transition posted from the constructor returns at the equality
     * check unless another state was set before it runs.
     */
    private RefreshState mState = RefreshState.NONE;

    /**
     * Applied once, to the view group's translationY in the constructor.
     */
    private int mMaxTopLimit = DisplayUtil.dipToPixel(0);

    /**
     * Field initializers run after super(context), so getContext() already returns the
     * constructor's context here.
     */
    private String[] mDefaultRefreshTips = new String[]{
            getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished)
    };

    private String[] mRefreshTips = new String[]{
            getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_refresh_finished)
    };

    private String[] mDefaultRefreshAnimation = new String[]{
            "pullrefresh/earth_refresh_data.json",
            "pullrefresh/earth_refresh_data.json"
    };

    /**
     * Only element 0 is read, by changeToState; setRefreshAnimation can replace this array or set
     * it to null.
     */
    private String[] mRefreshAnimation = new String[]{
            "pullrefresh/earth_refresh_data.json",
            "pullrefresh/earth_refresh_data.json"
    };

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public TBDefaultRefreshHeader(Context context) {
        super(context);

        // attachToRoot is true, so the layout's views become children of this header and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.uik_swipe_refresh_header, this, true);

        mRefreshHeaderView = (FrameLayout) findViewById(R.id.uik_refresh_header);
        mRefreshViewGroup = (FrameLayout) findViewById(R.id.uik_refresh_header_ll);
        mRefreshProgressView1 = (LottieAnimationView) findViewById(R.id.uik_refresh_header_progress1);
        // Lottie resolves image references in the animation JSON against this assets folder.
        mRefreshProgressView1.setImageAssetsFolder("pullrefresh/images");

        mRefreshViewGroup.setTranslationY(mMaxTopLimit);
        // Posted rather than called, so it runs after the constructor returns, on the handler's
        // thread.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                changeToState(RefreshState.NONE);
            }
        });
    }

    @Override
    public void setRefreshTips(String[] refreshTips) {
    }

    @Override
    public void setProgress(float progress) {
        if (mRefreshProgressView1 != null) {
            mRefreshProgressView1.setProgress(progress);
        }
    }

    @Override
    public void changeToState(RefreshState to) {
        // Repeated requests for the current state notify nobody and do not reload the animation.
        if (mState == to) {
            return;
        }
        // The listener gets the previous state because mState is overwritten only after this call.
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(mState, to);
        }
        mState = to;

        // Reloaded on every transition; a null mRefreshAnimation falls back to the default array's
        // first entry.
        mRefreshProgressView1.setAnimation(mRefreshAnimation == null ? mDefaultRefreshAnimation[0] : mRefreshAnimation[0]);

        // States with no case here leave visibility unchanged; RELEASE_TO_REFRESH leaves the
        // progress view as the previous state set it.
        switch (mState) {
            case NONE:
                mRefreshProgressView1.setVisibility(View.GONE);
                break;
            case PULL_TO_REFRESH:
                mRefreshProgressView1.setVisibility(View.VISIBLE);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
            case REFRESHING:
                mRefreshProgressView1.setVisibility(View.VISIBLE);
                mRefreshViewGroup.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void setRefreshAnimation(String[] gifs) {
        // Anything but a two-element array clears the field: a three-element array gives null, so
        // the next transition loads mDefaultRefreshAnimation[0].
        if (gifs == null || gifs.length != 2) {
            mRefreshAnimation = null;
            return;
        }
        mRefreshAnimation = gifs;
    }

    @Override
    public void setRefreshTipColor(@ColorInt int textColor) {
    }

    @Override
    public View getRefreshView() {
        // Returns the inner view group, not this header.
        return mRefreshViewGroup;
    }

    @Override
    public RefreshState getCurrentState() {
        return mState;
    }

}
