/*
 * Drives the show and hide animations of a chat layer drawn over an activity. start lets the
 * window lay out under a transparent status bar and pads the page by the status bar height. It
 * then tints the background half transparent and animates the page in. close hides the keyboard,
 * plays a dismiss animation on the page and a scale animator on the background, and hides the
 * container once the page animation ends. The isFullScreen flag set by start picks the background
 * exit animator, and isExitAnimPlaying stops overlapping close calls from starting a second exit.
 */
package com.taobao.message.uikit.popup;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;

public class LayerAnim {

    private Activity mContext;
    private View mBackgroundView;
    private View mViewContainer;
    private View mChatLayerPage;
    /**
     * Set by start and never cleared; selects the full-screen background exit animator in close.
     */
    private boolean isFullScreen;
    /**
     * True from the start of a close until the page's dismiss animation ends; blocks re-entry
     * meanwhile.
     */
    private boolean isExitAnimPlaying;

    public static final long EXIT_ANIM_DURATION = 350L;
    /**
     * Entry runs 100 ms longer than exit: 450 ms versus 350 ms.
     */
    public static final long ENTER_ANIM_DURATION = EXIT_ANIM_DURATION + 100;
    public static final long JUMP_ANIM_DURATION = EXIT_ANIM_DURATION;

    public LayerAnim(@NonNull final Activity activity, @NonNull View backgroundView, @NonNull View viewContainer, @NonNull View chatLayerPage) {
        super();
        this.mContext = activity;
        this.mBackgroundView = backgroundView;
        this.mViewContainer = viewContainer;
        this.mChatLayerPage = chatLayerPage;
    }

    /**
     * Looks up a framework dimension by name in the android package; returns 0 when no resource id
     * is found, which leaves padding unchanged.
     */
    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getStatusBarHeight(Context context) {
        return getInternalDimensionSize(context.getResources(), "status_bar_height");
    }

    /**
     * Returns whether the soft keyboard was hidden; any exception along the way yields false.
     */
    private boolean hideKeyboard() {
        if (getContext() instanceof Activity) {
            Activity topActivity = (Activity)getContext();
            try {
                View windowView = topActivity.getWindow().getDecorView();
                if (windowView != null){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    return imm.hideSoftInputFromWindow(windowView.getWindowToken(), 0);
                }
            }catch (Exception e) {
                //捕获异常安全
            }
        }
        return false;
    }

    // 关闭当前聊天页面
    public void close() {
        this.close(null);
    }

    // 显示当前聊天页面
    public void start(Animation.AnimationListener listener) {
        isFullScreen = true;
        // Adds the status bar height to the existing top padding rather than replacing it, keeping
        // content below the status bar once the layout extends under it.
        mChatLayerPage.setPadding(mChatLayerPage.getPaddingLeft(), mChatLayerPage.getPaddingTop() + getStatusBarHeight(mContext), mChatLayerPage.getPaddingRight(), mChatLayerPage.getPaddingBottom());
        mContext.getWindow().setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
        // Lets the layout extend under the status bar, which is why the padding above is needed.
        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Deferred to a later UI-thread message; skipped if the activity is finishing by then, and
        // a missing status bar background view is tolerated.
        mContext.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (mContext.isFinishing()) {
                    return;
                }
                View view = mContext.getWindow().getDecorView().findViewById(android.R.id.statusBarBackground);
                if (null != view) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        mBackgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.half_transparent));
        final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.msglayer_trans);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(ENTER_ANIM_DURATION);
        // With a null listener the enter animation runs without callbacks.
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        // Made visible before the animation starts so the slide-in is drawn.
        mChatLayerPage.setVisibility(View.VISIBLE);
        mChatLayerPage.startAnimation(anim);
    }

    public void close(final Animation.AnimationListener listener) {
        // A close while the exit is still running is ignored, and its listener is never called.
        if (isExitAnimPlaying) {
            return;
        }
        isExitAnimPlaying = true;
        hideKeyboard();

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.msglayer_dismiss);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }

            // The whole container is hidden, not just the page. The flag is cleared only after the
            // caller's onAnimationEnd, so a close issued from inside that callback is still
            // ignored.
            @Override
            public void onAnimationEnd(Animation animation) {
                mViewContainer.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                isExitAnimPlaying = false;
            }
        });
        anim.setDuration(EXIT_ANIM_DURATION);
        mChatLayerPage.startAnimation(anim);
        // Uses the full-screen scale exit if start has run, otherwise the small variant.
        int exitAnim = isFullScreen ? R.animator.msg_layer_bk_scale_exit : R.animator.msg_layer_bk_scale_exit_small;
        // Cast to AnimatorSet, so both animator resources must define a set; its duration is then
        // forced to the page's 350 ms.
        AnimatorSet bgAlpha = (AnimatorSet) android.animation.AnimatorInflater.loadAnimator(getContext(), exitAnim);
        bgAlpha.setDuration(EXIT_ANIM_DURATION);
        bgAlpha.setTarget(mBackgroundView);
        bgAlpha.start();
    }

    private Context getContext() {
        return mContext;
    }
}
