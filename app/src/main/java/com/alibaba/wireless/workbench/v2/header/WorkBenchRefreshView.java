/*
 * A pull-to-refresh header that inflates its layout, plays a looping Lottie animation loaded from
 * a remote URL in a light or dark style, and slides itself down as the user pulls. Callers report
 * pull distances through pulling and mark phases through the state methods. setDarkMode swaps the
 * text color and reloads the animation.
 */
package com.alibaba.wireless.workbench.v2.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * Pull-to-refresh header view
 */
public class WorkBenchRefreshView extends LinearLayout {

    private RelativeLayout headView;
    private LottieAnimationView lottie1688;
    private String lottieFileName;
    /**
     * Opacity given to the animation once it loads; setUi sets it before starting the load, so the
     * listener reads the value for the current mode.
     */
    private float alpha = 0.15f;
    private TextView loadingText;
    /**
     * Added as raw pixels to every positive pull distance in pulling, without any dp conversion.
     */
    private static final int offset = 60;
    private static final int searchBarHeight = 43;
    private static final int tabHeight = 41;

    public WorkBenchRefreshView(Context context) {
        this(context, null);
    }

    public static int getHeaderHeightPX() {
        // The two bars add up to 84 dp, which is converted to pixels and added to the status bar
        // height.
        return DensityUtil2.getStatusBarHeight() + DensityUtil2.dpToPx(searchBarHeight + tabHeight);
    }

    public WorkBenchRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkBenchRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR,
    }

    private void initView() {
        inflate(getContext(), R.layout.header_layout, this);
        headView = findViewById(R.id.head_view);
        lottie1688 = findViewById(R.id.lottie1688);
        loadingText = findViewById(R.id.loading_text);
        // The view always starts in light mode.
        setUi(false);
    }

    private void setUi(boolean darkMode) {
        lottieFileName = "";
        if (darkMode) {
            loadingText.setTextColor(Color.parseColor("#80FFFFFF"));
            lottieFileName = "https://assets.example/ani-assets/0401076025b18d448f467b2aa26c9305/0.0.1/lottie.json";
            alpha = 0.5f;
        } else {
            loadingText.setTextColor(Color.parseColor("#4D000000"));
            lottieFileName = "https://assets.example/ani-assets/a893f93f4ad7653c0690d00d20776675/0.0.1/lottie.json";
            alpha = 0.15f;
        }

        // Loading is asynchronous: only a successful load sets the composition, loops and plays
        // it, and applies alpha, while a failure goes to LoadFailureListener.
        LottieCompositionFactory.fromUrl(getContext(), lottieFileName)
            .addListener(composition -> {
                lottie1688.setComposition(composition);
                lottie1688.loop(true);
                lottie1688.playAnimation();
                lottie1688.setAlpha(alpha);
            }).addFailureListener(new LoadFailureListener());
    }

    public void changeToState(RefreshState state) {
        state.name();
    }

    public void pullToRefresh() {
        changeToState(RefreshState.PULL_TO_REFRESH);
    }

    public void pulling(int distance) {
        // A distance of 100 gives a translation of 160, zero moves the view back to 0, and a
        // negative distance leaves it where it is.
        if (distance > 0) {
            setTranslationY(distance + offset);
        } else if (distance == 0) {
            setTranslationY(distance);
        }
    }

    public void refreshing() {
        changeToState(RefreshState.REFRESHING);
    }

    public void releaseToRefresh() {
        changeToState(RefreshState.RELEASE_TO_REFRESH);
    }

    public void reset() {
        changeToState(RefreshState.NONE);
        // Clears any pull offset by putting the translation back to zero.
        pulling(0);
    }

    /**
     * Each call starts a new remote animation load, even if the mode has not changed.
     */
    public void setDarkMode(boolean darkMode) {
        setUi(darkMode);
    }
}
