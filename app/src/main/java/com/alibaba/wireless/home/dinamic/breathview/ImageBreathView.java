/*
 * Shows a circular image that pulses between 98% and 103% of its size and, after each pulse, swaps
 * to the next drawable in a list, with a background image shown beside it. Nothing animates until
 * setDrawables first receives a non-empty list. That call stores the drawables, may replace the
 * background address, and starts the loop once. Each cycle is a 200 ms enlarge, a 1090 ms shrink
 * and a 100 ms pause on the main handler, followed by the next image and another enlarge.
 * Detaching from the window sets a flag and cancels everything; reattaching resumes only if the
 * loop had been started.
 */
package com.alibaba.wireless.home.dinamic.breathview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

/**
 * @description: 图片呼吸放大缩小效果的视图
 */

public class ImageBreathView extends FrameLayout {

    /*
     * 已循环的次数，用于切换图片
     * */
    private int repeateCount = 0;
    /*
     * gif背景
     * */
    private String bgGif = "https://images.example/imgextra/breath_bg.gif";
    /**
     * Set by the first non-empty setDrawables call. Later calls only replace the drawables.
     */
    private boolean isStart;

    private ImageView ivFactorySideBg, ivFactoryHead;
    private List<Drawable> mDrawables = new ArrayList<Drawable>();

    private final float minSize = 0.98f;
    private final float maxSize = 1.03f;

    private AnimatorSet animatorEnlarge;
    private AnimatorSet animatorZoomOut;
    private Runnable switchRunnable;
    /**
     * Both end listeners check this before chaining. It must be set before the animators are
     * cancelled, because cancel also reports onAnimationEnd.
     */
    private boolean isDetached = false;

    private ViewGroup view;

    private ImageService imageService = ServiceLocator.get(ImageService.class);

    public ImageBreathView(@NonNull Context context) {
        this(context, null);
    }

    public ImageBreathView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBreathView(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        isStart = false;
        mDrawables = new ArrayList<>();
        // Inflating with this view as root attaches the layout to it, so the returned group is the
        // view itself.
        view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.image_breath_layout, this);
        ivFactorySideBg = view.findViewById(R.id.iv_factory_side_bg);
        ivFactorySideBg.setVisibility(GONE);
        ivFactoryHead = view.findViewById(R.id.iv_factory_head);
        // A negative radius asks for a centred circle clip rather than a rounded rectangle.
        ivFactoryHead.setOutlineProvider(new RoundViewOutlineProvider(-1));
        ivFactoryHead.setClipToOutline(true);
        initScaleBreathAnimation(ivFactoryHead);

    }


    private void initScaleBreathAnimation(View view) {
        animatorEnlarge = new AnimatorSet();
        ObjectAnimator scaleBigX = ObjectAnimator.ofFloat(view, "scaleX", minSize, maxSize);
        ObjectAnimator scaleBigY = ObjectAnimator.ofFloat(view, "scaleY", minSize, maxSize);
        animatorEnlarge.playTogether(scaleBigX, scaleBigY);
        animatorEnlarge.setDuration(200);
        animatorEnlarge.setInterpolator(new DecelerateInterpolator());

        animatorZoomOut = new AnimatorSet();
        ObjectAnimator scaleSmallX = ObjectAnimator.ofFloat(view, "scaleX", maxSize, minSize);
        ObjectAnimator scaleSmallY = ObjectAnimator.ofFloat(view, "scaleY", maxSize, minSize);
        animatorZoomOut.playTogether(scaleSmallX, scaleSmallY);
        animatorZoomOut.setDuration(1090);

        // The two sets start each other from their end callbacks, so the loop runs until the view
        // is detached from its window.
        animatorEnlarge.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != animatorZoomOut && !isDetached)
                    animatorZoomOut.start();
            }
        });
        animatorZoomOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isDetached) return;
                // Kept in a field so onDetachedFromWindow can remove it from the handler if the
                // pause is still pending.
                switchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (null != ivFactoryHead && null != mDrawables && mDrawables.size() > 0) {
                            repeateCount += 1;
                            /*
                             * 切换显示的图片
                             * */
                            ivFactoryHead.setImageDrawable(mDrawables.get(repeateCount % mDrawables.size()));

                        }
                        if (null != animatorEnlarge)
                            animatorEnlarge.start();
                    }
                };
                Handler_.getHandler().postDelayed(switchRunnable, 100);

            }
        });


    }

    private void startBreath() {
        repeateCount = 0;
        // Only reached from setDrawables with a non-empty list, so index 0 exists.
        if (null != ivFactoryHead) ivFactoryHead.setImageDrawable(mDrawables.get(0));
        if (ivFactorySideBg != null) {
            ivFactorySideBg.setVisibility(VISIBLE);
            /**背景gif*/
            imageService.bindImage(ivFactorySideBg, bgGif);
        }
        if (null != animatorEnlarge)
            animatorEnlarge.start();
    }

    public void setDrawables(List<Drawable> drawables, String bgGif) {
        if (null != drawables && drawables.size() > 0) {
            // A later call swaps the list contents in place. The running loop picks up the new
            // items at its next switch, taking the modulo on the new size.
            mDrawables.clear();
            mDrawables.addAll(drawables);
            if (!isStart) {
                if (!TextUtils.isEmpty(bgGif)) {
                    this.bgGif = bgGif;
                }
                startBreath();
                isStart = true;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach does nothing here, since startBreath starts the loop. Only a return
        // after a detach restarts it, and only if the loop was started.
        if (isDetached) {
            isDetached = false;
            if (isStart && null != animatorEnlarge)
                animatorEnlarge.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
        if (null != switchRunnable)
            Handler_.getHandler().removeCallbacks(switchRunnable);
        // AnimatorSet.cancel also calls onAnimationEnd, which now sees isDetached and returns
        // without chaining.
        if (null != animatorEnlarge)
            animatorEnlarge.cancel();
        if (null != animatorZoomOut)
            animatorZoomOut.cancel();
    }

}
