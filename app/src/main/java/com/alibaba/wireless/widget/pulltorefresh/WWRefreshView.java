/*
 * Shows a pull-to-refresh header: an inflated status text plus a Lottie animation view that is
 * created on demand. `loadAnimation` builds that view once, either centred under the text or in a
 * horizontal row beside a side text, depending on the layout flag at that moment. So
 * `setHorizontalLayoutEnabled` must be called before it. Callers report the gesture through
 * `pullToRefresh`, `releaseToRefresh`, `refreshing` and `reset`, which swap the displayed text and
 * start playback. `pulling` moves the visible parts with the scroll and loads the animation asset
 * the first time it is needed.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * Lottie动画刷新视图
 */
public class WWRefreshView extends FrameLayout {

    private TextView loadText;
    private LottieAnimationView lottieAnime;
    private LinearLayout mHorizontalContainer;
    private TextView mSideText;

    /**
     * Low opacity applied both when the view is created and again after a composition is loaded.
     */
    private final float alpha = 0.15f;

    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, HIDE, ENTER_SECOND_FLOOR
    }

    /**
     * Starts at NONE, so a first `reset()` is ignored by `changeToState` and leaves the inflated
     * text unchanged.
     */
    private RefreshState mState = RefreshState.NONE;
    private static final String DEFAULT_LOTTE_ANIMATION = "pullrefresh/1688_dark.json";
    private String mLottieAnimationPath = DEFAULT_LOTTE_ANIMATION;
    private LottieSize mLottieSize = LottieSize.MEDIUM;
    private boolean mShowRefreshText = true;
    private String mCustomRefreshText = null;
    /**
     * Set only by a successful load. Until then, every `pulling` call starts another asset
     * request.
     */
    private boolean mAnimationLoaded = false;       // 动画是否已加载
    private boolean mHorizontalLayoutEnabled = false;       // 是否启用水平布局
    private String mSideTextContent = null;       // 侧边文本内容
    private float mSideTextSizeSp = 12.0f;       //  侧边文本大小(sp)

    private static final float DEFAULT_SIDE_TEXT_SIZE_SP = 12.0f;

    public WWRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public WWRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WWRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indexed by state in `changeToState`: 0 pull, 1 release, 2 refreshing, 3 reset, with 3
        // reusing the pull string. It is filled before `initView` because it is a final field.
        REFRESH_TEXT = new String[]{
                getContext().getString(R.string.cyber_head_pull_to_refresh),
                getContext().getString(R.string.cyber_head_release_to_refresh),
                getContext().getString(R.string.cyber_head_on_refresh),
                getContext().getString(R.string.cyber_head_pull_to_refresh)
        };
        initView();
    }

    public enum LottieSize {
        TINY(25, 12, 5),
        SMALL(35, 18, 10),
        MEDIUM(45, 25, 21),
        LARGE(55, 32, 27);
        final int widthDp, heightDp, topMarginDp;

        LottieSize(int widthDp, int heightDp, int topMarginDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            this.topMarginDp = topMarginDp;
        }
    }

    private void initView() {
        View.inflate(getContext(), R.layout.wave_msg_refresh_layout, this);
        loadText = findViewById(R.id.ww_refresh_header_text);
    }

    /**
     * Creates the animation view only on the first call; later calls do nothing. No composition is
     * set here. It arrives through `pulling` or `setLottieAnimationPath`.
     */
    public void loadAnimation() {

        if (lottieAnime == null) {

            lottieAnime = new LottieAnimationView(getContext());
            lottieAnime.setAlpha(alpha);
            lottieAnime.loop(true);
            if (mHorizontalLayoutEnabled) {
                buildHorizontalLayout();
            } else {
                // With the default MEDIUM size this is 45x25 dp, with a 21 dp top margin, centred
                // horizontally.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DensityUtil2.dp2px(mLottieSize.widthDp),
                        DensityUtil2.dp2px(mLottieSize.heightDp)
                );
                params.topMargin = DensityUtil2.dp2px(mLottieSize.topMarginDp);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                lottieAnime.setLayoutParams(params);
                addView(lottieAnime, params);
            }
        }
    }
    /**
     * Hides the inflated text and puts the animation and a small side label in one centred row.
     * The size's top margin goes on the row instead of the animation view. The side label starts
     * empty and is filled by the next state change or by `setSideTextContent`.
     */
    private void buildHorizontalLayout() {

        if (loadText != null) {
            loadText.setVisibility(GONE);
        }
        mHorizontalContainer = new LinearLayout(getContext());
        mHorizontalContainer.setOrientation(LinearLayout.HORIZONTAL);
        mHorizontalContainer.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        containerParams.topMargin = DensityUtil2.dp2px(mLottieSize.topMarginDp);
        mHorizontalContainer.setLayoutParams(containerParams);
        LinearLayout.LayoutParams lottieParams = new LinearLayout.LayoutParams(
                DensityUtil2.dp2px(mLottieSize.widthDp),
                DensityUtil2.dp2px(mLottieSize.heightDp)
        );
        lottieAnime.setLayoutParams(lottieParams);
        mHorizontalContainer.addView(lottieAnime);
        mSideText = new TextView(getContext());
        // ARGB value: black with partial alpha.
        mSideText.setTextColor(0x4D000000);
        mSideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSideTextSizeSp);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.leftMargin = DensityUtil2.dp2px(3.0f);
        mSideText.setLayoutParams(textParams);
        mHorizontalContainer.addView(mSideText);
        addView(mHorizontalContainer);
    }

    /**
     * Does nothing until `loadAnimation` has created the view. Failures are ignored, so
     * `mAnimationLoaded` stays false and a later `pulling` tries again.
     */
    private void loadLottieAnimation() {

        if (lottieAnime == null) {
            return;
        }
        LottieCompositionFactory.fromAsset(getContext(), mLottieAnimationPath)
                .addListener(composition -> {
                    lottieAnime.setComposition(composition);
                    lottieAnime.loop(true);
                    lottieAnime.setAlpha(alpha);
                    mAnimationLoaded = true;
                })
                .addFailureListener(throwable -> {
                });
    }

    private final String[] REFRESH_TEXT;

    /**
     * A non-blank custom text replaces the text for every state; otherwise the state's default
     * string is used.
     */
    private String getRefreshText(int stateIndex) {
        if (mCustomRefreshText != null && !mCustomRefreshText.trim().isEmpty()) {
            return mCustomRefreshText;
        }
        return REFRESH_TEXT[stateIndex];
    }

    /**
     * Horizontal mode writes only the side label. Otherwise the inflated text is updated, but only
     * while refresh text is shown.
     */
    private void updateRefreshText(int stateIndex) {

        if (mHorizontalLayoutEnabled && mSideText != null) {
            String displayText = getSideDisplayText(stateIndex);
            mSideText.setText(displayText);
        }
        if (!mHorizontalLayoutEnabled && mShowRefreshText && loadText != null) {
            loadText.setText(getRefreshText(stateIndex));
        }
    }

    /**
     * Priority is side content, then custom text, then the state's default string.
     */
    private String getSideDisplayText(int stateIndex) {
        if (mSideTextContent != null && !mSideTextContent.trim().isEmpty()) {
            return mSideTextContent;
        }
        return getRefreshText(stateIndex);
    }

    public void pullToRefresh() {
        changeToState(RefreshState.PULL_TO_REFRESH);
    }

    public void releaseToRefresh() {
        changeToState(RefreshState.RELEASE_TO_REFRESH);
    }

    public void refreshing() {
        changeToState(RefreshState.REFRESHING);
    }

    public void reset() {
        changeToState(RefreshState.NONE);
    }

    /**
     * Offsets the header by the part not yet revealed. For example, headHeight 200 and scrollValue
     * 50 give a translation of 150 px, and a full pull of 200 gives 0.
     */
    public void pulling(int scrollValue, int headHeight) {
        int translationY = headHeight - scrollValue;
        // Loading is deferred to the first pull so the asset is read only once the header is
        // actually used.
        if (!mAnimationLoaded && lottieAnime != null) {
            loadLottieAnimation();
        }
        // In horizontal mode the row moves as a whole; otherwise the animation and the text move
        // separately.
        if (mHorizontalLayoutEnabled && mHorizontalContainer != null) {
            mHorizontalContainer.setTranslationY(translationY);
        } else {
            if (lottieAnime != null) {
                lottieAnime.setTranslationY(translationY);
            }
            if (mShowRefreshText && loadText != null) {
                loadText.setTranslationY(translationY);
            }
        }
    }

    private void changeToState(RefreshState state) {
        // Repeated calls with the same state are ignored, so the text is not rewritten and
        // playback is not restarted.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case NONE:
                updateRefreshText(3);
                break;
            case PULL_TO_REFRESH:
                updateRefreshText(0);
                break;
            case RELEASE_TO_REFRESH:
                updateRefreshText(1);
                break;
            case REFRESHING:
                // Playback starts here and loops; nothing in this class stops it.
                if (lottieAnime != null) {
                    lottieAnime.playAnimation();
                }
                updateRefreshText(2);
                break;
            // HIDE and ENTER_SECOND_FLOOR are recorded in `mState` but change no text.
            default:
                break;
        }
    }

    /**
     * A null or blank path falls back to the default asset. If the view already exists the new
     * asset loads at once; otherwise it waits for the first `pulling`.
     */
    public void setLottieAnimationPath(String animationPath) {
        if (animationPath != null && !animationPath.trim().isEmpty()) {
            mLottieAnimationPath = animationPath;
        } else {
            mLottieAnimationPath = DEFAULT_LOTTE_ANIMATION;
        }
        if (lottieAnime != null) {
            loadLottieAnimation();
        }
    }

    /**
     * A null size falls back to MEDIUM. Before `loadAnimation` only the stored size changes and is
     * used at creation; afterwards the live layout params are resized.
     */
    public void setLottieSize(LottieSize size) {
        if (size == null) {
            mLottieSize = LottieSize.MEDIUM;
        } else {
            mLottieSize = size;
        }
        if (lottieAnime != null) {
            // 水平布局下为LinearLayout参数，两者均为MarginLayoutParams
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lottieAnime.getLayoutParams();
            params.width = DensityUtil2.dp2px(mLottieSize.widthDp);
            params.height = DensityUtil2.dp2px(mLottieSize.heightDp);
            // In horizontal mode the top margin belongs to the row, matching
            // `buildHorizontalLayout`.
            if (mHorizontalContainer != null) {
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) mHorizontalContainer.getLayoutParams();
                containerParams.topMargin = DensityUtil2.dp2px(mLottieSize.topMarginDp);
                mHorizontalContainer.setLayoutParams(containerParams);
            } else {
                params.topMargin = DensityUtil2.dp2px(mLottieSize.topMarginDp);
            }
            lottieAnime.setLayoutParams(params);
        }
    }

    /**
     * Also gates later text updates and text translation in vertical mode.
     */
    public void setShowRefreshText(boolean show) {
        mShowRefreshText = show;
        if (loadText != null) {
            loadText.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Takes effect at the next state change, not immediately.
     */
    public void setCustomRefreshText(String customText) {
        mCustomRefreshText = customText;
    }

    /**
     * Read only by `loadAnimation` when the view is first built, and by the text and translation
     * branches afterwards.
     */
    public void setHorizontalLayoutEnabled(boolean enabled) {
        mHorizontalLayoutEnabled = enabled;
    }

    /**
     * Null clears the label at once. Later state changes then fall back to the refresh text.
     */
    public void setSideTextContent(String content) {
        mSideTextContent = content;
        if (mSideText != null) {
            mSideText.setText(content != null ? content : "");
        }
    }

    /**
     * Zero or negative sizes fall back to 12 sp. The value is applied immediately if the label
     * exists, otherwise when it is built.
     */
    public void setSideTextSizeSp(float sizeSp) {
        if (sizeSp <= 0) {
            mSideTextSizeSp = DEFAULT_SIDE_TEXT_SIZE_SP;
        } else {
            mSideTextSizeSp = sizeSp;
        }
        if (mSideText != null) {
            mSideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSideTextSizeSp);
        }
    }
}
