/*
 * Shows either a static image or a Lottie animation in one frame, with one of them visible at a
 * time. init stacks the animation view over a TUrlImageView and starts with the image showing.
 * setAttrs loads the image for the initial state, remembers the like-state image and loads the
 * animation URL. play or playInfinite hides the image and starts the animation; when it ends,
 * WeakAnimatorListener switches back to the image, now showing the like-state URL, and then calls
 * the StateChangeListener.
 */
package com.alibaba.wireless.melvitro.view.lottie;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;

public class AILottieView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Callback fired once the animation reports its end, after the view has already swapped back
     * to the static image.
     */
    public interface StateChangeListener {
        void onAnimationEnd();
    }

    StateChangeListener listener;
    /**
     * Image URL shown after an animation ends; setAttrs sets it and WeakAnimatorListener reads it.
     */
    String likeImageUrl;

    SafeLottieAnimationView lottieAnimationView;
    TUrlImageView imageView;

    public AILottieView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AILottieView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AILottieView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AILottieView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // When the static $surgeonFlag supports the given key, the call and its arguments go to
        // surgeon$dispatch and the rest of the method is skipped; the non-constructor methods in
        // this file open with the same guard under their own keys.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        lottieAnimationView = new SafeLottieAnimationView(context);

        imageView = new TUrlImageView(context);
        // The animation view is added second, so it sits above the image in drawing order.
        addView(imageView);
        addView(lottieAnimationView);

        lottieAnimationView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);

        // The listener reaches this view only through a WeakReference, so once the view has been
        // collected the end callback does nothing.
        lottieAnimationView.addAnimatorListener(new WeakAnimatorListener(this));
    }

    public void setListener(StateChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public static final class WeakAnimatorListener implements Animator.AnimatorListener {
        private static transient ISurgeon $surgeonFlag;
        public final WeakReference<AILottieView> viewRef;

        public WeakAnimatorListener(AILottieView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void onAnimationStart(Animator __) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, __});
            }
        }

        @Override
        public final void onAnimationEnd(Animator __) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, __});
                return;
            }
            AILottieView view = viewRef.get();
            if (view != null) {
                // Every finished animation leaves the like-state image showing, whatever initState
                // was; likeImageUrl is passed as is, even if setAttrs never ran.
                view.imageView.setVisibility(View.VISIBLE);
                view.imageView.setImageUrl(view.likeImageUrl);
                view.lottieAnimationView.setVisibility(View.INVISIBLE);
                if (view.listener != null) {
                    view.listener.onAnimationEnd();
                }
            }
        }

        @Override
        public final void onAnimationCancel(Animator __) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, __});
            }
        }

        @Override
        public final void onAnimationRepeat(Animator __) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, __});
            }
        }
    }

    public void play() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        imageView.setVisibility(View.INVISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        // Repeat count 0 plays the animation exactly once, so onAnimationEnd follows the single
        // pass.
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.playAnimation();
    }

    public void playInfinite() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        imageView.setVisibility(View.INVISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        // With INFINITE the animation loops with no natural end, so the image stays hidden until
        // something else stops it.
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();
    }

    public void setAttrs(String animationUrl, int initState, String likeImageUrl, String normalImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animationUrl, initState, likeImageUrl, normalImageUrl});
            return;
        }
        this.likeImageUrl = likeImageUrl;

        // An initState of 0 (NORMAL) shows normalImageUrl and is skipped when that URL is null;
        // any other value, such as 1 (LIKE), shows likeImageUrl. A URL such as "a.gif" ends with
        // "gif", so skip-auto-size is turned on.
        if (initState == DXAILottieWidgetNode.DXAILOTTIE_INITSTATE_NORMAL) {
            if (normalImageUrl != null) {
                imageView.setSkipAutoSize(normalImageUrl.endsWith("gif"));
                imageView.setImageUrl(normalImageUrl);
            }
        } else {
            imageView.setImageUrl(likeImageUrl);
        }

        // The animation URL is left alone while playing, so a re-render mid-animation does not
        // replace it; DXAILottieWidgetNode cancels idle runs first so that a new URL still lands.
        if (!lottieAnimationView.isAnimating()) {
            lottieAnimationView.setAnimationFromUrl(animationUrl);
        }
    }
}
