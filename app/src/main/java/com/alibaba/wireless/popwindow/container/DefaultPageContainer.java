/*
 * Abstract base for a pop-up page container that manages a content layer inside a root view, its
 * entry and exit animations, and tracing. setYachtTracing must come first, because renderContent
 * and onCreate call the tracer. onCreate stores the root view and builds the content layout.
 * onStart then attaches that layout when the config asks, animates it in after layout, and sends
 * message 1 to the handler. Subclasses supply the real content through addRealContentView, which
 * keeps a single child. pendingDismiss marks the container finishing, cancels a running entry
 * animation, plays the exit animation, then runs the dismiss action between the optional before
 * and after callbacks.
 */
package com.alibaba.wireless.popwindow.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.actwindow.view.RoundFrameLayout;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.trace.YachtTracing;
import com.alibaba.wireless.ut.DataTrack;

import animation2.ExpandDirectionalAnimator;
import animation2.SlideAnimator;
import app.util3.ScreenUtils;
import anim.AnimFactory;

import java.util.HashMap;

public abstract class DefaultPageContainer implements IPageContainer {
    protected final String mUrl;
    protected final PopWindowConfig mConfig;
    protected ViewGroup mRootView;
    protected YachtTracing _tracing;
    protected Handler mHandler;

    private ViewGroup mContentLayout;
    private AnimFactory mInAnimFactory;
    private AnimFactory mOutAnimFactory;
    /**
     * Kept so pendingDismiss can cancel it while it is still running.
     */
    private Animator mInAnimator;
    @Nullable private OnDismissCallback mOnDismissCallback;
    /**
     * Set by pendingDismiss and cleared by onStart; while true, no content is attached or added
     * and a pending entry animation does not start.
     */
    private boolean mIsFinishing = false;

    public DefaultPageContainer(String url, Handler mHandler, PopWindowConfig config) {
        mUrl = url;
        this.mHandler = mHandler;
        mConfig = config;
        mInAnimFactory = new ExpandDirectionalAnimator();
        mOutAnimFactory = new SlideAnimator();
    }

    @Override
    public void renderContent() {
        _tracing.renderRequest();
    }

