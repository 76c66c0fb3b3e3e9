/*
 * A floating container that shows a content view over an activity. loadView puts the content in,
 * wrapping it in a touch-penetrating layer when the config allows outside touches, and hides the
 * container. attach inserts it into a parent in gravity order. show makes it visible and plays the
 * entry animation, and dismiss plays the exit animation and then removes it. Size, start offset,
 * animation mode and drag flags all come from the TelmeLiaConfig given to the constructor. Entry
 * and exit animators come from replaceable AnimFactory instances that default to slide in and
 * slide out.
 */
package com.alibaba.wireless.telmelia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.actwindow.view.penetrate.H5PenetrateFrameLayout;
import com.alibaba.wireless.actwindow.view.penetrate.TouchPenetrateFrameLayout;
import com.alibaba.wireless.telmelia.core.IFloatView;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.util.DensityUtil2;

import anim.AnimFactory;
import app.animation.SlideInTransition;
import app.animation.SlideOutTransition;

/**
 * 悬浮布局根容器
 */
public class FloatRootView extends DraggableFrameLayout implements IFloatView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set after the first layout, so the configured offset is applied only once and later layouts
     * do not undo a drag.
     */
    private boolean mPositionInit = false;
    private final TelmeLiaConfig mFloatConfig;

    /**
     * Kept so that dismiss can cancel an entry animation that is still running.
     */
    private Animator mInAnimator;
    private AnimFactory mInAnimFactory;

    private Animator mOutAnimator;
    private AnimFactory mOutAnimFactory;

    public FloatRootView(@NonNull Activity context, TelmeLiaConfig telmeLiaConfig) {
        super(context);
        setId(R.id.v_yacht_float_cell);
        Pair<Integer, String> ignorePair = YachtApmHelper.getIgnoreViewState();
        setTag(ignorePair.first, ignorePair.second);
        mFloatConfig = telmeLiaConfig;

        setDraggable(mFloatConfig.isSticky());
        setAnchorEnable(mFloatConfig.isDismissible());
        // The setters ignore null, so these defaults stay until a non-null factory replaces them.
        setInAnimFactory(new SlideInTransition());
        setOutAnimFactory(new SlideOutTransition());
    }

    /**
     * Returns the index of the first IFloatView child whose gravity is greater than this one's, so
     * larger gravity values sit later in the parent and are drawn on top. For example, sibling
     * gravities 1, 3, 5 and own gravity 3 give index 2, which places this view after the equal
     * one. With no such child it returns -1, and addView then appends to the end.
     */
    private int findLevelInParent(ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9",
                    new Object[]{this, parent})).intValue();
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);

            if (view instanceof IFloatView) {
                if (((IFloatView) view).getFloatConfig().getGravity() > mFloatConfig.getGravity()) {
                    return i;
                }
            }
        }

        return -1;

    }

    @Override
    public boolean attach(ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3",
                    new Object[]{this, parent})).booleanValue();
        }
        // Returns false without any change when already in this parent. Otherwise it first leaves
        // any old parent, because addView throws for a view that still has a parent.
        if (getParent() == parent) {
            return false;
        }

        ViewGroup originParent = (ViewGroup) getParent();
        if (originParent != null) {    // 如果已经被附着到其他 parent 去了，则移除
            originParent.removeView(this);
        }

        ViewGroup.LayoutParams lp = new LayoutParams(mFloatConfig.getWidth(), mFloatConfig.getHeight());
        parent.addView(this, findLevelInParent(parent), lp);

        return true;
    }

    @Override
    public ViewGroup detach() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (ViewGroup) $surgeonFlag.surgeon$dispatch("6",
                    new Object[]{this});
        }
        // Returns the parent it was removed from, or null when it was not attached.
        if (getParent() == null) {
            return null;
        }

        ViewGroup originParent = (ViewGroup) getParent();
        originParent.removeView(this);

        return originParent;
    }

    /**
     * 展示悬浮球容器
     */
    @Override
    public void show(final Activity activity, final ViewGroup parent, final Runnable callback) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",
                    new Object[]{this, activity, parent, callback});
            return;
        }
        // activity 正在 finish 时不执行动画，直接展示
        if (activity.isFinishing()) {
            setVisibility(View.VISIBLE);
            callback.run();
            return;
        }

        // Showing is deferred by posting to the decor view. The callback runs only after the entry
        // animation ends, or at once when there is no animation.
        activity.getWindow().getDecorView().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",
                            new Object[]{this});
                    return;
                }
                setVisibility(View.VISIBLE);
                showWithAnim(mFloatConfig.getMode(), callback);
                showDebugInfo();
            }
        });
    }

    public void showWithAnim(String mode, final Runnable callback) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",
                    new Object[]{this, mode, callback});
            return;
        }
        // When the factory returns no animator for this mode, the callback runs at once.
        mInAnimator = mInAnimFactory.createAnimator(this, mode);
        // mInAnimator为null，说明没有动画效果，直接走回调流程即可
        if (mInAnimator == null) {
            callback.run();
            return;
        }

        mInAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",
                            new Object[]{this, animation});
                    return;
                }
                callback.run();
                mInAnimator.cancel();
            }
        });

        mInAnimator.start();
    }

    /**
     * 关闭悬浮球容器
     */
    @Override
    public void dismiss(final Runnable callback) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",
                    new Object[]{this, callback});
            return;
        }
        // When the container has no parent, nothing happens and the callback is never run.
        if (getParent() == null) {
            return;
        }

        // Animator.cancel also fires the end listener, so the show callback still runs before the
        // exit animation starts.
        if (mInAnimator != null && mInAnimator.isRunning()) {
            mInAnimator.cancel();
        }

        mOutAnimator = mOutAnimFactory.createAnimator(this, mFloatConfig.getMode());
        // mOutAnimator为null，说明没有动画效果，直接走回调流程即可
        if (mOutAnimator == null) {
            callback.run();
            dismiss();
            return;
        }

        // When the animation ends, the callback runs first, and then the private dismiss removes
        // the container.
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",
                            new Object[]{this, animation});
                    return;
                }
                callback.run();
                dismiss();
                mOutAnimator.cancel();
            }
        });
        mOutAnimator.start();
    }

    /**
     * Removes the container from its parent and also clears its children, including the loaded
     * content, so showing content again needs another loadView.
     */
    private void dismiss() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",
                    new Object[]{this});
            return;
        }
        if (getParent() == null) {
            return;
        }

        ViewGroup originParent = (ViewGroup) getParent();
        originParent.removeView(this);
        removeAllViews();
    }

    @Override
    public TelmeLiaConfig getFloatConfig() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (TelmeLiaConfig) $surgeonFlag.surgeon$dispatch("10",
                    new Object[]{this});
        }
        return mFloatConfig;
    }

    @Override
    public void loadView(View view, ViewGroup.LayoutParams layoutParams) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13",
                    new Object[]{this, view, layoutParams});
            return;
        }
        // Content is wrapped only when the config allows outside touches. The H5 layout is used
        // when extras has "touchPenetrateSpeed" equal to "true" and the tag is "h5" in any letter
        // case; otherwise the generic touch-penetrating layout is used. The wrapper gets a copy of
        // the given params.
        if (mFloatConfig.isOutsideTouchable()) {
            if ("true".equals(mFloatConfig.getExtras().get("touchPenetrateSpeed"))
                    && "h5".equalsIgnoreCase(mFloatConfig.getTag())) {
                H5PenetrateFrameLayout penetrateFrameLayout
                        = new H5PenetrateFrameLayout(view.getContext());
                penetrateFrameLayout.setUseUpdateBitmapCacheIfNeed(true);
                penetrateFrameLayout.addView(view, layoutParams);
                addView(penetrateFrameLayout, new ViewGroup.LayoutParams(layoutParams));
            } else {
                TouchPenetrateFrameLayout penetrateFrameLayout
                        = new TouchPenetrateFrameLayout(view.getContext());
                penetrateFrameLayout.addView(view, layoutParams);
                addView(penetrateFrameLayout, new ViewGroup.LayoutParams(layoutParams));
            }
        } else {
            addView(view, layoutParams);
        }
        // The container stays invisible until show makes it visible.
        setVisibility(View.INVISIBLE);
    }

    private void showDebugInfo() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",
                    new Object[]{this});
            return;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",
                    new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        // 初始化位置：偏移为负时相对父布局的右/下边缘计算
        if (!mPositionInit) {
            // For example, with parent width 1080 and view width 200, an offsetX of -40 gives -40
            // + 880 = 840, which leaves 40 px to the right edge. Measured sizes are used, so the
            // first layout must happen while attached.
            ViewGroup parent = (ViewGroup) getParent();

            float offsetX = mFloatConfig.getOffsetX();
            if (offsetX < 0) {
                offsetX = offsetX + (parent.getMeasuredWidth() - getMeasuredWidth());
            }
            setX(offsetX);

            float offsetY = mFloatConfig.getOffsetY();
            if (offsetY < 0) {
                offsetY = offsetY + (parent.getMeasuredHeight() - getMeasuredHeight());
            } else {
                // Only non-negative Y offsets in modal mode move down by the status bar height.
                // Negative ones are measured from the bottom and are not adjusted.
                if (mFloatConfig.isModal()) {
                    offsetY = offsetY + DensityUtil2.getStatusBarHeight();
                }

            }
            setY(offsetY);

            mPositionInit = true;
        }
    }

    /**
     * A null factory is ignored and the previous one is kept.
     */
    public void setInAnimFactory(AnimFactory animFactory) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",
                    new Object[]{this, animFactory});
            return;
        }
        if (animFactory == null) {
            return;
        }
        mInAnimFactory = animFactory;
    }

    public void setOutAnimFactory(AnimFactory animFactory) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",
                    new Object[]{this, animFactory});
            return;
        }
        if (animFactory == null) {
            return;
        }
        mOutAnimFactory = animFactory;
    }
}
