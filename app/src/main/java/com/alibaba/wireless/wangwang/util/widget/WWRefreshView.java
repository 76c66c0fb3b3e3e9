/*
 * Drives a pull-to-refresh header that shows a status text from an inflated layout and can
 * optionally show a looping Lottie animation. Callers move it through states with reset,
 * pullToRefresh, releaseToRefresh and refreshing, and each of these funnels into changeToState.
 * That method swaps the text among strings resolved once in the constructor and starts the
 * animation on REFRESHING. pulling shifts the text and animation vertically while the header is
 * dragged. The animation exists only after loadAnimation has been called; before that, state
 * changes update the text alone.
 */
package com.alibaba.wireless.wangwang.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class WWRefreshView extends FrameLayout {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private LottieAnimationView lottieAnime;
    private TextView loadText;
    /**
     * Opacity given to the animation view when it is created, so it is drawn faint behind the
     * header.
     */
    private final float alpha = 0.15f;
    /**
     * Indexed by changeToState: 0 is pull, 1 is release, 2 is refreshing, 3 is shown for NONE.
     */
    private final String[] REFRESH_TEXT;
    /**
     * Starts as NONE, so a first reset() matches the current state and leaves the layout's own
     * initial text untouched.
     */
    private RefreshState mState = RefreshState.NONE;

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        HIDE,
        ENTER_SECOND_FLOOR,
    }

    public WWRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public WWRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WWRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 3 reuses the pull-to-refresh string, so returning to NONE shows the same text as
        // PULL_TO_REFRESH.
        REFRESH_TEXT
                = new String[]{getContext().getString(R.string.home_pull_to_refresh), getContext().getString(R.string.home_release_to_refresh),
                getContext().getString(R.string.home_refreshing),
                getContext().getString(R.string.home_pull_to_refresh)
        };
        // Must run before any state change, because changeToState and pulling dereference
        // loadText, which initView assigns.
        initView();
    }

    private void changeToState(RefreshState newState) {
        // When the surgeon hook reports support for id "8", the call is handed to it and the local
        // state logic is skipped.
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, newState});
        } else if (mState == newState) {
        } else {
            // Repeating the current state returns earlier without touching the views. HIDE and
            // ENTER_SECOND_FLOOR only update mState, because no switch case handles them.
            mState = newState;
            switch (newState) {
                case NONE:
                    loadText.setText(REFRESH_TEXT[3]);
                    break;
                case PULL_TO_REFRESH:
                    loadText.setText(REFRESH_TEXT[0]);
                    break;
                case RELEASE_TO_REFRESH:
                    loadText.setText(REFRESH_TEXT[1]);
                    break;
                case REFRESHING:
                    // Null until loadAnimation has run; without it, REFRESHING only changes the
                    // text.
                    if (lottieAnime != null) {
                        lottieAnime.playAnimation();
                    }
                    loadText.setText(REFRESH_TEXT[2]);
                    break;
            }
        }
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Passing this as root attaches the layout's views directly into this FrameLayout, so
        // findViewById can find the text view on the next line.
        inflate(getContext(), R.layout.wave_msg_refresh_layout, this);
        loadText = findViewById(R.id.ww_refresh_header_text);
    }

    public void loadAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else if (lottieAnime == null) {
            lottieAnime = new LottieAnimationView(getContext());
            // A 45x25 dp box, 21 dp below the top and centred horizontally; sizes are converted to
            // pixels for the current density.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dipToPixel(45.0F), DensityUtil2.dipToPixel(25.0F));
            layoutParams.topMargin = DensityUtil2.dipToPixel(21.0F);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            lottieAnime.setLayoutParams(layoutParams);
            lottieAnime.setAlpha(alpha);
            lottieAnime.loop(true);
            // Loaded from the app's assets by relative path; loop(true) makes it repeat once
            // played.
            lottieAnime.setAnimation("pullrefresh/1688_dark.json");
            // Added after the inflated layout's children, so it is drawn above them.
            addView(lottieAnime, layoutParams);
        }
    }

    public void reset() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else {
            changeToState(RefreshState.NONE);
        }
    }

    public void pullToRefresh() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        } else {
            changeToState(RefreshState.PULL_TO_REFRESH);
        }
    }

    public void releaseToRefresh() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            changeToState(RefreshState.RELEASE_TO_REFRESH);
        }
    }

    public void refreshing() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else {
            changeToState(RefreshState.REFRESHING);
        }
    }

    public void pulling(int headViewHeight, int translateY) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, headViewHeight, translateY});
            return;
        }
        // Translation is relative to the laid-out position. For example, headViewHeight 150 and
        // translateY 60 give -90, lifting the content 90 px; at translateY equal to the header
        // height the offset is 0.
        int offset = translateY - headViewHeight;
        if (lottieAnime != null) {
            lottieAnime.setTranslationY(offset);
        }
        loadText.setTranslationY(offset);
    }
}