    public void addRealContentView(View view) {
        // A view that already has a parent is ignored rather than re-parented, and only the first
        // child is ever kept.
        if (view.getParent() != null) {
            return;
        }
        if (mContentLayout.getChildCount() > 0 || mIsFinishing) {
            return;
        }
        mContentLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean looseBack() {
        return false;
    }

    public ViewGroup contentContainerView() {
        // Without a URL there are no query parameters to read, so a plain unrounded FrameLayout is
        // used.
        if (mUrl == null) {
            return new FrameLayout(mRootView.getContext());
        }
        final Uri uri = Uri.parse(mUrl);
        final RoundFrameLayout.CornerRadii radii = readRectRadiusF(uri);
        final RoundFrameLayout roundLayout = new RoundFrameLayout(mRootView.getContext());
        roundLayout.setRadius(radii);
        // Posted so the background drawable is built after layout, when the measured size used for
        // its bounds is known.
        roundLayout.post(new Runnable() {
            @Override
            public void run() {
                // RoundRectShape takes eight values, an x and y radius per corner clockwise from
                // top-left, so each corner radius appears twice.
                float[] roundedCornerRadius = new float[] {
                        radii.getTopLeft(),
                        radii.getTopLeft(),
                        radii.getTopRight(),
                        radii.getTopRight(),
                        radii.getBottomRight(),
                        radii.getBottomRight(),
                        radii.getBottomLeft(),
                        radii.getBottomLeft()
                };
                ShapeDrawable drawable =  new ShapeDrawable(new RoundRectShape(roundedCornerRadius, null, null));
                drawable.getPaint().setColor(contentBgColor(uri));
                drawable.setBounds(0, 0, roundLayout.getMeasuredWidth(), roundLayout.getMeasuredHeight());
                roundLayout.setBackground(drawable);
            }
        });
        return roundLayout;
    }

    /**
     * cornerRadius holds four dimensions joined by x in the order top-left, top-right,
     * bottom-right, bottom-left, so "8x8x0x0" rounds only the top corners. An empty value, fewer
     * than four parts, or a NumberFormatException during conversion yields no rounding, and parts
     * beyond the fourth are ignored.
     */
    private RoundFrameLayout.CornerRadii readRectRadiusF(Uri uri) {
        String cornerRadius = uri.getQueryParameter("cornerRadius");
        RoundFrameLayout.CornerRadii noRound = RoundFrameLayout.CornerRadii.EMPTY;
        if (TextUtils.isEmpty(cornerRadius)) return noRound;
        String[] split = cornerRadius.split("x");
        if (split.length < 4) return noRound;
        try {
            Float topLeft = (float) ScreenUtils.dimensionToPixels(split[0]);
            Float topRight = (float) ScreenUtils.dimensionToPixels(split[1]);
            Float bottomRight = (float) ScreenUtils.dimensionToPixels(split[2]);
            Float bottomLeft = (float) ScreenUtils.dimensionToPixels(split[3]);
            return new RoundFrameLayout.CornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        } catch (NumberFormatException ignore) {
        }
        return noRound;
    }

    private int contentBgColor(Uri uri) {
        String bgColorString = uri.getQueryParameter("ytContentColor");
        // A missing ytContentColor defaults to fully transparent, and a value lacking # gets one,
        // so "ff0000" becomes "#ff0000". An unparsable value leaves color 0, which is also
        // transparent.
        if (bgColorString == null) bgColorString = "#00000000";
        if (!bgColorString.startsWith("#")) bgColorString = "#" + bgColorString;
        int color = 0;
        try {
            color = Color.parseColor(bgColorString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return color;
    }

    public void createAndAttachContentLayout() {
        // Prevents a second attach and any attach once dismissal has begun.
        if (mContentLayout.getParent() != null || mIsFinishing) {
            return;
        }
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(mConfig.getWidth(), mConfig.getHeight());
        lp.gravity = getGravity(mConfig.getDirection());
        mRootView.addView(mContentLayout, lp);
        // Kept invisible until the entry animation starts, or until the posted runnable runs when
        // there is no animator.
        mContentLayout.setVisibility(View.INVISIBLE);
        mContentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Dismissal may begin between posting this runnable and its running.
                if (mIsFinishing) {
                    return;
                }
                mInAnimator = mInAnimFactory.createAnimator(mContentLayout,
                        mConfig.getDirection());
                if (mInAnimator != null) {
                    mInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mContentLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    mInAnimator.start();
                } else {
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Unknown directions center the content; a null direction throws, since a switch on a null
     * String raises NullPointerException.
     */
    private int getGravity(String direction) {
        switch (direction) {
            case "fromLeft":
                return Gravity.LEFT;
            case "fromRight":
                return Gravity.RIGHT;
            case "fromTop":
                return Gravity.TOP;
            case "fromBottom":
                return Gravity.BOTTOM;
        }
        return Gravity.CENTER;
    }

    @Override
    public boolean isFinishing() {
        return mIsFinishing;
    }

    @Override
    public void setYachtTracing(YachtTracing tracing) {
        _tracing = tracing;
    }

    @Override
    public void onCreate(Activity activity, ViewGroup rootView) {
        this.mRootView = rootView;
        mContentLayout = contentContainerView();
        _tracing.createRenderWindow();
    }

    @Override
    public void onStart(Activity activity) {
        mIsFinishing = false;

        if (mConfig.shouldAttachContent()) {
            createAndAttachContentLayout();
            // Message 1 is sent only when content is attached.
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDialogCreate(Dialog dialog) {
        // Only a navhide extra equal to "forward" installs the callback that restores
        // navigation-bar flags before dismissal.
        if ("forward".equals(mConfig.getExtras().get("navhide"))) {
            setOnDismissCallback(new DialogDismissCallback(dialog));
        }
    }

    @Override
    public void onShow() {
        HashMap<String, String> args = new HashMap<>();
        args.put("bizType", mConfig.getBizType());
        args.put("contentUrl", mConfig.getContentUrl());
        args.put("contentType", mConfig.getContentType());
        DataTrack.getInstance().viewExpose(null, "popus_appear", 0L, args);
    }

    @Override
    public void pendingDismiss(final Runnable dismissAction) {
        // Calls after the first are ignored until onStart clears the flag, so the dismiss action
        // runs at most once per start.
        if (mIsFinishing) {
            return;
        }

        if (mOnDismissCallback != null) {
            mOnDismissCallback.beforeDismiss();
        }
        mIsFinishing = true;

        // Stops the entry animation so it does not run alongside the exit animation on the same
        // layout.
        if (mInAnimator != null && mInAnimator.isRunning()) {
            mInAnimator.cancel();
        }
        final Animator outAnimator =
                mOutAnimFactory.createAnimator(mContentLayout, mConfig.getDirection());
        // With no exit animator, dismissal completes synchronously within this call.
        if (outAnimator == null) {
            dismissAction.run();
            if (mOnDismissCallback != null) {
                mOnDismissCallback.afterDismiss();
            }
            return;
        }
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outAnimator.cancel();
                dismissAction.run();
                if (mOnDismissCallback != null) {
                    mOnDismissCallback.afterDismiss();
                }
            }
        });
        outAnimator.start();
    }

    public void setOnDismissCallback(@Nullable OnDismissCallback onDismissCallback) {
        mOnDismissCallback = onDismissCallback;
    }

    public interface OnDismissCallback {
        void beforeDismiss();
        void afterDismiss();
    }
}
