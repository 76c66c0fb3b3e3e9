/*
 * Renders one home tab as a text label with a thin indicator bar under it and an optional Lottie
 * or image badge near the text's top right corner. Selection is shown by growing the text from
 * 15sp to 16sp, widening the text view in step, and widening the indicator from zero to full
 * width. That change happens through the enter and leave animators, at once through
 * notAnimationSelect, or in step with a swipe through scrollAnimationEnter and
 * scrollAnimationLeave. Widths are measured from the stored title, and badge loads are tagged with
 * a counter so a late result from an older load is dropped.
 */
package com.alibaba.wireless.home.v10.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.home.v10.util.Home2CTabSpacingUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import app.detail.AnimatorUpdateDispatcher;
import logging.AppLogger;
import service.ServiceLocator;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V11HomeTabView2C extends RelativeLayout implements TabViewV2.ICustomView, IHomeTabView {


    private ImageView indicator;
    private AppCompatTextView textView;
    ImageService imageService;
    /**
     * Shared by loadLottie and loadImage; whichever of them runs first creates it and fixes its
     * layout params, so it stays null until then.
     */
    private SafeLottieView animationView;
    private String title = "";
    /**
     * Raised by every loadLottie and hideLottie call; a finished download is shown only if the id
     * it captured still equals this value.
     */
    private int lottieLoadId;


    private ValueAnimator animatorEnter;
    private ValueAnimator indicatorAnimatorEnter;
    private ValueAnimator animatorLeave;
    private ValueAnimator indicatorAnimatorLeave;
    /**
     * Full indicator width in pixels, 16 times scaledDensity, set by initAnimation, which initView
     * runs from the constructor.
     */
    private float maxWidth;

    private String textColor = "";
    private Typeface mTypeface;

    public V11HomeTabView2C(Context context, String title) {
        super(context);
        this.title = title;
        initView();
    }

    /**
     * Read by hideListener when the animation ends; loadLottie resets it, so loadLottieAndHide
     * must set it after calling loadLottie.
     */
    private boolean isAnimEndHide = false;

    /**
     * Measures the title with a fake-bold paint at 16sp and adds 8%, so a title measuring 100 px
     * gives 108 px; an empty or null title gives 0.
     */
    private float getMaxTextviewWidth() {

        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getContext().getResources().getDisplayMetrics()));
            paint.setFakeBoldText(true);
            return paint.measureText(title) * 1.08f;

        }
        return 0;
    }

    /**
     * Same measure at 15sp, the unselected width; the scroll methods interpolate between this and
     * the 16sp width.
     */
    private float getMinTextviewWidth() {
        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, getContext().getResources().getDisplayMetrics()));
            paint.setFakeBoldText(true);
            return paint.measureText(title) * 1.08f;
        }
        return 0;
    }

    /**
     * Extra width the text view gains from unselected to selected; the scroll methods add it in
     * proportion to progress.
     */
    private float getTextViewChangeWidth() {
        return getMaxTextviewWidth() - getMinTextviewWidth();
    }

    /**
     * Returns WRAP_CONTENT for an empty title so the layout falls back to wrapping; otherwise the
     * same 16sp bold measure plus 8% as the selected width.
     */
    private int getWidth(String titleText) {

        if (TextUtils.isEmpty(titleText)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getContext().getResources().getDisplayMetrics()));
            paint.setFakeBoldText(true);
            return (int) (paint.measureText(titleText) * 1.08f);
        }

    }

    /**
     * Pixel sizes built from scaledDensity, so they follow the user's font scale; with
     * scaledDensity 3 they are 3, 48 and 45 px. Field initializers run before the constructor
     * body, so these are set before initView uses them.
     */
    private final float textViewChangeSize = getResources().getDisplayMetrics().scaledDensity * 1f;
    private final float maxTextviewSize = getResources().getDisplayMetrics().scaledDensity * 16f;
    private final float minTextviewSize = getResources().getDisplayMetrics().scaledDensity * 15f;
    /**
     * Builds all four animators; update replaces them when the title changes.
     */
    private void initAnimation() {
        maxWidth = getResources().getDisplayMetrics().scaledDensity * 16;
        // Grows the text from 15sp to 16sp over durationTime. Width follows size: with a selected
        // width of 108 px, a size of 45 of 48 px gives 0.9375 × 108 = 101.25 px, then clamped
        // between the two measured widths.
        animatorEnter = ValueAnimator.ofFloat(minTextviewSize, maxTextviewSize);
        animatorEnter.setDuration(durationTime);
        animatorEnter.addUpdateListener(valueAnimator -> {
            float textSize = (Float) valueAnimator.getAnimatedValue();
            textSize = Math.min(maxTextviewSize, Math.max(textSize, minTextviewSize));

            float maxTextviewWidth = getMaxTextviewWidth();
            float progess = textSize / maxTextviewSize;
            float width = progess * maxTextviewWidth;
            width = Math.min(getMaxTextviewWidth(), Math.max(width, getMinTextviewWidth()));
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = (int) width;
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        });
        // Duration zero makes the indicator jump straight to its end value; the end is 10 past
        // maxWidth, and the clamp pins the result at maxWidth.
        indicatorAnimatorEnter = ValueAnimator.ofFloat(0, maxWidth + 10);
        indicatorAnimatorEnter.setDuration(0);
        indicatorAnimatorEnter.addUpdateListener(valueAnimator -> {
            float width = (Float) valueAnimator.getAnimatedValue();
            width = Math.min(maxWidth, Math.max(width, 0));
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = (int) width;
            indicator.setLayoutParams(params);
        });
        // Duration zero, so the text snaps back to the unselected size on start.
        animatorLeave = ValueAnimator.ofFloat(maxTextviewSize, minTextviewSize);
        animatorLeave.setDuration(0);
        animatorLeave.addUpdateListener(new AnimatorUpdateDispatcher(1, this));
        // Ends 10 below zero and is clamped at zero; leaveAnimation zeroes the indicator itself
        // and never starts this animator, only enterAnimation and notAnimationSelect cancel it.
        indicatorAnimatorLeave = ValueAnimator.ofFloat(maxWidth, -10);
        indicatorAnimatorLeave.setDuration(0);
        indicatorAnimatorLeave.addUpdateListener(valueAnimator -> {
            float width = (Float) valueAnimator.getAnimatedValue();
            width = Math.min(maxWidth, Math.max(width, 0));
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = (int) width;
            indicator.setLayoutParams(params);
        });
    }
    /**
     * Same size-to-width mapping as the enter listener, applied to the leave animator's value.
     */
    private void updateTextAnimation(ValueAnimator animation) {
        float textSize = (Float) animation.getAnimatedValue();
        textSize = Math.min(maxTextviewSize, Math.max(textSize, minTextviewSize));

        float maxTextviewWidth = getMaxTextviewWidth();
        float progess = textSize / maxTextviewSize;
        float width = progess * maxTextviewWidth;
        width = Math.min(getMaxTextviewWidth(), Math.max(width, getMinTextviewWidth()));
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = (int) width;
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    //供 AnimatorUpdateDispatcher 回调，更新离开动画中文字的大小和宽度
    public static void dispatchTextAnimation(V11HomeTabView2C view, ValueAnimator animation) {
        view.updateTextAnimation(animation);
    }

    /**
     * A compile-time constant, so initAnimation reads 100 ms even though this declaration comes
     * later in the class.
     */
    private final int durationTime = 100;
    /**
     * The text view gets a fixed id because the indicator and the badge position themselves
     * relative to it through RelativeLayout rules.
     */
    private void initView() {
        textView = new AppCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().scaledDensity * 15f);
        textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        textView.setId(android.R.id.text1);
        textView.setMaxLines(1);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = Home2CTabSpacingUtil.getSpacing();
        layoutParams.bottomMargin = DensityUtil2.dp2px(3);
        textView.setLayoutParams(layoutParams);
        this.addView(textView);
        // Keeps a normal-weight copy of the default typeface so unselecting can undo the bold set
        // elsewhere.
        mTypeface = Typeface.create(textView.getTypeface(), Typeface.NORMAL);
        if(!TextUtils.isEmpty(textColor)){
            textView.setTypeface(null, Typeface.BOLD);
        }
        // Added at index 0 so it is drawn beneath the text view.
        indicator = new ImageView(getContext());
        RelativeLayout.LayoutParams indicator_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(3));
        indicator_params.addRule(RelativeLayout.ALIGN_LEFT, textView.getId());
        indicator_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //获取textview的宽度
        float textWidth = getMinTextviewWidth();
        //获取指示条的宽度
        float indicatorWidth = DensityUtil2.dp2px(16);
        // Centres the 16dp bar under the unselected text: text 100 px and bar 48 px give (100 −
        // 48) / 2 + 0.5 = 26.5, cast to 26.
        indicator_params.leftMargin = (int) ((textWidth - indicatorWidth) / 2f + 0.5);
        // Starts at zero width, so no bar shows until the tab is selected.
        indicator_params.width = 0;
        indicator.setScaleType(ImageView.ScaleType.FIT_XY);
        indicator.setImageResource(R.drawable.shape_home_2c_tab_indicator_color);
        indicator.setLayoutParams(indicator_params);
        this.addView(indicator, 0);
        initAnimation();
    }

    /**
     * Returns false as soon as any image asset has a non-empty directory name; a composition with
     * no images, or with no directory names, returns true.
     */
    private boolean preLoadLottie(LottieComposition result) {
        Map<String, LottieImageAsset> imagesAssets = result.getImages();
        if (imagesAssets != null) {
            for (Map.Entry<String, LottieImageAsset> entry : imagesAssets.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    String dirName = entry.getValue().getDirName();
                    if (!TextUtils.isEmpty(dirName)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public View getContentView() {
        return this;
    }

    /**
     * Clears the parent's padding so the badge can use that space; hideLottie puts the padding
     * back.
     */
    @Override
    public void loadLottie(final String url) {

        if (this.getParent() instanceof View) {
            ((View) this.getParent()).setPaddingRelative(0, 0, 0, 0);
        }
        isAnimEndHide = false;
        // Incremented before capture, so this load's id differs from every earlier one.
        final int loadId = ++lottieLoadId;
        if (animationView == null) {
            // 35×19dp, aligned to the text's top and right edges, shifted 12dp past the right edge
            // and 6dp down.
            animationView = new SafeLottieView(getContext());
            animationView.setRepeatCount(0);
            //动画
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(35), DensityUtil2.dp2px(19));
            params.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            params.rightMargin = -DensityUtil2.dp2px(12);
            params.topMargin = DensityUtil2.dp2px(6);
            addView(animationView, params);
        }
        LottieCompositionFactory.fromUrl(getContext(), url)
                .addListener(result -> {
                    // Drops the result if a newer load or hideLottie has run since, or if
                    // preLoadLottie rejects it; failures are ignored in the empty listener below.
                    if (loadId != lottieLoadId || !preLoadLottie(result)) {
                        return;
                    }
                    animationView.setVisibility(VISIBLE);
                    // The view is given the URL again rather than the composition that was just
                    // loaded.
                    animationView.setAnimationFromUrl(url);
                    animationView.playAnimation();

                })
                .addFailureListener(e -> {
                });
    }

    /**
     * 播放一次Lottie动画后隐藏
     */
    @Override
    public void loadLottieAndHide(String url) {
        // Sets isAnimEndHide after loadLottie, because loadLottie resets it to false.
        loadLottie(url);
        isAnimEndHide = true;
        if (animationView != null) {
            animationView.addAnimatorListener(hideListener);
        }
    }

    /**
     * Raising the load id makes any download still in flight skip showing the badge.
     */
    @Override
    public void hideLottie() {
        if (this.getParent() instanceof View) {

            //隐藏的时候恢复默认Padding
            ((View) this.getParent()).setPaddingRelative(0, 0, DensityUtil2.dp2px(2), 0);
        }
        lottieLoadId++;
        if (animationView != null) {
            animationView.setVisibility(INVISIBLE);
        }
    }

    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Only hides when the last load came from loadLottieAndHide; after a plain loadLottie
            // the badge stays visible.
            if (isAnimEndHide) {
                animationView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    @Override
    public boolean isLottieShow() {
        return animationView != null && animationView.getVisibility() == VISIBLE;
    }

    /**
     * Reuses the badge view for a static image through ImageService, fetched from ServiceLocator
     * the first time. If this method creates the view, its top margin is 6dp up instead of down.
     */
    public void loadImage(String url) {

        if (this.getParent() instanceof View) {
            ((View) this.getParent()).setPaddingRelative(0, 0, 0, 0);
        }

        if (animationView == null) {
            animationView = new SafeLottieView(getContext());
            animationView.setRepeatCount(0);
            //动画
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(35), DensityUtil2.dp2px(19));
            params.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            params.rightMargin = -DensityUtil2.dp2px(12);
            params.topMargin = -DensityUtil2.dp2px(6);
            addView(animationView, params);
        }
        if (imageService == null) {
            imageService = ServiceLocator.get(ImageService.class);
        }
        animationView.setVisibility(VISIBLE);
        imageService.bindImage(animationView, url);
    }

    /**
     * TextUtils.equals treats two nulls as equal; a changed title gets a new width, set on the
     * params without a new layout request, and fresh animators.
     */
    @Override
    public void update(DPLTab2 tab) {
        String title_ = (String) tab.getText();
        // The stored title, width and animators are updated; the displayed text is not changed
        // here.
        if (!TextUtils.equals(title, title_)) {
            title = title_;
            textView.getLayoutParams().width = getWidth(title_);
            initAnimation();
        }
    }

    /**
     * mutate() keeps the colour change from spreading to other users of the same drawable
     * resource; the colour is repeated so the gradient paints one solid colour. An unparseable
     * colour throws here, since parseColor is not wrapped.
     */
    public void setIndicatorColor(String color) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_home_2c_tab_indicator_color);
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate();
            ((GradientDrawable) drawable).setColors(new int[]{Color.parseColor(color), Color.parseColor(color)});
        }
        indicator.setImageDrawable(drawable);
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
    }

    /**
     * Cancels the leave animators first so they cannot write the unselected size and width over
     * the enter animation.
     */
    public void enterAnimation() {
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        if (indicatorAnimatorLeave.isRunning()) {
            indicatorAnimatorLeave.cancel();
        }
        animatorEnter.start();
        indicatorAnimatorEnter.start();
    }

    /**
     * The indicator is zeroed directly instead of through indicatorAnimatorLeave.
     */
    public void leaveAnimation() {
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (indicatorAnimatorEnter.isRunning()) {
            indicatorAnimatorEnter.cancel();
        }
        animatorLeave.start();
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        layoutParams.width = 0;
        indicator.setLayoutParams(layoutParams);
    }

    //不播放动画，直接设置选中或未选中的状态
    public void notAnimationSelect(boolean flag) {
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (indicatorAnimatorEnter.isRunning()) {
            indicatorAnimatorEnter.cancel();
        }
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        if (indicatorAnimatorLeave.isRunning()) {
            indicatorAnimatorLeave.cancel();
        }
        if (flag) {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = (int) getMaxTextviewWidth();
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(null, Typeface.BOLD);
            ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
            indicatorParams.width = (int) maxWidth;
            indicator.setLayoutParams(indicatorParams);
        } else {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = (int) getMinTextviewWidth();
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // With a custom text colour the text stays bold, because setTextColor always makes it
            // bold.
            if(TextUtils.isEmpty(textColor)){
                textView.setTypeface(mTypeface, Typeface.NORMAL);
            }
            ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
            indicatorParams.width = 0;
            indicator.setLayoutParams(indicatorParams);
        }
    }

    //用户手势滑动过程中触发的动画效果
    public void scrollAnimationEnter(float progress) {
        if (animatorEnter != null && animatorEnter.isRunning()) {
            return;
        }
        if (indicatorAnimatorEnter != null && indicatorAnimatorEnter.isRunning()) {
            return;
        }
        //动画进度 * maxWidth
        float width = maxWidth;

        width *= progress;
        width = Math.min(maxWidth, Math.max(width, 0));
        ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        indicatorParams.width = (int) width;
        indicator.setLayoutParams(indicatorParams);

        //TextView
        float textSize = minTextviewSize;
        textSize += textViewChangeSize * progress;
        textSize = Math.min(maxTextviewSize, Math.max(textSize, minTextviewSize));

        float textViewWidth = getMinTextviewWidth();
        textViewWidth += getTextViewChangeWidth() * progress;
        textViewWidth = Math.min(getMaxTextviewWidth(), Math.max(textViewWidth, getMinTextviewWidth()));
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = (int) textViewWidth;
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Switches to bold only past three quarters of the swipe and never back; the leave path or
        // notAnimationSelect restores normal weight.
        if (progress > 0.75f) {
            textView.setTypeface(null, Typeface.BOLD);
        }
    }

    //用户手势滑动过程中触发的动画效果
    public void scrollAnimationLeave(float progress) {
        if (animatorLeave != null && animatorLeave.isRunning()) {
            return;
        }
        if (indicatorAnimatorLeave != null && indicatorAnimatorLeave.isRunning()) {
            return;
        }
        float width = maxWidth;
        width *= (1 - progress);
        width = Math.min(maxWidth, Math.max(width, 0));
        ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        indicatorParams.width = (int) width;
        indicator.setLayoutParams(indicatorParams);

        //TextView
        float ratio = 1 - progress;
        float textSize = maxTextviewSize;
        textSize -= textViewChangeSize * progress;
        textSize = Math.min(maxTextviewSize, Math.max(textSize, minTextviewSize));

        float textViewWidth = getMaxTextviewWidth();
        textViewWidth -= getTextViewChangeWidth() * progress;
        textViewWidth = Math.min(getMaxTextviewWidth(), Math.max(textViewWidth, getMinTextviewWidth()));
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = (int) textViewWidth;
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // ratio below 0.25 means progress above 0.75; a custom text colour keeps the bold.
        if (ratio < 0.25f && TextUtils.isEmpty(textColor)) {
            textView.setTypeface(mTypeface, Typeface.NORMAL);
        }
    }

    /**
     * 获取tab名字有几个数字，方便计算长短
     */
    public int getNumberCount(String input) {
        // Counts each single digit separately, so "a1b23" gives 3.
        Pattern p = Pattern.compile("\\d");
        Matcher m = p.matcher(input);
        int i = 0;
        while (m.find()) {
            i++;
        }
        return i;
    }

    /**
     * 获取 tab 的 title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The colour is stored before parsing, so an invalid value is still kept and still stops
     * notAnimationSelect and scrollAnimationLeave from restoring normal weight. A parse failure is
     * logged, the old text colour stays, and bold is applied either way.
     */
    public void setTextColor(String color){
        this.textColor = color;
        try {
            int colorInt = Color.parseColor(color);
            textView.setTextColor(colorInt);
        } catch (Exception e) {
            AppLogger.error("ColorError", "Invalid color: " + color, e);
        }
        textView.setTypeface(null, Typeface.BOLD);
    }
}
