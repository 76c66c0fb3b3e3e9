/*
 * Wraps a sheet's content view in a rounded container that it animates in and out, leaving
 * gestures alone. create() must run first: it stores the activity and builds an invisible
 * RoundFrameLayout as contentContainer. attachContent() then adds the content and an optional seek
 * bar to it, pendingShow() plays the enter animation, and pendingDismiss() plays the exit
 * animation before running the caller's dismiss action. Peak callbacks update peakStatus,
 * atPeakBottom and peakFull, which switch corners and seek bar and decide whether the exit
 * animation is skipped. In each method with a $surgeonFlag check, if InstrumentAPI.support accepts
 * the key, the call goes to surgeon$dispatch and the local body is skipped.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.view.RoundFrameLayout;
import com.alibaba.wireless.actwindow.view.sheet.SheetSeekBar;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.util.DensityUtil2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Map;

import animation2.ExpandDirectionalAnimator;
import animation2.SlideAnimator;

import app.util3.ScreenUtils;

import app.sheet.content.SheetActivityResults;
import app.sheet.content.SheetTaskRunnable;

/**
 * 默认的底部弹窗的容器，负责将内容进行动画处理，手势不干涉
 */
public class DefaultSheetContent implements ISheetContent {

    /**
     * Shared by all instances; while it is null or rejects a key, every check below falls through
     * to the local code.
     */
    private static transient ISurgeon $surgeonFlag;

    public final String tag;

    /**
     * Null until create() runs; afterwards it is the same object as roundLayout.
     */
    @Nullable
    public ViewGroup contentContainer;

    public Activity activity;

    /**
     * 当前的标记状态
     */
    public PeakStatus peakStatus;
    /**
     * 是否已经 full 了
     */
    public boolean peakFull = false;

    /**
     * 是否位于最底部，与关闭状态相反（关闭即位于底部直至消失）
     */
    public boolean atPeakBottom = false;
    /**
     * 入场动画
     */
    public final ExpandDirectionalAnimator enterAnimator;
    /**
     * 出场动画
     */
    public final SlideAnimator exitAnimator;

    /**
     * Set by pendingDismiss and cleared by pendingShow; while true, attachContent adds nothing and
     * a second pendingDismiss is ignored.
     */
    public boolean finishing;

    /** Whether the content asked for a see-through (not opaque) page. */
    public boolean transparent = false;

    /**
     * Holds the running enter animator so dismissAnimated can cancel it before starting the exit
     * slide.
     */
    public Animator animator;

    /**
     * Receives empty message 1 from pendingShow when the config asks to show at once.
     */
    public final Handler handler;

    public final SheetConfig config;

    /**
     * 圆角是否固定，固定时不随 full 状态切换
     */
    public boolean radiusFixed = false;

    /**
     * Kept alongside contentContainer so onPeakFull can change its corners.
     */
    @Nullable
    public RoundFrameLayout roundLayout;

    /**
     * The configured corners, kept so they can be restored when the sheet leaves the full state.
     */
    @Nullable
    public RoundFrameLayout.CornerRadii radius;

    @Nullable
    public SheetSeekBar seekBar;

    /**
     * Only created in onDialogCreate when navhide is "forward"; otherwise it stays null and the
     * dismiss hooks are skipped.
     */
    public DismissCallback dismissCallback;

    public DefaultSheetContent(String tag, Handler handler, SheetConfig config) {
        this.tag = tag;
        this.handler = handler;
        this.config = config;
        // config is read here with no null check, so it must be non-null at construction even
        // though later methods test it.
        peakStatus = config.getStatus();
        enterAnimator = new ExpandDirectionalAnimator();
        exitAnimator = new SlideAnimator();
    }

