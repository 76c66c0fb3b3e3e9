/*
 * Hosts a Lottie animation inside a platform view whose FrameLayout root exists from construction,
 * so getView works at any time. Component props only store the source, repeat and segment fields;
 * onCreated reads them to build the animation view, start loading, and attach the view to the
 * root. Loading ends in CompositionLoadedListener, which sets the composition and plays it. An
 * animator listener fires "complete" at the end of a full run and, when segments are valid,
 * switches to an endless loop over the frame range. reload reuses the view and listener from
 * onCreated, so it must run after onCreated, and onDispose detaches and stops the view.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.watcher.lottie.LottieMonitor;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.io.ByteArrayInputStream;

import logging.AppLog;
import service.ServiceLocator;

/**
 * Platform view that plays a Lottie animation from a URL or inline JSON, with an optional looping
 * frame segment.
 */
public class LottiePlatformView extends WeexPlatformView {
    /**
     * Each method first checks this static dispatcher; when it supports that method's id, the call
     * goes to it with this and the arguments, and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds up to 5 bitmaps, counted as entries.
     */
    static final LruCache<String, Bitmap> BITMAP_CACHE = new LruCache<>(5);
    public static final String TAG = "LottiePlatformView";
    ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Package-private so CompositionLoadedListener can set the composition and play it directly;
     * it stays null until onCreated runs.
     */
    SafeLottieAnimationView lottieAnimationView;
    /**
     * Created once in onCreated and reused by reload, so each load ends in the same play or
     * bitmap-load path.
     */
    private LottieListener<LottieComposition> loadedListener;
    /**
     * Total number of plays; the animation view takes this minus 1 as extra repeats, so 1 plays
     * once.
     */
    private int mRepeatCount = 1;
    private FrameLayout mRootView;
    private int maxFrame;
    private int minFrame;
    /**
     * Both sources are read only in onCreated, so setting them afterwards starts no new load.
     */
    private String networkBundle;
    private String rawBundle;
    private boolean repeat = false;

    public LottiePlatformView(Context context, int viewId) {
        super(context, viewId);
        this.mRootView = new FrameLayout(context);
    }

