/*
 * Builds a floating banner from an inflated layout, attaches it beside an anchor view inside that
 * view's parent, and animates it in, either as a rotating list of hint texts or as a single text.
 * show() is the entry point; it records that a banner is showing and posts showBannerInternal() to
 * the main thread, which wraps rootView in a fresh rounded container and picks the layout and
 * animation for the mode. Repeated show() calls while a banner is up increment
 * pendingDismissCount, and each later dismiss() consumes one before anything is removed.
 * collapseToIcon() shrinks the banner, removes it and tells OnShowAiIconListener. Each method
 * first checks the instrumentation hook and, when it reports support for that method's key, hands
 * the call over and skips its own body.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.melvitro.util.AIBussiness;
import com.alibaba.wireless.melvitro.view.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.nav2.NavRouter;
import service.ServiceLocator;
import ai.util.ViewFader;

/**
 * Holds the inflated banner views and the show/dismiss state for one context; create it once per
 * host and call onDestroy() when the host goes away.
 */
public final class EntryFloatBannerManger {
    /**
     * Instrumentation hook read at the start of every method; when InstrumentAPI.support() accepts
     * a method's key, the dispatched call replaces the rest of that method.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final float BANNER_INITIAL_SCALE = 0.2f;
    private static final int BANNER_OFFSET_Y_DP = 17;
    private static final float BANNER_X_OFFSET_DP = 0.0f;
    private static final float DEFAULT_TEXT_SIZE = 13.0f;
    private static final int LOOP_WAITING_DURATION = 3000;
    private static final float SCALE_START = 0.0f;
    private static final String TOGETHER_IMAGE_BACKGROUND = "https://img.example/imgextra/i2/O1CN01eyAWjm1bJrQbY1fhT_!!6000000003445-2-tps-1216-144.png";
    private static final String TOGETHER_V2_IMAGE_BACKGROUND = "https://img.example/imgextra/i2/O1CN01GNLTMv1I2TdMquEeO_!!6000000000835-0-tps-424-76.jpg";
    private static final float TRANSLATION_START_OFFSET_DP = 100.0f;
    public AiFloatTextSwitcher hintSwitcher;
    /**
     * Raw list whose elements are cast to FloatHintTextList when read; showHintList() replaces its
     * contents, and it is null if the constructor was dispatched to the hook.
     */
    public ArrayList hintTexts;
    public final Context context;
    public AlibabaImageView tipsIcon;
    public ConstraintLayout rootView = null;
    public RoundFrameLayout containerFrame = null;
    public TextView hintText = null;
    public RoundFrameLayout roundFrame = null;
    public RoundFrameLayout innerFrame = null;
    public ImageView shadowImage = null;
    public ImageView backImage = null;
    public ConstraintLayout centerArea = null;
    public OnShowAiIconListener showAiIconListener = null;
    /**
     * True from show() until dismiss(), collapseToIcon() or the destroyed-activity check; a second
     * show() while true does not show a second banner.
     */
    public boolean bannerShowing = false;
    public boolean hintScrollStopped = false;
    /**
     * Counts show() calls made while a banner was already up; dismiss() decrements it and returns
     * without removing anything until it reaches zero, and collapseToIcon() resets it.
     */
    public int pendingDismissCount = 0;
    public LinearLayout v2Container = null;
    public TextView v2HintText = null;
    /**
     * Points at the container created by the latest showBannerInternal(); dismiss() does nothing
     * while it is null, so dismiss() before any banner was attached is a no-op.
     */
    public RoundFrameLayout activeContainer = null;
    /**
     * Index into hintTexts of the hint shown now, or -1 for none; openCurrentHintLink() reads it,
     * so any other value must be a valid index into hintTexts.
     */
    public int currentIndex;
    public boolean lastShowFlag = true;
    public ConstraintLayout consRootLayout = null;
    public boolean hasHintList = false;
    /**
     * Delay in milliseconds before the follow-up runnable after the last hint is expanded; starts
     * at 3000 and is overwritten by showHintList().
     */
    public int hintDelayMs = LOOP_WAITING_DURATION;