    /**
     * 自动填充
     *
     * @param content 内容
     */
    public final void attachContent(View content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, content});
            return;
        }
        // Content that already has a parent is left alone, since adding it again would fail.
        if (content.getParent() != null) {
            return;
        }

        // The content goes in only once: the container must exist, be empty and not be dismissing.
        // Index 0 puts it under the seek bar added next.
        if (contentContainer != null && contentContainer.getChildCount() <= 0 && !finishing) {
            contentContainer.addView(content, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 拖动条
            seekBar = setupSeekBar();
            if (seekBar != null) {
                FrameLayout.LayoutParams barLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The bar is centred at the top, 6dp below the container's upper edge.
                barLayoutParams.topMargin = DensityUtil2.dp2px(6.0F);
                barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                contentContainer.addView(seekBar, barLayoutParams);
            }
        }
    }

    @Nullable
    private SheetSeekBar setupSeekBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (SheetSeekBar) surgeon.surgeon$dispatch("16", new Object[]{this});
        }

        SheetSeekBar seekBar = null;
        // With no seek bar colour, no bar is created.
        if (config != null && config.getSeekBarColor() != null) {
            try {
                // The fully transparent colour string also gives no bar. Any other value goes
                // through Color.parseColor, and a string it cannot parse is logged and also gives
                // null.
                if (!"#00000000".equals(config.getSeekBarColor())) {
                    // Uses the activity stored by create(), so this must run after create.
                    seekBar = new SheetSeekBar(activity);
                    seekBar.setBarColor(Color.parseColor(config.getSeekBarColor()));
                }
            } catch (IllegalArgumentException e) {
                Log.w("DefaultSheetContent", "setupSeekBar: " + e.getMessage());
                seekBar = null;
            }
        }
        return seekBar;
    }

    public void showWithAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Only runs when hidden; the container from createContentContainer starts INVISIBLE, so
        // the first show takes this branch.
        if (contentContainer != null && contentContainer.getVisibility() != View.VISIBLE) {
            contentContainer.setVisibility(View.INVISIBLE);
            // Building the animator is posted, so it happens on a later turn of the view's message
            // queue rather than inside this call.
            contentContainer.post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    final Animator enter = enterAnimator.createAnimator(contentContainer, "fromBottom");
                    animator = enter;
                    if (animator != null) {
                        // The container turns visible only when the animation starts, so it is not
                        // seen at its final place first.
                        animator.addListener(new AnimatorListenerAdapter() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public final void onAnimationStart(Animator animator) {
                                ISurgeon surgeon2 = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon2, "1")) {
                                    surgeon2.surgeon$dispatch("1", new Object[]{this, animator});
                                    return;
                                }
                                super.onAnimationStart(animator);
                                contentContainer.setVisibility(View.VISIBLE);
                            }
                        });
                        animator.start();
                    } else {
                        // With no animator, the container is shown at once with no motion.
                        contentContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 创建目标内容容器
     *
     * @return 容器
     */
    public ViewGroup createContentContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (ViewGroup) surgeon.surgeon$dispatch("14", new Object[]{this});
        }

        roundLayout = new RoundFrameLayout(activity);
        radius = customRadius();
        roundLayout.setRadius(radius);
        // Queued on the layout's own message queue with code 0; what it does lives in
        // SheetTaskRunnable.
        roundLayout.post(new SheetTaskRunnable(0, this));
        // Starts invisible so showWithAnimation can reveal it through the enter animation.
        roundLayout.setVisibility(View.INVISIBLE);
        return roundLayout;
    }

    /**
     * 自定义的圆角性质，优先在这里生效
     *
     * @return 真实的圆角
     */
    @NonNull
    private RoundFrameLayout.CornerRadii customRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (RoundFrameLayout.CornerRadii) surgeon.surgeon$dispatch("15", new Object[]{this});
        }

        float radiusValue = 0F;
        if (config != null) {
            radiusValue = ScreenUtils.dimensionToPixels(String.valueOf(config.getCornerRadius()));
        }
        // EMPTY is the fallback if building the radii throws NumberFormatException.
        RoundFrameLayout.CornerRadii cornerRadii = RoundFrameLayout.CornerRadii.EMPTY;
        try {
            // The first two corners get the configured radius and the last two get 0. With no
            // config, all four are 0.
            cornerRadii = new RoundFrameLayout.CornerRadii(radiusValue, radiusValue, 0, 0);
        } catch (NumberFormatException ignore) {
        }
        return cornerRadii;
    }

    /**
     * 创建容器
     */
    @Override
    public void create(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }

        // The activity is stored before the container is built because createContentContainer and
        // setupSeekBar both use it.
        this.activity = activity;
        contentContainer = createContentContainer();
        contentContainer.setId(R.id.yt_sheet_content_container);
    }

    /**
     * 隐藏动画销毁内容
     *
     * @param doDismiss 动画结束后执行的关闭动作
     */
    public void dismissAnimated(Runnable doDismiss) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, doDismiss});
            return;
        }

        // A running enter animation is cancelled first so the two animators do not drive the
        // container at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        Animator dismissAnimator = exitAnimator.createAnimator(contentContainer, "fromBottom");
        // If the sheet already sits at the bottom (atPeakBottom) or there is no exit animator, the
        // slide is skipped and dismissal runs at once.
        if (dismissAnimator != null && !atPeakBottom) {
            dismissAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationEnd(Animator animator) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, animator});
                        return;
                    }

                    dismissAnimator.cancel();
                    //可以直接dismiss了
                    doDismiss.run();
                    if (dismissCallback != null) {
                        dismissCallback.afterDismiss();
                    }
                }
            });
            dismissAnimator.start();
        } else {
            doDismiss.run();
            if (dismissCallback != null) {
                dismissCallback.afterDismiss();
            }
        }
    }

    @Override
    public int getEventHash() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Without instrumentation this is always 0.
        return 0;
    }

    @Override
    public boolean looseBack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Without instrumentation this is always false.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // This override has no $surgeonFlag check and always forwards to SheetActivityResults with
        // itself as the content.
        SheetActivityResults.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDialogDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void onDialogShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void renderContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Nullable
    @Override
    public ViewGroup getContentContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ViewGroup) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return contentContainer;
    }

    /**
     * navhide 为 forward 时，关闭前恢复导航栏
     *
     * @param dialog 弹窗
     */
    @Override
    public void onDialogCreate(Dialog dialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dialog});
            return;
        }
        // getExtraParams() must be non-null, since get is called on it directly.
        Map<String, ?> params = config.getExtraParams();
        Object fwd = params.get("navhide");
        if ("forward".equals(fwd)) {
            dismissCallback = new DismissCallback(dialog);
        }
    }

    @Override
    public void onPeakOffsetChange(View content, float ratio, BottomSheetBehavior<?> behavior) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, content, ratio, behavior});
            return;
        }
        // Only an exact ratio of -1 counts as resting at the bottom; any other value, even a near
        // one, clears the flag.
        atPeakBottom = ratio == -1.0F;
    }

    @Override
    public void onPeakStatusChanged(PeakStatus status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, status});
            return;
        }
        peakStatus = status;
    }

    /**
     * 获取当前的 Peak 状态，如有展示需求，请在状态变更回调中使用该 api 判断状态
     *
     * @return 当前的 peak 状态
     */
    public final PeakStatus getPeakStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (PeakStatus) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return peakStatus;
    }

    @Override
    public void onPeakFull(boolean full) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, full});
            return;
        }
        // Only a real change acts, and only when corners are not fixed. Full removes the corners
        // and hides the bar. Leaving full restores the saved radius and shows the bar again.
        if (roundLayout != null && !radiusFixed && peakFull != full) {
            if (full) {
                roundLayout.setRadius(RoundFrameLayout.CornerRadii.EMPTY);
                setSeekBarVisible(false);
            } else if (radius != null) {
                roundLayout.setRadius(radius);
                roundLayout.invalidate();
                setSeekBarVisible(true);
            }
        }
        // peakFull is updated even when radiusFixed or a null roundLayout skipped the visual
        // change, so later calls compare against the true state.
        peakFull = full;
    }

    public final void setSeekBarVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, visible});
            return;
        }
        // Does nothing when no bar was created.
        if (seekBar != null) {
            seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void pendingShow(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        // Clears finishing so a sheet shown again can take new content and be dismissed again.
        finishing = false;
        // When isShowNow() is false, nothing is animated here and the container stays invisible.
        if (config.isShowNow()) {
            showWithAnimation();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void pendingDismiss(Runnable doDismiss) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, doDismiss});
            return;
        }

        // The guard makes dismissal run once; beforeDismiss is called before finishing is set and
        // before the exit animation starts.
        if (!finishing && contentContainer != null) {
            if (dismissCallback != null) {
                dismissCallback.beforeDismiss();
            }
            finishing = true;
            dismissAnimated(doDismiss);
        }
    }

    @Override
    public final boolean isFinishing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return finishing;
    }

    public interface OnDismissCallback {
        void beforeDismiss();

        void afterDismiss();
    }
}