    @Override
    public View getView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (View) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.mRootView;
    }

    /**
     * Build the view once; a second call only logs and returns.
     */
    @Override
    public void onCreated() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (this.lottieAnimationView != null) {
            AppLog.errorText(TAG, "src is empty");
        } else {
            // The listener holds a reference to this view so it can reach lottieAnimationView once
            // loading finishes.
            this.lottieAnimationView = new SafeLottieAnimationView(getContext());
            this.loadedListener = new CompositionLoadedListener(this);
            // A network bundle takes precedence over a raw one; with neither, nothing loads.
            if (!TextUtils.isEmpty(this.networkBundle)) {
                LottieCompositionFactory.fromUrl(getContext(), this.networkBundle).addListener(this.loadedListener);
            } else if (!TextUtils.isEmpty(this.rawBundle)) {
                // The JSON string becomes bytes in the platform default charset before it is
                // parsed.
                LottieMonitor.fromJsonInputStream(new ByteArrayInputStream(this.rawBundle.getBytes()), null).addListener(this.loadedListener);
            }
            // With segments set, repeat is ignored here: the intro plays mRepeatCount times, and
            // looping is set up once it ends.
            if (!this.repeat || this.hasSegments) {
                // For example, mRepeatCount 3 gives a repeat count of 2, so three plays; a
                // repeatCount prop of 0 gives -1, which the animator treats as infinite.
                this.lottieAnimationView.setRepeatCount(this.mRepeatCount - 1);
            } else {
                // -1 is the animator's infinite value, so the animation loops until it is
                // cancelled.
                this.lottieAnimationView.setRepeatCount(-1);
            }
            this.lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationStart(Animator animator) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, animator});
                    }
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, animator});
                        return;
                    }
                    LottiePlatformView lottiePlatformView = LottiePlatformView.this;
                    // The event carries no payload; the page only learns that a run ended.
                    lottiePlatformView.fireEvent("complete", (Object) null);
                    // After the full run ends, listeners are removed and the minFrame..maxFrame
                    // range loops forever, so "complete" fires only once.
                    if (lottiePlatformView.hasSegments) {
                        lottiePlatformView.lottieAnimationView.removeAllAnimatorListeners();
                        lottiePlatformView.lottieAnimationView.setRepeatCount(-1);
                        // The frame range is set after the repeat count, and playAnimation
                        // restarts playback inside minFrame..maxFrame instead of the whole
                        // composition.
                        lottiePlatformView.lottieAnimationView.setMinAndMaxFrame(lottiePlatformView.minFrame, lottiePlatformView.maxFrame);
                        lottiePlatformView.lottieAnimationView.playAnimation();
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "3")) {
                        iSurgeon.surgeon$dispatch("3", new Object[]{this, animator});
                    }
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "4")) {
                        iSurgeon.surgeon$dispatch("4", new Object[]{this, animator});
                    }
                }
            });
            // The view joins the root only after its listener is attached, so no run can end
            // without the "complete" handling.
            this.mRootView.addView(this.lottieAnimationView);
        }
    }

    @Override
    public void onDispose() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The parent's dispose runs first, and then the animation view is detached and stopped.
        super.onDispose();
        // The view is taken off the root before its animation is cancelled.
        this.mRootView.removeView(this.lottieAnimationView);
        LottieAnimationView lottieAnimationView2 = this.lottieAnimationView;
        if (lottieAnimationView2 != null && lottieAnimationView2.isAnimating()) {
            this.lottieAnimationView.cancelAnimation();
        }
        LottieAnimationView lottieAnimationView3 = this.lottieAnimationView;
        // Listeners are cleared last, so the segment-loop handler cannot restart playback on a
        // disposed view.
        if (lottieAnimationView3 != null) {
            lottieAnimationView3.removeAllAnimatorListeners();
        }
    }

    @JSMethod
    public void reload(String bundle, boolean repeat2, String segments) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, bundle, Boolean.valueOf(repeat2), segments});
            return;
        }
        // The setters are called directly, so their own dispatcher checks apply, and they update
        // the fields that onCreated would read.
        setRepeat(repeat2);
        setSegments(segments);
        // Same repeat rule as onCreated; hasSegments follows the segments just set.
        if (!repeat2 || this.hasSegments) {
            this.lottieAnimationView.setRepeatCount(this.mRepeatCount - 1);
        } else {
            this.lottieAnimationView.setRepeatCount(-1);
        }
        // Always loads the given string as inline JSON, even when a network bundle was set before.
        LottieMonitor.fromJsonInputStream(new ByteArrayInputStream(bundle.getBytes()), null).addListener(this.loadedListener);
    }

    @WXComponentProp(name = "networkBundle")
    public void setNetworkBundle(String networkBundle2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, networkBundle2});
            return;
        }
        this.networkBundle = networkBundle2;
    }

    @WXComponentProp(name = "rawBundle")
    public void setRawBundle(String rawBundle2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, rawBundle2});
            return;
        }
        this.rawBundle = rawBundle2;
    }

    @WXComponentProp(name = "repeatCount")
    public void setRepeatCount(int repeatCount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(repeatCount)});
            return;
        }
        // Read only when onCreated or reload sets the repeat count, so a change reaches the view
        // at its next load.
        this.mRepeatCount = repeatCount;
    }

    @WXComponentProp(name = "repeat")
    public void setRepeat(boolean repeat2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(repeat2)});
            return;
        }
        this.repeat = repeat2;
    }

    /**
     * Expects a JSON array of two ints; segments apply only when 0 < min < max, e.g. "[30,90]"
     * loops frames 30 to 90.
     */
    @WXComponentProp(name = "segments")
    public void setSegments(String segments) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, segments});
            return;
        }
        try {
            // A null or non-array input throws and ends in the catch, which clears hasSegments.
            JSONArray array = JSON.parseArray(segments);
            // Arrays of any other size change nothing, so "[30]" keeps the frames and hasSegments
            // from the previous call.
            if (array.size() == 2) {
                // getIntValue gives 0 for a null entry, which then fails the minFrame > 0 check.
                this.minFrame = array.getIntValue(0);
                int intValue = array.getIntValue(1);
                this.maxFrame = intValue;
                // "[90,30]" stores both frames but sets hasSegments false because max is not above
                // min; the stored frames are then ignored.
                this.hasSegments = this.minFrame > 0 && intValue > this.minFrame;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.hasSegments = false;
        }
    }

    /**
     * Set only by setSegments and read when the repeat count is chosen and when a full run ends.
     */
    private boolean hasSegments = false;
}
