/*
 * Renders one home tab as a relative layout holding a single-line title text view and an optional
 * badge (a Lottie animation or a bound image) anchored to the text's top-right edge. The
 * constructor builds the text view and then the enter and leave animators, which scale the text
 * between 16sp and 18sp and resize its width in step with measured fake-bold text widths. update
 * swaps the title and rebuilds width and animators, while notAnimationSelect cancels any running
 * animator and jumps straight to the selected or unselected style. Badge loads share one view and
 * a load counter, so hideLottie or a newer loadLottie makes older pending Lottie results do
 * nothing.
 */
package com.alibaba.wireless.home.v10.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.Map;
import java.util.Set;

import service.ServiceLocator;

public class V11HomeTabView2B extends V11BaseHomeTabView {
    private AppCompatTextView textView;
    private SafeLottieView animationView;

    private String title = "";
    private final float textViewChangeSize = getResources().getDisplayMetrics().scaledDensity * 7;
    /**
     * Together with the next line, 18sp and 16sp expressed in pixels through scaledDensity; they
     * bound the animator range and the COMPLEX_UNIT_PX sizes set by the update listeners, e.g.
     * 54px and 48px at scaledDensity 3.
     */
    private final float maxTextviewSize = getResources().getDisplayMetrics().scaledDensity * 18;
    private final float minTextviewSize = getResources().getDisplayMetrics().scaledDensity * 16;
    /**
     * Set by initAnimation from the title length as characters × 18sp minus twice
     * leftAndRightDiff; a 2-character title at scaledDensity 3 with leftAndRightDiff of 24px gives
     * 108 − 48 = 60px.
     */
    private float maxWidth;
    private final float leftAndRightDiff = DensityUtil2.dipToPixel(8);

    private ValueAnimator animatorEnter;
    private ValueAnimator animatorLeave;

    private final int durationTime = 200;

    /**
     * Read when a Lottie animation ends: set true only by loadLottieAndHide and cleared by every
     * loadLottie call, so a plain loadLottie leaves the badge visible after playback.
     */
    private boolean isAnimEndHide = false;
    /**
     * Generation counter for Lottie loads: each loadLottie takes a new value and hideLottie bumps
     * it, so a composition callback whose captured id no longer matches is dropped.
     */
    private int lottieLoadId;

    private V11HomeTabLayout2B v11HomeTabLayout2B;
    ImageService imageService;
    public V11HomeTabView2B(Context context, String title, V11HomeTabLayout2B v11HomeTabLayout2B) {
        super(context);
        // The title is stored before initView because initAnimation, reached from it, calls
        // length() on this.title, so the title passed in must not be null.
        this.title = title;

        this.v11HomeTabLayout2B = v11HomeTabLayout2B;
        initView(title);
        // Only the tab with exactly this title creates an MroTabManager here; the mroTabManager
        // null checks in notAnimationSelect depend on whether one exists.
        if("工业品".equals(title)) {
            mroTabManager = new MroTabManager();
            mroTabManager.init(this, context,v11HomeTabLayout2B);
        }
    }

    private void initAnimation(){
        maxWidth = title.length() * getResources().getDisplayMetrics().scaledDensity * 18 - leftAndRightDiff * 2;
        // Each call builds fresh animators with new listeners, so a title change through update
        // replaces rather than reuses them; both run 200ms across the pixel range between
        // minTextviewSize and maxTextviewSize.
        animatorEnter = ValueAnimator.ofFloat(minTextviewSize, maxTextviewSize);
        animatorEnter.setDuration(durationTime);
        animatorEnter.addUpdateListener(this::updateTextForEnter);
        animatorLeave = ValueAnimator.ofFloat(maxTextviewSize, minTextviewSize);
        animatorLeave.setDuration(durationTime);

        animatorLeave.addUpdateListener(this::updateTextForLeave);
    }

    private void initView(String title){
        //增加文本item
        textView = new AppCompatTextView(getContext());
        // Starts at the unselected 18sp size; notAnimationSelect later switches between 18sp and
        // 20sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        // A fixed id lets the badge's layout params align to this view with ALIGN_TOP and
        // ALIGN_RIGHT.
        textView.setId(android.R.id.text1);
        textView.setMaxLines(1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = DxMeasureUtils.dipToPixel(12);
        // The tab with this title gets 14dp of right margin instead of 12dp.
        if (TextUtils.equals(title,"首页")) {
            params.rightMargin = DxMeasureUtils.dipToPixel(14);
        }
        textView.setLayoutParams(params);
        // Clipping is off so the badge, placed with a negative right margin (and in loadImage a
        // negative top margin), can draw past the text and this layout's edges.
        setClipChildren(false);
        setClipToPadding(false);
        addView(textView);
        initAnimation();

    };

    /**
     * Title width in fake-bold text at 16sp times 1.08, e.g. 100px measured gives 108; an empty or
     * null title gives 0. It is the lower clamp for the animated width.
     */
    private float getMinTextviewWidth() {
        // 计算 TextView 的宽度
        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    16, getContext().getResources().getDisplayMetrics()
            ));

