/*
 * Pull-to-refresh header that plays a looping flip-and-fade animation over four logo images while
 * refreshing. refreshing and reset only post messages to a main-looper handler, so every state
 * change runs on the main thread in posting order. shouldRefresh is the shared flag: true while
 * idle and false while refreshing. The AnimatorSet is built once in the constructor and restarts
 * itself through the handler each time it ends while refreshing. A reset cancels it, drops any
 * pending restart and returns the images to full opacity and no rotation.
 */
package com.alibaba.wireless.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class LogoAnimView extends RefreshBaseView {
    /**
     * Message codes for the handler: refreshing begins, refreshing ends, and start one animation
     * cycle.
     */
    private static final int HEADER_REFRESHING = 0;
    private static final int HEADER_RESET      = 1;
    private static final int HEADER_ANIMATION_START = 2;
    /**
     * Length in ms of each animator; one cycle runs eight steps in sequence, so it lasts 2400 ms.
     */
    private static final int DURATION          = 300;
    private AnimatorSet anim;
    private ImageView iv1;
    private ImageView iv6;
    private ImageView iv8_0;
    private ImageView iv8_1;
    private final LayoutInflater inflater;

    /**
     * Makes a repeated refreshing or reset message a no-op until the other kind arrives.
     */
    private boolean shouldRefresh = true;
    private Drawable drawable1n;
    private SafeHandler safeHandler =  new SafeHandler(Looper.getMainLooper()){
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HEADER_REFRESHING:
                    if (shouldRefresh) {
                        shouldRefresh = false;
                        if (anim != null) {
                            // The start is posted rather than run inline, so a reset that follows
                            // can still remove it.
                            safeHandler.obtainMessage(HEADER_ANIMATION_START).sendToTarget();
                        }
                    }
                    break;
                case HEADER_RESET:
                    if (!shouldRefresh) {
                        // The flag is set before cancel because cancelling an AnimatorSet also
                        // calls onAnimationEnd, which restarts the cycle only while shouldRefresh
                        // is false.
                        shouldRefresh = true;
                        if (anim != null) {
                            anim.cancel();
                        }
                        // Drops a start already queued by onAnimationEnd or by HEADER_REFRESHING,
                        // so the logo stays still after the reset.
                        removeMessages(HEADER_ANIMATION_START);
                        reset1688Loading();
                    }
                    break;
                case HEADER_ANIMATION_START:
                    anim.start();
                    break;
            }
        }
    };

    public LogoAnimView(final Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cbu_home_logo_anim, this);
        iv1 = (ImageView) findViewById(R.id.loading1688_1);
        iv6 = (ImageView) findViewById(R.id.loading1688_6);
        iv8_0 = (ImageView) findViewById(R.id.loading1688_8_1);
        iv8_1 = (ImageView) findViewById(R.id.loading1688_8_2);

        drawable1n = getResources().getDrawable(R.drawable.ptr_loading_1_w);

        initAnimation();
    }

    /**
     * Builds one cycle in two phases. First iv1, iv6, iv8_0 and iv8_1 each in turn spin from 0 to
     * 360 degrees about Y while fading from 1 to 0.3. Then iv8_1, iv8_0, iv6 and iv1 in turn spin
     * back and fade back to 1. Each with() pairs a rotation with its fade, each before() chains
     * the steps, and oa14 before oa21 joins the two phases.
     */
    private void initAnimation() {
        if (anim == null) {
            anim = new AnimatorSet();

            ObjectAnimator oa11 = createAnimator(iv1, "rotationY", false);
            ObjectAnimator oa12 = createAnimator(iv6, "rotationY", false);
            ObjectAnimator oa13 = createAnimator(iv8_0, "rotationY", false);
            ObjectAnimator oa14 = createAnimator(iv8_1, "rotationY", false);

            ObjectAnimator oa11_0 = createAnimator(iv1, "alpha", false);
            ObjectAnimator oa12_1 = createAnimator(iv6, "alpha", false);
            ObjectAnimator oa13_2 = createAnimator(iv8_0, "alpha", false);
            ObjectAnimator oa14_3 = createAnimator(iv8_1, "alpha", false);

            ObjectAnimator oa21 = createAnimator(iv8_1, "rotationY", true);
            ObjectAnimator oa22 = createAnimator(iv8_0, "rotationY", true);
            ObjectAnimator oa23 = createAnimator(iv6, "rotationY", true);
            ObjectAnimator oa24 = createAnimator(iv1, "rotationY", true);

            ObjectAnimator oa21_0 = createAnimator(iv8_1, "alpha", true);
            ObjectAnimator oa22_1 = createAnimator(iv8_0, "alpha", true);
            ObjectAnimator oa23_2 = createAnimator(iv6, "alpha", true);
            ObjectAnimator oa24_3 = createAnimator(iv1, "alpha", true);

            anim.play(oa11).with(oa11_0);
            anim.play(oa12).with(oa12_1);
            anim.play(oa13).with(oa13_2);
            anim.play(oa14).with(oa14_3);
            anim.play(oa11).before(oa12);
            anim.play(oa12).before(oa13);
            anim.play(oa13).before(oa14);
            anim.play(oa14).before(oa21);
            anim.play(oa21).with(oa21_0);
            anim.play(oa22).with(oa22_1);
            anim.play(oa23).with(oa23_2);
            anim.play(oa24).with(oa24_3);
            anim.play(oa21).before(oa22);
            anim.play(oa22).before(oa23);
            anim.play(oa23).before(oa24);

            // Set on the whole set, so it replaces the interpolator of each child animator.
            anim.setInterpolator(new AccelerateInterpolator(0.5f));

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(final Animator animation) {

                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Each completed cycle queues the next one while refreshing continues, which
                    // gives an endless loop.
                    if (!shouldRefresh) {
                        safeHandler.obtainMessage(HEADER_ANIMATION_START).sendToTarget();
                    }
                }
            });
        }

    }

    /**
     * Handles only "rotationY" and "alpha". isEnd picks the direction: rotation runs 0 to 360 or
     * 360 to 0, and alpha runs 1 to 0.3 or 0.3 to 1.
     */
    private ObjectAnimator createAnimator(final View target, final String propertyName, final boolean isEnd) {
        ObjectAnimator anim = null;
        if (propertyName.equals("rotationY")) {
            anim = ObjectAnimator.ofFloat(target, propertyName, isEnd ? 360f : 0f, isEnd ? 0f : 360f);
        }
        else if (propertyName.equals("alpha")) {
            anim = ObjectAnimator.ofFloat(target, propertyName, isEnd ? 0.3f : 1f, isEnd ? 1f : 0.3f);
        }
        anim.setDuration(DURATION);

        return anim;
    }

    /**
     * Restores the animators' starting values, because a cancelled set leaves each property
     * wherever it stopped.
     */
    public void reset1688Loading() {
        iv1.clearAnimation();
        iv1.setAlpha(1f);
        iv1.setRotationY(0f);

        iv6.clearAnimation();
        iv6.setAlpha(1f);
        iv6.setRotationY(0f);

        iv8_0.clearAnimation();
        iv8_0.setAlpha(1f);
        iv8_0.setRotationY(0f);

        iv8_1.clearAnimation();
        iv8_1.setAlpha(1f);
        iv8_1.setRotationY(0f);
    }

    /**
     * Posts instead of acting directly, so the call is handled in order with refreshing on the
     * main thread.
     */
    @Override
    public void reset() {
        safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
    }

    @Override
    public void refreshing() {
        safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget();
    }

    @Override
    public void pulling(final int ratePercent) {
        // Pull progress is ignored while refreshing.
        if (!shouldRefresh)
            return;

        int scrollY = drawable1n.getIntrinsicHeight() * ratePercent / getMeasuredHeight();
    }

    /**
     * Left empty: only refreshing and reset change what this header shows.
     */
    @Override
    public void pullToRefresh() {
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void error() {

    }

    @Override
    public void setPullLabel(final String pullLabel) {
    }

    @Override
    public void setRefreshingLabel(final String refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(final String releaseLabel) {
    }
}
