/*
 * Hosts the pull-to-refresh header. It inflates its layout, keeps the curved HomeBezierView and
 * tip text found there, and adds a Lottie progress view only when loadAnimation is called. Callers
 * feed the pull distance into pulling, which advances the animation, deepens the curve and moves
 * the tip and animation down. The refresh steps through pullToRefresh, releaseToRefresh,
 * refreshing and reset, all of which go through changeToState. That method keeps the current
 * RefreshState, ignores repeats, and switches tip text and animation looping on each change.
 */
package com.alibaba.wireless.home.v10.header;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.monitor.procedure.ViewToken;

public class V10RefreshView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private static final String REFRESH_BG_COLOR = "#FFFFFF";
    private static final String REFRESH_COLOR = "#FF4000";
    private static final int searchBarHeight = 43;
    private static final int tabHeight = 41;
    private HomeBezierView homeBezierView;
    private LottieAnimationView mRefreshProgressView;
    private TextView mRefreshTipView;
    /**
     * This starts at NONE, so a first changeToState(NONE) is ignored and the tip keeps the text
     * from the layout.
     */
    private RefreshState mState;
    private final float refreshPosition;
    /**
     * pulling divides the pull distance by this value to get animation progress.
     */
    private final int maxProgressY = DensityUtil2.dip2px(80.0f);
    /**
     * The tips are indexed by state: 0 for pull, 1 for release, 2 for refreshing, and 3 for NONE,
     * which reuses the pull text.
     */
    private final String[] REFRESH_TIPS;

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR
    }

    public V10RefreshView(Context context) {
        this(context, null);
    }

    public V10RefreshView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public V10RefreshView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mState = RefreshState.NONE;
        this.refreshPosition = 0.3f;
        this.REFRESH_TIPS = new String[]{getContext().getString(R.string.home_pull_to_refresh), getContext().getString(R.string.home_release_to_refresh), getContext().getString(R.string.home_refreshing), getContext().getString(R.string.home_pull_to_refresh)};
        initView();
    }

    public static int getHeaderHeightPX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[0])).intValue();
        }
        int statusBarHeight = DensityUtil2.getStatusBarHeight();
        // The header height is 84dp converted by DensityUtil2, plus the status bar height, so it
        // changes with the device's status bar.
        return DensityUtil2.dip2px(84) + statusBarHeight;
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            View.inflate(getContext(), R.layout.v10_header_layout, this);
            // This cast and the tip lookup below expect the inflated layout to contain these ids.
            // pulling and changeToState use both views without null checks.
            this.homeBezierView = (HomeBezierView) findViewById(R.id.v10_home_bezier);
            // The theme is applied only after homeBezierView is assigned, because changeTheme does
            // nothing while that field is null.
            changeTheme("#FFFFFF", "#FF4000");
            this.mRefreshTipView = (TextView) findViewById(R.id.v10_refresh_header_text);
            setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void changeTheme(String bgColor, String paintColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bgColor, paintColor});
        } else if (this.homeBezierView != null) {
            // Both colors must be non-empty and both must parse. Otherwise the defaults are
            // applied, even if the background color had already been set before the paint color
            // failed.
            if (!TextUtils.isEmpty(bgColor) && !TextUtils.isEmpty(paintColor)) {
                try {
                    this.homeBezierView.setBackgroundColor(Color.parseColor(bgColor));
                    this.homeBezierView.setPaintColor(paintColor);
                    return;
                } catch (IllegalArgumentException unused) {
                }
            }
            this.homeBezierView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.homeBezierView.setPaintColor("#FF4000");
        }
    }

    public void changeTheme2C(String bgColor2C, String paintColor2C) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            if (this.homeBezierView != null) {
                // Unlike changeTheme, each empty argument is replaced on its own. For example,
                // ("#000000", "") keeps the black background and uses the default paint, whereas
                // changeTheme would reset both.
                if (TextUtils.isEmpty(bgColor2C)) {
                    bgColor2C = "#FFFFFF";
                }
                if (TextUtils.isEmpty(paintColor2C)) {
                    paintColor2C = "#FF4000";
                }
                try {
                    this.homeBezierView.setBackgroundColor(Color.parseColor(bgColor2C));
                    this.homeBezierView.setPaintColor(paintColor2C);
                    return;
                } catch (IllegalArgumentException unused) {
                    this.homeBezierView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    this.homeBezierView.setPaintColor("#FF4000");
                    return;
                }
            }
            return;
        }
        surgeon.surgeon$dispatch("5", new Object[]{this, bgColor2C, paintColor2C});
    }

    public void changeToState(RefreshState refreshState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, refreshState});
        } else if (this.mState == refreshState) {
        } else {
            this.mState = refreshState;
            switch (refreshState) {
                case NONE:
                    LottieAnimationView lottieAnimationView = this.mRefreshProgressView;
                    if (lottieAnimationView != null) {
                        // Restores the full 0 to 1 range and clears the repeat count, so later
                        // pulls can set any progress and the refreshing loop does not continue
                        // repeating.
                        lottieAnimationView.setMinAndMaxProgress(0.0f, 1.0f);
                        this.mRefreshProgressView.setRepeatCount(0);
                    }
                    this.mRefreshTipView.setText(this.REFRESH_TIPS[3]);
                    return;
                case PULL_TO_REFRESH:
                    this.mRefreshTipView.setText(this.REFRESH_TIPS[0]);
                    return;
                case RELEASE_TO_REFRESH:
                    this.mRefreshTipView.setText(this.REFRESH_TIPS[1]);
                    return;
                case REFRESHING:
                    LottieAnimationView lottieAnimationView2 = this.mRefreshProgressView;
                    if (lottieAnimationView2 != null) {
                        // The loop starts at 0.3, where pulling caps the progress, so the
                        // animation carries on from where the pull left it and repeats
                        // indefinitely.
                        lottieAnimationView2.setMinAndMaxProgress(0.3f, 1.0f);
                        this.mRefreshProgressView.setRepeatMode(1);
                        this.mRefreshProgressView.setRepeatCount(-1);
                        this.mRefreshProgressView.playAnimation();
                    }
                    this.mRefreshTipView.setText(this.REFRESH_TIPS[2]);
                    return;
                // HIDE and ENTER_SECOND_FLOOR only record the state, changing neither the text nor
                // the animation.
                default:
                    return;
            }
        }
    }

    public void loadAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // The view is created once; later calls leave the existing view in place. Until this
            // runs, every use of mRefreshProgressView is skipped by null checks.
            if (this.mRefreshProgressView == null) {
                this.mRefreshProgressView = new LottieAnimationView(getContext());
                this.mRefreshProgressView.setId(R.id.v10_refresh_header_progress);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dip2px(69.0f), DensityUtil2.dip2px(27.0f));
                layoutParams.topMargin = DensityUtil2.dip2px(50.0f);
                // Gravity 1 is Gravity.CENTER_HORIZONTAL, and the 50dp top margin places the
                // animation below the top of the header.
                layoutParams.gravity = 1;
                this.mRefreshProgressView.setLayoutParams(layoutParams);
                // The view is not looped on load; looping is switched on only when the state
                // becomes REFRESHING.
                this.mRefreshProgressView.loop(false);
                this.mRefreshProgressView.setAnimation("pullrefresh/v10_refresh_data.json");
                addView(this.mRefreshProgressView, layoutParams);
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    public void pullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            changeToState(RefreshState.PULL_TO_REFRESH);
        }
    }

    public void pulling(int deltaY, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(deltaY), view});
            return;
        }
        float offset = deltaY;
        // A pull equal to maxProgressY gives progress 1, which halves to 0.5 and is capped at 0.3.
        // The cap is first reached at 0.6 of maxProgressY.
        float progress = offset / this.maxProgressY;
        LottieAnimationView lottieAnimationView = this.mRefreshProgressView;
        if (lottieAnimationView != null) {
            // the pull only plays the first part of the animation
            float halfProgress = progress / 2.0f;
            lottieAnimationView.setProgress(halfProgress > 0.3f ? 0.3f : halfProgress);
        }
        // The curve and the view's fade are updated for every deltaY, including zero and negative
        // values.
        this.homeBezierView.onDeltaYChanged(deltaY, view);
        // Translation changes only for a positive pull, so a deltaY of zero or less leaves the tip
        // and the animation where they were.
        if (deltaY > 0) {
            View progressView = this.mRefreshProgressView;
            if (progressView != null) {
                progressView.setTranslationY(offset);
            }
            this.mRefreshTipView.setTranslationY(offset);
        }
    }

    public void refreshing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            changeToState(RefreshState.REFRESHING);
        }
    }

    public void releaseToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            changeToState(RefreshState.RELEASE_TO_REFRESH);
        }
    }

    public void reset(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        // The state changes first, then pulling(0) sets the animation progress to 0, flattens the
        // curve to its minimum height and restores the view's alpha to 1.
        changeToState(RefreshState.NONE);
        pulling(0, view);
    }

    public void updateRefreshViewLayoutParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (this.homeBezierView != null) {
            this.homeBezierView.updateWindowWidth();
        }
    }
}