    /**
     * Opens the link of the hint at currentIndex, then, only if that hint has a fatigue code, asks
     * AIBussiness for fatigue tips with the hint's code and config. A hint with an empty link
     * opens nothing and sends no fatigue request.
     */
    public final void openCurrentHintLink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        int index = this.currentIndex;
        if (index != -1) {
            FloatHintTextList floatHintTextList = (FloatHintTextList) this.hintTexts.get(index);
            if (!TextUtils.isEmpty(floatHintTextList.getLinkUrl())) {
                NavRouter.create(this.context).navigate(Uri.parse(floatHintTextList.getLinkUrl()));
                if (floatHintTextList.getFatigueCode() != null) {
                    String fatigueCode = floatHintTextList.getFatigueCode();
                    JSONObject fatigueConfig = floatHintTextList.getFatigueConfig();
                    ISurgeon surgeon2 = $surgeonFlag;
                    // The fatigue request has its own hook key, so it can be redirected even when
                    // the rest of this method runs normally.
                    if (InstrumentAPI.support(surgeon2, "16")) {
                        surgeon2.surgeon$dispatch("16", new Object[]{this, fatigueCode, fatigueConfig});
                    } else {
                        AIBussiness.instance.requestFatigueTips(new DataArriveListener(), fatigueCode, fatigueConfig);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread via show(). Both branches detach rootView from any earlier parent,
     * wrap it in a new rounded container and insert that container into the anchor's parent; they
     * differ in corner radius, height, margins and entry animation. If the anchor has no parent
     * nothing is attached, and with positionAtAnchor false the container gets no layout params of
     * its own, so the parent's defaults apply.
     */
    public static void showBannerInternal(EntryFloatBannerManger entryFloatBannerManger, View view, boolean positionAtAnchor) {
        Context context = entryFloatBannerManger.context;
        if (entryFloatBannerManger.hasHintList) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{entryFloatBannerManger, view, Boolean.valueOf(positionAtAnchor)});
                return;
            }
            // Detaching first is required because a view can have only one parent and rootView is
            // reused across shows.
            ViewFader.removeFromParent(entryFloatBannerManger.rootView);
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup == null) {
                return;
            }
            int y = (int) view.getY();
            entryFloatBannerManger.containerFrame = new RoundFrameLayout(context);
            entryFloatBannerManger.containerFrame.setRadius(21);
            entryFloatBannerManger.activeContainer = entryFloatBannerManger.containerFrame;
            // Insertion index defaults to just before the last child; the loop then moves it to
            // the first EntryFloatView child, so the banner is added beneath that view in drawing
            // order, since later children draw on top.
            int childCount = viewGroup.getChildCount() - 1;
            int i = 0;
            while (true) {
                if (i >= viewGroup.getChildCount()) {
                    break;
                } else if (viewGroup.getChildAt(i) instanceof EntryFloatView) {
                    childCount = i;
                    break;
                } else {
                    i++;
                }
            }
            if (positionAtAnchor) {
                int rightMargin = DensityUtil2.dipToPx(BANNER_X_OFFSET_DP);
                // The net top margin is the anchor's y minus 5dp: 17dp up then 12dp down. With
                // density 2 and y = 400 px, that is 400 - 34 + 24 = 390 px.
                int topMargin = (y - DensityUtil2.dipToPx(17.0f)) + DensityUtil2.dipToPx(12.0f);
                if (viewGroup instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPx(84.0f));
                    // align to parent top and right
                    layoutParams.addRule(10);
                    layoutParams.addRule(11);
                    layoutParams.setMargins(0, topMargin, rightMargin, 0);
                    entryFloatBannerManger.containerFrame.setLayoutParams(layoutParams);
                } else if (viewGroup instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPx(84.0f));
                    // Gravity.TOP | Gravity.RIGHT
                    layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                    layoutParams2.setMargins(0, topMargin, rightMargin, 0);
                    entryFloatBannerManger.containerFrame.setLayoutParams(layoutParams2);
                } else {
                    return;
                }
            }
            // With no EntryFloatView found and a parent holding three children, the index is 2,
            // placing the banner before the last child.
            viewGroup.addView(entryFloatBannerManger.containerFrame, childCount);
            entryFloatBannerManger.containerFrame.addView(entryFloatBannerManger.rootView);
            entryFloatBannerManger.rootView.setVisibility(View.VISIBLE);
            ValueAnimator duration = ValueAnimator.ofFloat(1.0f, SCALE_START).setDuration(10);
            duration.start();
            // The list banner grows from 20% to full size while fading in over 600 ms; the
            // listener added after start() still gets the end callback.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(entryFloatBannerManger.rootView, "scaleX", BANNER_INITIAL_SCALE, 1.0f);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(entryFloatBannerManger.rootView, "scaleY", BANNER_INITIAL_SCALE, 1.0f);
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(entryFloatBannerManger.rootView, "alpha", SCALE_START, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
            animatorSet.setDuration(600L);
            animatorSet.start();
            animatorSet.addListener(new ScrollStartListener(entryFloatBannerManger));
            return;
        }
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{entryFloatBannerManger, view, Boolean.valueOf(positionAtAnchor)});
            return;
        }
        ViewFader.removeFromParent(entryFloatBannerManger.rootView);
        ViewGroup viewGroup2 = (ViewGroup) view.getParent();
        if (viewGroup2 == null) {
            return;
        }
        // The anchor's horizontal centre: x plus half its width.
        int x = (int) view.getX();
        int width = (view.getWidth() / 2) + x;
        int y2 = (int) view.getY();
        entryFloatBannerManger.containerFrame = new RoundFrameLayout(context);
        entryFloatBannerManger.containerFrame.setRadius(19);
        entryFloatBannerManger.activeContainer = entryFloatBannerManger.containerFrame;
        int childCount2 = viewGroup2.getChildCount() - 1;
        int i2 = 0;
        while (true) {
            if (i2 >= viewGroup2.getChildCount()) {
                break;
            } else if (viewGroup2.getChildAt(i2) instanceof EntryFloatView) {
                childCount2 = i2;
                break;
            } else {
                i2++;
            }
        }
        if (positionAtAnchor) {
            // Distance from the anchor's centre to the screen's right edge, so the banner's right
            // edge lines up with that centre. With screen 1080 px, x = 960 and width 120, the
            // centre is 1020 and the offset is 60; at density 2 the 9.5dp shift is 19 px, giving a
            // right margin of 41.
            int anchorRightOffset = DensityUtil2.getScreenWidth() - width;
            // Places the banner 22dp (17 + 5) above the anchor's top.
            int topMargin2 = (y2 - DensityUtil2.dipToPx((float) BANNER_OFFSET_Y_DP)) - DensityUtil2.dipToPx(5.0f);
            if (viewGroup2 instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPx(74.0f));
                layoutParams3.addRule(10);
                layoutParams3.addRule(11);
                layoutParams3.setMargins(0, topMargin2, anchorRightOffset - DensityUtil2.dipToPx(9.5f), 0);
                entryFloatBannerManger.containerFrame.setLayoutParams(layoutParams3);
            } else if (viewGroup2 instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPx(74.0f));
                layoutParams4.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams4.setMargins(0, topMargin2, anchorRightOffset - DensityUtil2.dipToPx(9.5f), 0);
                entryFloatBannerManger.containerFrame.setLayoutParams(layoutParams4);
            } else {
                return;
            }
        }
        viewGroup2.addView(entryFloatBannerManger.containerFrame, childCount2);
        entryFloatBannerManger.containerFrame.addView(entryFloatBannerManger.rootView);
        // rootView is left INVISIBLE here; nothing else in this method sets it VISIBLE.
        entryFloatBannerManger.rootView.setVisibility(View.INVISIBLE);
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(entryFloatBannerManger.backImage, TOGETHER_V2_IMAGE_BACKGROUND);
        imageService.bindImage(entryFloatBannerManger.shadowImage, "https://img.example/imgextra/i4/O1CN01Z04NYM1rUQM0bxeqV_!!6000000005634-2-tps-480-148.png");
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Slides in from 100 px to the right (translation is in pixels); the scale animators run
        // from 1 to 1, so only the slide changes what is drawn.
        animatorSet2.playTogether(ObjectAnimator.ofFloat(entryFloatBannerManger.rootView, View.TRANSLATION_X, TRANSLATION_START_OFFSET_DP, SCALE_START), ObjectAnimator.ofFloat(entryFloatBannerManger.rootView, View.SCALE_X, 1.0f, 1.0f), ObjectAnimator.ofFloat(entryFloatBannerManger.rootView, View.SCALE_Y, 1.0f, 1.0f));
        animatorSet2.setDuration(200L);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        animatorSet2.addListener(new BannerShowAnimatorListener(entryFloatBannerManger));
        animatorSet2.start();
    }

    /**
     * Animates the width of v2HintText from its start value to the text's width, hides the
     * switcher while it runs, and on the last hint stops scrolling and schedules a follow-up after
     * hintDelayMs. The spannable, when non-empty, is measured in place of str.
     */
    public static void expandHintText(EntryFloatBannerManger entryFloatBannerManger, String str, int index, SpannableStringBuilder spannableStringBuilder, boolean wideMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{entryFloatBannerManger, str, Integer.valueOf(index), spannableStringBuilder, Boolean.valueOf(wideMargin)});
            return;
        }
        ViewGroup.LayoutParams layoutParams = entryFloatBannerManger.v2HintText.getLayoutParams();
        int padding = DensityUtil2.dipToPx(8.0f);
        // The first hint starts from 30 px; later hints start from the current width, so the box
        // resizes from one text to the next.
        int startWidth = index == 0 ? 30 : layoutParams.width;
        // The measured width is passed through dipToPx. A text measuring 100 at density 2 becomes
        // 200 px, plus 16 px padding gives 216.
        int textWidth = TextUtils.isEmpty(spannableStringBuilder) ? DensityUtil2.dipToPx(entryFloatBannerManger.measureTextWidth(str)) : DensityUtil2.dipToPx(entryFloatBannerManger.measureTextWidth(spannableStringBuilder.toString()));
        int endWidth = textWidth + padding;
        // Caps the width at screen width minus 110dp or 80dp. On a 1080 px screen at density 2
        // without wideMargin the cap is 920, so 216 is kept, while 1000 would be cut to 920.
        int maxWidth = DensityUtil2.getScreenWidth() - (wideMargin ? DensityUtil2.dipToPx(110.0f) : DensityUtil2.dipToPx(80.0f));
        if (endWidth > maxWidth) {
            endWidth = maxWidth;
        }
        ValueAnimator duration = ValueAnimator.ofInt(startWidth, endWidth).setDuration(300L);
        entryFloatBannerManger.hintSwitcher.setVisibility(View.GONE);
        duration.addUpdateListener(new WidthUpdateListener(entryFloatBannerManger, layoutParams));
        duration.addListener(new TextShowListener(entryFloatBannerManger, index, str, spannableStringBuilder));
        duration.start();
        // Only the first hint fades the shadow image in over 150 ms, after swapping in its
        // drawable.
        if (index == 0) {
            entryFloatBannerManger.shadowImage.setImageDrawable(entryFloatBannerManger.context.getResources().getDrawable(R.drawable.float_background_dow));
            ValueAnimator duration2 = ValueAnimator.ofFloat(1.0f, SCALE_START).setDuration(5);
            duration2.start();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(entryFloatBannerManger.shadowImage, "alpha", SCALE_START, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofFloat);
            animatorSet.setDuration(150L);
            animatorSet.start();
        }
        ArrayList arrayList = entryFloatBannerManger.hintTexts;
        // Fires once the index reaches the last element of hintTexts; with three hints that is
        // index 2. hintScrollStopped is set before the switcher stops so other code sees the stop.
        if (arrayList != null && arrayList.size() > 0 && index == entryFloatBannerManger.hintTexts.size() - 1) {
            entryFloatBannerManger.hintScrollStopped = true;
            entryFloatBannerManger.hintSwitcher.stopScroll();
            Handler_.getMainHandler().postDelayed(new ManagerUpdateRunnable(entryFloatBannerManger), entryFloatBannerManger.hintDelayMs);
        }
    }

    /**
     * The tap position is ignored; every tap opens the current hint's link.
     */
    public final void handleHintTap(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Float.valueOf(value)});
            return;
        }
        openCurrentHintLink();
    }

    /**
     * Returns the width of str drawn in bold at text size 13 as the Paint measures it, treating
     * null as an empty string, which measures 0. A new Paint is built per call.
     */
    public final float measureTextWidth(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Float) surgeon.surgeon$dispatch("12", new Object[]{this, str})).floatValue();
        }
        if (str == null) {
            str = "";
        }
        Paint paint = new Paint();
        paint.setTextSize(DEFAULT_TEXT_SIZE);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        return paint.measureText(str);
    }

    /**
     * Starts showing the banner unless one is already up. In that case the call is only counted so
     * that a matching dismiss() is swallowed, and positionAtAnchor and view are ignored.
     */
    public final void show(View view, boolean positionAtAnchor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view, Boolean.valueOf(positionAtAnchor)});
        } else if (this.bannerShowing) {
            this.pendingDismissCount++;
        } else {
            this.bannerShowing = true;
            this.lastShowFlag = positionAtAnchor;
            // Posting defers attaching to a later main-thread pass, so callers can set listeners
            // or state right after show() before the views are added.
            Handler_.getMainHandler().post(() -> showBannerInternal(this, view, positionAtAnchor));
        }
    }

    /**
     * Only the single-text view gets this listener; the hint switcher keeps the listener set in
     * showHintList().
     */
    public final void setHintClickListener(View.OnClickListener hintTextClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, hintTextClickListener});
        } else {
            this.hintText.setOnClickListener(hintTextClickListener);
        }
    }

    /**
     * Switches the banner to list mode, sets the 36dp heights and 21 radii, loads the list
     * background, and copies the list's items into hintTexts before showing at the anchor. delayMs
     * becomes the pause used after the last hint.
     */
    public final void showHintList(View view, List list, int delayMs, String str, OnShowAiIconListener aiIconShowListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, list, Integer.valueOf(delayMs), str, aiIconShowListener});
            return;
        }
        // hasHintList stays true for later shows, since no shown method resets it;
        // showBannerInternal() uses it to pick the list layout.
        this.hasHintList = true;
        this.hintScrollStopped = false;
        this.hintDelayMs = delayMs;
        this.showAiIconListener = aiIconShowListener;
        this.hintText.setVisibility(View.GONE);
        this.hintSwitcher.setVisibility(View.VISIBLE);
        this.centerArea.getLayoutParams().height = DensityUtil2.dipToPx(36.0f);
        this.roundFrame.getLayoutParams().height = DensityUtil2.dipToPx(36.0f);
        this.innerFrame.setRadius(21);
        this.roundFrame.setRadius(21);
        ServiceLocator.get(ImageService.class).bindImage(this.backImage, TOGETHER_IMAGE_BACKGROUND);
        // Clearing then adding copies the caller's items, so later changes to the caller's list
        // are not seen here.
        this.hintTexts.clear();
        this.hintTexts.addAll(list);
        show(view, true);
        this.hintSwitcher.setAIHintTextChangeListener(new AiHintTextBinder(this));
        this.hintSwitcher.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Sets the single text, using the spannable when it is non-empty and str otherwise, then shows
     * the banner. spannableStringBuilder must not be null because its length is read.
     */
    public final void showWithText(View view, boolean positionAtAnchor, String str, SpannableStringBuilder spannableStringBuilder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, view, Boolean.valueOf(positionAtAnchor), str, spannableStringBuilder});
            return;
        }
        if (spannableStringBuilder.length() == 0) {
            this.hintText.setText(str);
        } else {
            this.hintText.setText(spannableStringBuilder);
        }
        show(view, positionAtAnchor);
    }

    /**
     * Shrinks the banner to a 54dp-wide icon over 500 ms, then removes it and notifies
     * showAiIconListener. The showing state and pending count are cleared right away, so a show()
     * during the animation starts a new banner.
     */
    public final void collapseToIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        this.shadowImage.setVisibility(View.GONE);
        this.bannerShowing = false;
        this.pendingDismissCount = 0;
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, SCALE_START).setDuration(500L);
        duration.start();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.centerArea.getLayoutParams();
        layoutParams.leftMargin = DensityUtil2.dipToPx(0.0f);
        this.centerArea.setLayoutParams(layoutParams);
        // Taken once and changed on every frame; if rootView has no layout params, the width is
        // never applied.
        final ViewGroup.LayoutParams bannerParams = this.rootView.getLayoutParams();
        // Animates from the banner's current drawn width down to 54dp.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(this.rootView.getWidth(), DensityUtil2.dipToPx(54.0f)).setDuration(500L);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                if (bannerParams != null) {
                    bannerParams.width = (Integer) animation.getAnimatedValue();
                    EntryFloatBannerManger.this.rootView.setLayoutParams(bannerParams);
                }
            }
        });
        widthAnimator.start();
        // once the width animation ends, remove the banner and let the AI icon show
        Handler_.getMainHandler().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                EntryFloatBannerManger entryFloatBannerManger = EntryFloatBannerManger.this;
                ViewFader.removeFromParent(entryFloatBannerManger.rootView);
                ViewFader.removeFromParent(entryFloatBannerManger.containerFrame);
                OnShowAiIconListener onShowAiIconListener = entryFloatBannerManger.showAiIconListener;
                if (onShowAiIconListener != null) {
                    onShowAiIconListener.onShowAiIcon();
                }
            }
        }, 500L);
    }

    /**
     * Removes the banner unless earlier extra show() calls are still pending; each such call
     * absorbs one dismiss(). With removeNow the views are removed at once, otherwise removal is
     * posted to the main thread.
     */
    public final void dismiss(boolean removeNow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(removeNow)});
            return;
        }
        int count = this.pendingDismissCount;
        if (count > 0) {
            this.pendingDismissCount = count - 1;
            return;
        }
        // Without an attached container, a root view and the showing flag this call does nothing,
        // which also makes repeated dismiss() calls harmless.
        if (this.activeContainer != null && this.rootView != null && this.bannerShowing) {
            Context context = this.context;
            // If the host activity is finishing or destroyed, the method returns before clearing
            // bannerShowing, so the banner keeps counting as shown.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            // Cleared before removal so that a show() arriving before the posted removal runs
            // starts a fresh banner instead of being counted as pending.
            this.bannerShowing = false;
            if (removeNow) {
                ViewFader.removeFromParent(this.rootView);
                ViewFader.removeFromParent(this.containerFrame);
                return;
            }
            Handler_.getMainHandler().post(() -> {
                ViewFader.removeFromParent(this.rootView);
                ViewFader.removeFromParent(this.containerFrame);
            });
        }
    }

    /**
     * Stops the rotating hints for good and collapses the banner to the icon only if it is
     * currently showing.
     */
    public final void stopHintScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        this.hintScrollStopped = true;
        this.hintSwitcher.stopScroll();
        if (this.bannerShowing) {
            collapseToIcon();
        }
    }

    /**
     * Only releases the hint switcher; the banner views stay wherever they are attached, so call
     * dismiss() first if they must go.
     */
    public final void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        AiFloatTextSwitcher aiFloatTextSwitcher = this.hintSwitcher;
        if (aiFloatTextSwitcher != null) {
            aiFloatTextSwitcher.onDestroy();
        }
    }

    /**
     * Inflates the banner layout with no parent and keeps references to its parts. context is
     * stored before the hook check, so it is set even when construction is dispatched and the
     * views are not.
     */
    public EntryFloatBannerManger(@NonNull Context context) {
        this.context = context;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.entry_float_banner, (ViewGroup) null);
        this.rootView = constraintLayout;
        this.hintText = (TextView) constraintLayout.findViewById(R.id.hint_text);
        this.consRootLayout = (ConstraintLayout) this.rootView.findViewById(R.id.cons_root);
        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) this.rootView.findViewById(R.id.round_frameLayout);
        this.roundFrame = roundFrameLayout;
        // Both rounded frames start at radius 19 for the single-text mode; showHintList() raises
        // them to 21.
        roundFrameLayout.setRadius(19);
        this.innerFrame = (RoundFrameLayout) this.rootView.findViewById(R.id.inner_frameLayout);
        this.innerFrame.setRadius(19);
        this.shadowImage = (ImageView) this.rootView.findViewById(R.id.shadow);
        this.backImage = (ImageView) this.rootView.findViewById(R.id.banner_back_image);
        this.centerArea = (ConstraintLayout) this.rootView.findViewById(R.id.center_area);
        this.hintSwitcher = (AiFloatTextSwitcher) this.rootView.findViewById(R.id.hint_text_switcher);
        this.tipsIcon = (AlibabaImageView) this.rootView.findViewById(R.id.imageTipsIcon);
        this.v2Container = (LinearLayout) this.rootView.findViewById(R.id.lin_v2);
        this.v2HintText = (TextView) this.rootView.findViewById(R.id.hint_text_v2);
        // Taps on the second-style container go to ManagerClickListener, which receives this
        // manager.
        this.v2Container.setOnClickListener(new ManagerClickListener(this));
        this.hintTexts = new ArrayList();
    }

    /**
     * Called once the collapse in collapseToIcon() has removed the banner, so the host can show
     * its icon in its place.
     */
    public interface OnShowAiIconListener {
        void onShowAiIcon();
    }
}
