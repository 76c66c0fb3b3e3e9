/*
 * Draws a pull-to-refresh header made of a bezier background view, a tip text line, a banner image
 * and an optional Lottie progress animation. A scrolling owner reports the pull distance through
 * pulling and moves the header between states with pullToRefresh, releaseToRefresh, refreshing,
 * enterSecondFloor and reset. changeToState maps each state to tip text, a progress range and a
 * crossfade between the progress view and the banner. Colors set by changeTheme or changeTheme2C
 * are kept in mRefreshColor so that setRefreshBgImageUrl can restore them. loadAnimation must run
 * before any progress animation appears, because every progress step is skipped while that view is
 * null.
 */
package com.alibaba.wireless.home.v10.header;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.monitor.procedure.ViewToken;

import service.ServiceLocator;

public class V10RefreshView2C extends FrameLayout {
    // hot-patch hook: when a patch is installed, methods dispatch to it instead of running their own body
    private static transient ISurgeon $surgeonFlag;

    public enum RefreshState {
       NONE,
        PULL_TO_REFRESH, // 下拉刷新
        RELEASE_TO_REFRESH, // 释放刷新
        REFRESHING, // 正在刷新
        HIDE,
        ENTER_SECOND_FLOOR // 进入二楼中
    }

    public static final String TAG = "V10RefreshView2C";
    private static final String REFRESH_COLOR = "#FF4000";
    private static final String REFRESH_BG_COLOR = "#FFFFFF";
    /**
     * Starts as NONE, so a first reset() leaves the layout's own tip text in place: changeToState
     * returns early when the state does not change.
     */
    private RefreshState mState = RefreshState.NONE;

    //下拉到达刷新视图位置的时间因子
    private final float refreshPosition = 0.3f;
    /**
     * Pull distance in pixels that maps to a raw progress of 1 in pulling; for example, 80 dp is
     * 240 px at density 3.
     */
    private final int maxProgressY = DensityUtil2.dipToPixel(80f);

    /**
     * Indexed by changeToState: 0 pull, 1 release, 2 refreshing, 3 pull again (used for NONE), 4
     * entering the second floor, 5 release when the second floor is supported.
     */
    private final String[] REFRESH_TIPS;

    private HomeBezierViewBitmap homeBezierView;
    private ImageView mRefreshTipsImageView;
    private LinearLayout mRefreshTipsContainer;
    private TextView mRefreshTipTextView;
    private ImageView mRefreshBannerImage;
    private LottieAnimationView mRefreshProgressView;
    /**
     * Holds a color string that parsed without error, or null; changeTheme and changeTheme2C clear
     * it when parsing fails, so setRefreshBgImageUrl can parse it without a failure.
     */
    private String mRefreshColor;
    private ImageService imageService;
    /**
     * Read only when RELEASE_TO_REFRESH is entered, so changing it while already in that state
     * leaves the tip text unchanged until the state changes.
     */
    boolean isSupportSecondFloor = false;

    public V10RefreshView2C(Context context) {
        this(context, null);
    }