            paint.setFakeBoldText(true);
            return paint.measureText(title) * 1.08f;
        }
        return 0;
    }

    /**
     * Same measurement at 18sp; it is the width the text reaches when the animated size hits
     * maxTextviewSize, and the upper clamp.
     */
    private float getMaxTextviewWidth() {
        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    18, getContext().getResources().getDisplayMetrics()
            ));

            paint.setFakeBoldText(true);
            return paint.measureText(title) * 1.08f;
        }
        return 0;
    }

    private float getTextViewChangeWidth() {
        return getMaxTextviewWidth() - getMinTextviewWidth();
    }

    /**
     * WRAP_CONTENT for an empty or null title so the view sizes itself, otherwise the 18sp
     * fake-bold width times 1.08 truncated to int, e.g. 150px measured gives 162.
     */
    private int getWidth(String title){
        if (TextUtils.isEmpty(title)){
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18, getContext().getResources().getDisplayMetrics()
        ));
        paint.setFakeBoldText(true);
        return (int) (paint.measureText(title) * 1.08f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void update(DPLTab2 tab2) {
        // The tab text is cast to String, so any other CharSequence type here throws
        // ClassCastException.
        String titleNew = (String) tab2.getText();
        // The stored title, width and animators are refreshed so later width measurements use the
        // new title.
        if (!this.title.equals(titleNew)) {
            // A null new title is stored as "" so later equals and length calls on this.title do
            // not hit null, while getWidth(null) falls back to WRAP_CONTENT.
            this.title = titleNew != null ? titleNew : "";
            // The width is written into the existing params object; initAnimation then recomputes
            // maxWidth and the animators for the new title.
            textView.getLayoutParams().width = getWidth(titleNew);
            initAnimation();
        }
    }

    @Override
    public void hideLottie() {
        // Gives the parent 2dp of end padding while the badge is hidden; loadLottie and loadImage
        // set it back to zero.
        if (getParent() instanceof View) {
            ((View) getParent()).setPaddingRelative(0, 0, DensityUtil2.dipToPixel(2), 0);
        }
        // Bumping the counter makes any composition still loading from loadLottie discard itself
        // on arrival.
        lottieLoadId++;
        if (animationView != null) {
            // INVISIBLE keeps the badge's layout slot, and the view itself is kept for reuse by
            // the next load.
            animationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isLottieShow() {
        return animationView != null && animationView.getVisibility() == VISIBLE;
    }


    @Override
    public void loadLottie(final String url) {
        if (getParent() instanceof View) {
            ((View) getParent()).setPaddingRelative(0, 0, 0, 0);
        }
        isAnimEndHide = false;
        // Captures this load's id; the callback compares it with the field so only the newest
        // load, not cancelled by hideLottie, can show.
        final int loadId = ++lottieLoadId;
        // The badge view is created once and reused; its 31x16dp size and offsets apply only when
        // this call creates it, so a view first made by loadImage keeps that method's layout.
        if (animationView == null) {
            animationView = new SafeLottieView(getContext());
            animationView.setRepeatCount(0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dipToPixel(31), DensityUtil2.dipToPixel(16));
            params.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            // The negative right margin pushes the badge 21dp past the text's right edge.
            params.rightMargin = -DensityUtil2.dipToPixel(21);
            params.topMargin = DensityUtil2.dipToPixel(1);
            addView(animationView, params);
        }
        // The composition is fetched here only to vet it; the view then loads the same URL itself
        // through setAnimationFromUrl.
        LottieCompositionFactory.fromUrl(getContext(), url).addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        // Stale loads and compositions whose image assets name a folder are
                        // ignored, leaving the badge as it was.
                        if (loadId != lottieLoadId || !preLoadLottie(result)) {
                            return;
                        }
                        animationView.setVisibility(View.VISIBLE);
                        // bringToFront keeps the badge drawn above the text view added earlier.
                        animationView.bringToFront();
                        animationView.setAnimationFromUrl(url);
                        animationView.playAnimation();
                    }
                }
        ).addFailureListener(new LottieListener<Throwable>() {
            // Load failures do nothing here, so the badge stays as it was.
            @Override
            public void onResult(Throwable result) {
            }
        });
        //lottie 动画与 资源加载
    }

    public void loadImage(String url) {
        if (getParent() instanceof View) {
            ((View) getParent()).setPaddingRelative(0, 0, 0, 0);
        }
        if (animationView == null) {
            animationView = new SafeLottieView(getContext());
            animationView.setRepeatCount(0);
            // When created here the badge is 35x19dp, 12dp past the text's right edge and 6dp
            // above its top.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dipToPixel(35), DensityUtil2.dipToPixel(19));
            params.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            params.rightMargin = -DensityUtil2.dipToPixel(12);
            params.topMargin = -DensityUtil2.dipToPixel(6);
            addView(animationView, params);
        }
        if (imageService == null) {
            // Looked up from ServiceLocator on first use and cached in the field for later calls.
            imageService = ServiceLocator.get(ImageService.class);
        }
        animationView.setVisibility(View.VISIBLE);
        imageService.bindImage(animationView, url);
    }


    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Hides only when loadLottieAndHide asked for it; the flag is checked on every
            // playback end that reaches this listener.
            if (isAnimEndHide) {
                animationView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Returns false as soon as any image asset names a non-empty directory; a null map, null
     * entries or null assets are passed over, giving true.
     */
    private boolean preLoadLottie(LottieComposition composition) {
        Map<String, LottieImageAsset> resourceMap = composition.getImages();
        if (resourceMap != null) {
            Set<Map.Entry<String, LottieImageAsset>> entrySet = resourceMap.entrySet();
            for (Map.Entry<String, LottieImageAsset> entry : entrySet) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(entry.getValue().getDirName())) {
                    //有些lottie需要额外资源，特殊处理
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void loadLottieAndHide(final String url){
        loadLottie(url);
        // loadLottie clears isAnimEndHide, so the flag must be set after it; playback only ends
        // later, so the end listener sees true.
        isAnimEndHide = true;
        if (animationView != null){
            animationView.addAnimatorListener(hideListener);
        }
    }

    public void notAnimationSelect(boolean selected){
        // Running animators are cancelled first so their update listeners cannot overwrite the
        // size set below.
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        if (selected) {
            // Selected tabs get 20sp bold, others 18sp medium; either typeface can be null if
            // loading the font threw.
            Typeface typeface1 = getBoldTypeface();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTypeface(typeface1, 0);
        } else {
            Typeface typeface1 = getMediumTypeface();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(typeface1, 0);
        }
    }

    public void notAnimationSelect(boolean selected, int tabIndex){
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        // resetTextVisible runs in both states whenever the manager exists, and resetSelect gets
        // the index only when selected.
        if (mroTabManager != null) {

            mroTabManager.resetTextVisible();

        }

        if (selected) {
            if (mroTabManager != null) {
                mroTabManager.resetSelect(tabIndex);
            }
            Typeface typeface1 = getBoldTypeface();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTypeface(typeface1, 0);
        } else {
            Typeface typeface1 = getMediumTypeface();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(typeface1, 0);
        }
    };

    public void enterAnimation(){
    }

    public void scrollAnimationEnter(float factor){
    }

    public void scrollAnimationLeave(float factor){
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void leaveAnimation(){
    }

    /**
     * Loads the font through the application context; any exception is printed and null is
     * returned, which callers hand to setTypeface as is.
     */
    private Typeface getMediumTypeface() {
        Typeface typeface = null;
        try {
            Application application = AppUtil.getApplication();
            typeface = androidx.core.content.res.ResourcesCompat.getFont(application, R.font.albbfont_medium);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return typeface;
    }

    private Typeface getBoldTypeface() {
        Typeface typeface = null;
        try {
            Application application = AppUtil.getApplication();
            typeface = androidx.core.content.res.ResourcesCompat.getFont(application, R.font.albbfont_bold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }



    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public AppCompatTextView getTextView() {
        return textView;
    }

    private void updateTextForEnter(ValueAnimator animation) {

        float value = (float) animation.getAnimatedValue();
        // The animated value is a pixel size; clamping keeps it between the 16sp and 18sp bounds.
        value = Math.min(maxTextviewSize, Math.max(value, minTextviewSize));
        // 调整 TextView 的大小
        float maxWidth = getMaxTextviewWidth();
        float w = value / maxTextviewSize * maxWidth;
        w = Math.min(getMaxTextviewWidth(), Math.max(w, getMinTextviewWidth()));
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = (int) w;
        textView.setLayoutParams(layoutParams);
        // Applied in pixels because the animator range was built from scaledDensity-scaled values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }

    private void updateTextForLeave(ValueAnimator animation) {

        // Same mapping as updateTextForEnter; the leave animator runs the value from 18sp down to
        // 16sp.
        float value = (float) animation.getAnimatedValue();
        value = Math.min(maxTextviewSize, Math.max(value, minTextviewSize));
        // 调整 TextView 的大小
        float maxWidth = getMaxTextviewWidth();
        float w = value / maxTextviewSize * maxWidth;
        w = Math.min(getMaxTextviewWidth(), Math.max(w, getMinTextviewWidth()));
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = (int) w;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }

    public V11HomeTabLayout2B getV11HomeTabLayout2B() {
        return v11HomeTabLayout2B;
    }
}
