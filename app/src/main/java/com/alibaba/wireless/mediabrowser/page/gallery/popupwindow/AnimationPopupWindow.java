/*
 * Adds a vertical slide to a PopupWindow. Each show variant first shows the window through the
 * superclass, then slides the content view down from one view height above its place. dismiss
 * slides it back up and closes the window only once that animation ends. The constructors only
 * forward to PopupWindow. Every overridden method first checks the static ISurgeon hook with its
 * own string id; when the hook supports that id, the call and its arguments go to the hook and the
 * body is skipped.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AnimationPopupWindow extends PopupWindow {
    /**
     * Static dispatch hook checked at the top of each method; the string id passed to
     * InstrumentAPI.support picks which method the hook takes over.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final int TRANSLATE_DURATION = 250;

    public AnimationPopupWindow() {
        super();
    }

    public AnimationPopupWindow(Context context) {
        super(context);
    }

    public AnimationPopupWindow(int width, int height) {
        super(width, height);
    }

    public AnimationPopupWindow(View contentView) {
        super(contentView);
    }

    public AnimationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showAsDropDown(View anchor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, anchor});
            return;
        }
        super.showAsDropDown(anchor);
        // The slide starts only after the superclass has shown the window; getContentView() is
        // dereferenced, so a content view must be set before any show call.
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, parent, gravity, x, y});
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Dismissal is deferred: this only starts the slide-out, and the window stays showing
        // until onAnimationEnd calls the superclass dismiss.
        final View contentView = getContentView();

        // Stops a slide-in that may still be running before the slide-out replaces it.
        contentView.clearAnimation();
        Animation anim = createTranslationOutAnimation();
        contentView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            // Start and repeat have no behaviour of their own; they only forward to the hook when
            // it supports them.
            @Override
            public final void onAnimationStart(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                }
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                // AnimationPopupWindow.super.dismiss skips this class's overridden dismiss, which
                // would otherwise start another slide-out instead of closing the window.
                AnimationPopupWindow.super.dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, anchor, xoff, yoff});
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, anchor, xoff, yoff, gravity});
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    private Animation createTranslationInAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Animation) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Deltas are fractions of the content view's own size: Y goes from -1 (one full height
        // above) to 0, so a 300px tall view starts 300px up and slides down into place over 250
        // ms, while X stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(TRANSLATE_DURATION);
        return animation;
    }

    private Animation createTranslationOutAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Animation) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Reverse of the slide-in: Y goes from 0 to -1 of the view's height, moving it up out of
        // its place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(TRANSLATE_DURATION);
        // setFillAfter keeps the view at the -1 offset after the slide ends, so it stays out of
        // place instead of snapping back into view before super.dismiss closes the window.
        animation.setFillAfter(true);
        return animation;
    }
}