    public V10RefreshView2C(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V10RefreshView2C(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built before initView so that the strings are ready before any state change can index
        // into them.
        REFRESH_TIPS = new String[]{
                getContext().getString(R.string.home_pull_to_refresh),
                getContext().getString(R.string.home_release_to_refresh),
                getContext().getString(R.string.home_refreshing),
                getContext().getString(R.string.home_pull_to_refresh),
                getContext().getString(R.string.home_refresh_enter_second_page),
                getContext().getString(R.string.home_release_to_refresh_2c),
        };
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The view lookups below depend on this inflate; if the method body is dispatched away,
        // every view field stays null.
        inflate(getContext(), R.layout.v10_header_layout_2c, this);
        imageService = ServiceLocator.get(ImageService.class);
        homeBezierView = findViewById(R.id.v10_home_bezier);
        // Runs once homeBezierView is found, because changeTheme does nothing while that view is
        // null. The colors are applied as paint white and background #FF4000, which is also the
        // fallback pair.
        changeTheme(REFRESH_BG_COLOR, REFRESH_COLOR);
        mRefreshTipsContainer = findViewById(R.id.refresh_tips_container);
        mRefreshBannerImage = findViewById(R.id.refresh_banner_image);
        mRefreshTipTextView = findViewById(R.id.v10_refresh_header_text);
        mRefreshTipsImageView = findViewById(R.id.refresh_tips_left_image);
        setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
    }

    /**
     * Both arguments must be non-empty for either to be used; if one is empty, or parsing throws,
     * the default pair is applied instead. In the empty case mRefreshColor keeps whatever value it
     * had before. The first argument colors the bezier paint and the second colors this view's
     * background.
     */
    public void changeTheme(String paintColor, String refreshBgColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, paintColor, refreshBgColor});
            return;
        }
        if (homeBezierView != null) {
            if (!TextUtils.isEmpty(paintColor) && !TextUtils.isEmpty(refreshBgColor)) {
                try {
                    // Stored before parsing, so the catch below must reset it to keep
                    // mRefreshColor limited to strings that parse.
                    mRefreshColor = refreshBgColor;
                    setBackgroundColor(Color.parseColor(refreshBgColor));
                    homeBezierView.setPaintColor(paintColor);
                    return;
                } catch (IllegalArgumentException ex) {
                    // invalid color: fall back to the default colors below
                    mRefreshColor = null;
                }
            }
            setBackgroundColor(Color.parseColor(REFRESH_COLOR));
            homeBezierView.setPaintColor(REFRESH_BG_COLOR);
        }
    }

    /**
     * Unlike changeTheme, each empty argument is replaced by its own default on its own. For
     * example, ("", "#000000") keeps the black background and uses a white paint.
     */
    public void changeTheme2C(String paintColor, String refreshBgColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, paintColor, refreshBgColor});
            return;
        }

        if (homeBezierView != null) {
            if (TextUtils.isEmpty(paintColor)) {
                paintColor = REFRESH_BG_COLOR;
            }
            if (TextUtils.isEmpty(refreshBgColor)) {
                refreshBgColor = REFRESH_COLOR;
            }
            try {
                mRefreshColor = refreshBgColor;
                setBackgroundColor(Color.parseColor(refreshBgColor));
                homeBezierView.setPaintColor(paintColor);
            } catch (IllegalArgumentException ex) {
                mRefreshColor = null;
                setBackgroundColor(Color.parseColor(REFRESH_COLOR));
                homeBezierView.setPaintColor(REFRESH_BG_COLOR);
            }
        }
    }

    public void pullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        changeToState(RefreshState.PULL_TO_REFRESH);
    }

    public void releaseToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        changeToState(RefreshState.RELEASE_TO_REFRESH);
    }


    public void refreshing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        changeToState(RefreshState.REFRESHING);
    }

    public void enterSecondFloor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        changeToState(RefreshState.ENTER_SECOND_FLOOR);
    }

    public void reset(View statusBar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, statusBar});
            return;
        }

        changeToState(RefreshState.NONE);
        pulling(0,statusBar);
    }

    /**
     * Worked example with maxProgressY at 240 px: deltaY 120 gives a progress of 0.5, which is
     * halved to 0.25; deltaY 240 gives 0.5, which is capped at refreshPosition, 0.3. The cap is
     * reached at 0.6 of maxProgressY. Negative deltaY is not clamped from below.
     */
    public void pulling(int deltaY, View statusBar) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(deltaY), statusBar});
            return;
        }
        float progress = deltaY / (float) maxProgressY;
        if (mRefreshProgressView != null) {
            float startProgress = progress / 2;
            mRefreshProgressView.setProgress(startProgress > refreshPosition ? refreshPosition : startProgress);
        }
        // The bezier view is always told about the change, including at zero, while the
        // translations below change only for a positive deltaY. As a result, reset() leaves the
        // last positive offsets in place.
        homeBezierView.onDeltaYChanged(deltaY, statusBar);
        if (deltaY > 0) {
            if (mRefreshProgressView != null) {
                mRefreshProgressView.setTranslationY(deltaY);
            }
            mRefreshTipsContainer.setTranslationY(deltaY);
            mRefreshBannerImage.setTranslationY(deltaY);
        }
    }

    /**
     * Creates the progress view only on its first call and adds it on top of the inflated
     * children, 69 by 27 dp, 50 dp from the top and centered horizontally. Later calls do nothing.
     */
    public void loadAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if(mRefreshProgressView == null){
            mRefreshProgressView = new LottieAnimationView(getContext());
            mRefreshProgressView.setId(R.id.v10_refresh_header_progress);
            LayoutParams progressViewLayoutParams = new LayoutParams(DensityUtil2.dipToPixel(69f), DensityUtil2.dipToPixel(27f));
            progressViewLayoutParams.topMargin = DensityUtil2.dipToPixel(50f);
            progressViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mRefreshProgressView.setLayoutParams(progressViewLayoutParams);
            // No looping while the pull drives the progress by hand; REFRESHING turns on infinite
            // repeat itself.
            mRefreshProgressView.loop(false);
            mRefreshProgressView.setAnimation("pullrefresh/v10_refresh_data.json");
            addView(mRefreshProgressView,progressViewLayoutParams);

        }

    }

    public void changeToState(final RefreshState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, state});
            return;
        }

        // Skipping an unchanged state matters because the owner may report the same state on every
        // pull step. Without this check, REFRESHING would restart its animation and the banner
        // fades would be cancelled over and over.
        if (mState == state) {
            return;
        }
        mState = state;

        switch (mState) {
            case NONE:
                hideRefreshBanner();
                if (mRefreshProgressView != null) {
                    // Restores the full 0 to 1 range and stops repeating, so the next pull can
                    // again drive the progress from 0 through setProgress.
                    mRefreshProgressView.setMinAndMaxProgress(0f, 1f);
                    mRefreshProgressView.setRepeatCount(0);
                }
                mRefreshTipTextView.setText(REFRESH_TIPS[3]);
                break;
            case PULL_TO_REFRESH:
                hideRefreshBanner();
                mRefreshTipTextView.setText(REFRESH_TIPS[0]);

                break;
            case RELEASE_TO_REFRESH:
                hideRefreshBanner();
                String releaseToReFreshTips = isSupportSecondFloor ? REFRESH_TIPS[5] : REFRESH_TIPS[1];
                mRefreshTipTextView.setText(releaseToReFreshTips);
                break;
            case REFRESHING:
                hideRefreshBanner();
                if (mRefreshProgressView != null) {
                    // Plays from refreshPosition, where the pull capped the progress, so the loop
                    // starts from the frame the user already sees and repeats 0.3 to 1 until
                    // another state is entered.
                    mRefreshProgressView.setMinAndMaxProgress(refreshPosition, 1f);
                    mRefreshProgressView.setRepeatMode(LottieDrawable.RESTART);
                    mRefreshProgressView.setRepeatCount(LottieDrawable.INFINITE);
                    mRefreshProgressView.playAnimation();
                }
                mRefreshTipTextView.setText(REFRESH_TIPS[2]);
                break;
            case ENTER_SECOND_FLOOR: // 开始动画
                showRefreshBanner();
                mRefreshTipTextView.setText(REFRESH_TIPS[4]);
                break;
            // HIDE reaches this branch: the state is recorded, but tip text, banner and animation
            // stay as they were.
            default:
                break;
        }
    }

    /**
     * Crossfades from the banner back to the progress view. It first cancels both views' running
     * fades so that a half-finished showRefreshBanner cannot complete later; a cancelled
     * ViewPropertyAnimator does not run its end action.
     */
    private void hideRefreshBanner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (mRefreshBannerImage != null) {
            mRefreshBannerImage.animate().cancel();
        }
        if (mRefreshProgressView != null) {
            mRefreshProgressView.animate().cancel();
        }
        // If the banner is not visible, only the cancels happen, and the progress view keeps
        // whatever visibility and alpha it already had.
        if (mRefreshBannerImage != null && mRefreshBannerImage.getVisibility() == VISIBLE) {
            mRefreshBannerImage.animate().alpha(0f).setDuration(100).withEndAction(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (mRefreshBannerImage != null) {
                        mRefreshBannerImage.setVisibility(GONE);
                        // Alpha goes back to 1 while the banner is GONE, so a later
                        // showRefreshBanner can start its own fade from 0.
                        mRefreshBannerImage.setAlpha(1f);
                    }
                    // The progress view is faded in only when it was hidden, which avoids a flash
                    // to alpha 0 when it is already showing.
                    if (mRefreshProgressView != null && mRefreshProgressView.getVisibility() != VISIBLE) {
                        mRefreshProgressView.setAlpha(0f);
                        mRefreshProgressView.setVisibility(VISIBLE);
                        mRefreshProgressView.animate().alpha(1f).setDuration(100).start();
                    }
                }
            }).start();
        }
    }

    /**
     * Mirror of hideRefreshBanner: the progress view fades out over 100 ms, is set GONE with its
     * alpha restored, and then the banner fades in. If the progress view is absent or not visible,
     * nothing is shown, so the banner appears only after loadAnimation has run.
     */
    private void showRefreshBanner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        if (mRefreshBannerImage != null) {
            mRefreshBannerImage.animate().cancel();
        }
        if (mRefreshProgressView != null) {
            mRefreshProgressView.animate().cancel();
        }
        if (mRefreshProgressView != null && mRefreshProgressView.getVisibility() == VISIBLE) {
            mRefreshProgressView.animate().alpha(0f).setDuration(100).withEndAction(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (mRefreshProgressView != null) {
                        mRefreshProgressView.setVisibility(GONE);
                        mRefreshProgressView.setAlpha(1f);
                    }
                    if (mRefreshBannerImage != null && mRefreshBannerImage.getVisibility() != VISIBLE) {
                        mRefreshBannerImage.setAlpha(0f);
                        mRefreshBannerImage.setVisibility(VISIBLE);
                        mRefreshBannerImage.animate().alpha(1f).setDuration(100).start();
                    }
                }
            }).start();
        }
    }

    public void setRefreshBgImageUrl(String bgImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, bgImageUrl});
            return;
        }
        homeBezierView.setRefreshBgImageUrl(bgImageUrl);
        // With no image, the last theme background returns, or #FF4000 if no theme color is
        // stored. With an image, the background is black behind it.
        if (TextUtils.isEmpty(bgImageUrl)) {
            if (TextUtils.isEmpty(mRefreshColor)) {
                setBackgroundColor(Color.parseColor(REFRESH_COLOR));
            } else {
                setBackgroundColor(Color.parseColor(mRefreshColor));
            }
        } else {
            setBackgroundColor(Color.BLACK);
        }
    }

    public void setRefreshBannerImageUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, url});
            return;
        }
        // An empty URL leaves whatever image was bound before.
        if (!TextUtils.isEmpty(url)) {
            imageService.bindImage(mRefreshBannerImage, url);
        }
    }

    public void updateRefreshViewLayoutParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Meant to be called after the available width changes, so that the bezier view can
        // recompute its width.
        if (homeBezierView != null) {
            homeBezierView.updateWindowWidth();
        }
    }

    public void setSupportSecondFloor(boolean isSupportSecondFloor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, Boolean.valueOf(isSupportSecondFloor)});
            return;
        }
        this.isSupportSecondFloor = isSupportSecondFloor;
        // The left tip image appears only when the second floor is supported; the release tip text
        // follows the flag on the next entry into RELEASE_TO_REFRESH.
        if (mRefreshTipsImageView != null) {
            if (isSupportSecondFloor) {
                mRefreshTipsImageView.setVisibility(VISIBLE);
            } else {
                mRefreshTipsImageView.setVisibility(GONE);
            }
        }
    }

}
