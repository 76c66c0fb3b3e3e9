/*
 * A home-screen tab that shows a one-line bold title with an underline indicator, and grows the
 * title from 16sp to 23sp while stretching the indicator when the tab becomes current. The change
 * can be driven three ways: timed ValueAnimators (enterAnimation/leaveAnimation), a scroll
 * progress fraction (scrollAnimationEnter/Leave), or an instant jump (notAnimationSelect). All
 * three write the same text size, text view width and indicator width. A small badge view sits at
 * the title's top-right and shows either a Lottie animation or a static image fetched by URL.
 * lottieLoadId lets stale Lottie results be dropped.
 */
package com.alibaba.wireless.home.v10.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil;
import service.ServiceLocator;

import java.util.Map;

public class V11HomeTabView extends V11BaseHomeTabView {

    protected AppCompatTextView textView;
    protected ImageView indicator;
    protected ValueAnimator animatorEnter;
    protected ValueAnimator animatorLeave;
    protected ValueAnimator indicatorAnimatorEnter;
    protected ValueAnimator indicatorAnimatorLeave;
    protected float maxWidth;
    private String title = "";
    private SafeLottieView animationView;
    private boolean isAnimEndHide = false;
    private int lottieLoadId;
    /**
     * The px gap between the selected (23sp) and unselected (16sp) text sizes; scroll progress is
     * multiplied by it to interpolate the size.
     */
    private final float textViewChangeSize = getResources().getDisplayMetrics().scaledDensity * 7;
    private final float maxTextviewSize = getResources().getDisplayMetrics().scaledDensity * 23;
    private final float minTextviewSize = getResources().getDisplayMetrics().scaledDensity * 16;
    /**
     * 8dp, used as the indicator's left margin and subtracted twice from maxWidth, so the
     * indicator is inset from the title text.
     */
    private final float leftAndRightDiff = DensityUtil.dipToPixel(8);
    private final int durationTime = 200;

    private V11MroHomeTabLayout v11HomeTabLayout;

    public V11HomeTabView(Context context, String text, V11MroHomeTabLayout v11HomeTabLayout) {
        super(context);
        this.title = text;
        this.v11HomeTabLayout = v11HomeTabLayout;
        setClipChildren(false);
        initView();
    }

    /**
     * Measures the title as fake-bold text at 23sp and adds 8% slack for the bolding; for example,
     * a title measuring 100px gives 108px. An empty title gives 0.
     */
    public float getMaxTextviewWidth() {
        float width = 0F;
        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 23f, getContext().getResources().getDisplayMetrics()));
            paint.setFakeBoldText(true);
            width = 1.08f * paint.measureText(title);
        }
        return width;
    }

    /**
     * Same measurement as getMaxTextviewWidth but at 16sp; this is the unselected width and the
     * lower clamp bound in every animation path.
     */
    public float getMinTextviewWidth() {
        float width = 0F;
        if (!TextUtils.isEmpty(title)) {
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getContext().getResources().getDisplayMetrics()));
            paint.setFakeBoldText(true);
            width = 1.08f * paint.measureText(title);
        }

        return width;
    }

    /**
     * The span the text view width travels between the unselected and selected states, scaled by
     * scroll progress.
     */
    private float getTextViewChangeWidth(){
        return getMaxTextviewWidth() - getMinTextviewWidth();
    }

    /**
     * Same 23sp bold measurement as getMaxTextviewWidth but for any string, truncated to int; an
     * empty or null string returns WRAP_CONTENT instead of a pixel count.
     */
    private int getWidth(String titleText) {
        int width;
        if (TextUtils.isEmpty(titleText)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 23, getContext().getResources().getDisplayMetrics()));
        paint.setFakeBoldText(true);
        width = (int) (1.08f * paint.measureText(titleText));

        return width;
    }

    private void initAnimation() {
        // Full indicator width: character count times 23sp in px, minus 16dp. For example, with
        // scaledDensity and density both 3, a two-character title gives 2*69 - 48 = 90px. The
        // animators below capture this value, so the method must run again whenever the title
        // changes.
        maxWidth = title.length() * getResources().getDisplayMetrics().scaledDensity * 23 - leftAndRightDiff * 2;
        // Animates the text size in px from 16sp to 23sp over 200ms; the listener sets the width
        // proportional to size, so halfway (19.5sp) gives about 0.85 of the max width, clamped to
        // the min/max measured widths.
        animatorEnter = ValueAnimator.ofFloat(minTextviewSize, maxTextviewSize);
        animatorEnter.setDuration(durationTime);
        animatorEnter.addUpdateListener(animator -> {
            float value = (float) animator.getAnimatedValue();
            float width = Math.min(maxTextviewSize,Math.max(value,minTextviewSize));

            float tmpW = width / maxTextviewSize * getMaxTextviewWidth();
            float w = Math.min(getMaxTextviewWidth(),Math.max(tmpW,getMinTextviewWidth()));
            ViewGroup.LayoutParams tmpp = textView.getLayoutParams();
            tmpp.width = (int)w;
            textView.setLayoutParams(tmpp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width);
        });

        // Runs 10px past maxWidth and clamps, so the indicator reaches its full width before the
        // final frame.
        indicatorAnimatorEnter = ValueAnimator.ofFloat(0,maxWidth+10);
        indicatorAnimatorEnter.setDuration(durationTime);
        indicatorAnimatorEnter.addUpdateListener(animator -> {
            float value = (float) animator.getAnimatedValue();
            float width = Math.min(maxWidth,Math.max(value,0));
            ViewGroup.LayoutParams param = indicator.getLayoutParams();
            param.width = (int) width;
            indicator.setLayoutParams(param);
        });

        // Mirror of animatorEnter, shrinking the text size from 23sp back to 16sp with the same
        // size-to-width mapping.
        animatorLeave = ValueAnimator.ofFloat(maxTextviewSize,minTextviewSize);
        animatorLeave.setDuration(durationTime);
        animatorLeave.addUpdateListener(animator -> {
            float value = (float) animator.getAnimatedValue();
            float width = Math.min(maxTextviewSize,Math.max(value,minTextviewSize));

            float tmpW = width / maxTextviewSize * getMaxTextviewWidth();
            float w = Math.min(getMaxTextviewWidth(),Math.max(tmpW,getMinTextviewWidth()));
            ViewGroup.LayoutParams tmpp = textView.getLayoutParams();
            tmpp.width = (int)w;
            textView.setLayoutParams(tmpp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width);
        });

        // Ends at -10 so the clamp to 0 is reached before the animation finishes, collapsing the
        // indicator fully.
        indicatorAnimatorLeave = ValueAnimator.ofFloat(maxWidth,-10F);
        indicatorAnimatorLeave.setDuration(durationTime);
        indicatorAnimatorLeave.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            float width = Math.min(maxWidth,Math.max(value,0));

            ViewGroup.LayoutParams tmpp = indicator.getLayoutParams();
            tmpp.width = (int)width;
            indicator.setLayoutParams(tmpp);
        });
    }

    /**
     * Builds the title view first so its id exists for the indicator's and badge's alignment
     * rules.
     */
    private void initView() {
        textView = new AppCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * getResources().getDisplayMetrics().scaledDensity);
        textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        textView.setId(android.R.id.text1);
        textView.setMaxLines(1);
        // Bottom-gravity text with a 12dp bottom margin. The indicator below is 7dp tall with an
        // 8dp bottom margin, so its top 3dp overlap the bottom of the text area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtil.dipToPixel(12);
        params.bottomMargin = DensityUtil.dipToPixel(12);
        textView.setLayoutParams(params);
        addView(textView);

        indicator = new ImageView(getContext());
        RelativeLayout.LayoutParams indicatorParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dipToPixel(7));
        indicatorParam.addRule(RelativeLayout.ALIGN_LEFT,textView.getId());
        indicatorParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParam.bottomMargin = DensityUtil.dipToPixel(8);
        indicatorParam.leftMargin = (int) leftAndRightDiff;
        indicatorParam.width = 0;
        indicator.setScaleType(ImageView.ScaleType.FIT_XY);
        indicator.setImageResource(R.drawable.shape_home_tab_indicator_color);
        indicator.setLayoutParams(indicatorParam);
        // Index 0 places the indicator first among children, so it is drawn under the title; its
        // width starts at 0, the unselected look.
        addView(indicator,0);

        // Must run after title and leftAndRightDiff are set, because maxWidth is computed from
        // them.
        initAnimation();
    }


    @Override
    public void update(DPLTab2 tab) {
        // A null tab text is stored as an empty title, so title itself never becomes null.
        String text = (String) tab.getText();
        if (!title.equals(text)) {
            title = text == null ? "" : text;
            int width = getWidth(text);
            // The width is written into the existing params without setLayoutParams, so it applies
            // on the next layout pass.
            textView.getLayoutParams().width = width;
            initAnimation();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Cancels the text view's 12dp right margin so the badge can extend past the title's right
     * edge.
     */
    public int getRightMargin(){
        return -DensityUtil.dipToPixel(12);
    }

    @Override
    public void loadLottie(String url) {
        if (getParent() instanceof View){
            ((View) getParent()).setPaddingRelative(0,0,0,0);
        }

        isAnimEndHide = false;
        // Each call takes a new id; the result callback plays only if no later loadLottie or
        // hideLottie has bumped the counter since.
        final int loadId = ++lottieLoadId;
        // The badge is created once, 35×19dp, aligned to the title's top-right and 6dp below its
        // top, then reused by later loads.
        if (animationView == null) {
            animationView = new SafeLottieView(getContext());
            animationView.setRepeatCount(0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPixel(35), DensityUtil.dipToPixel(19));
            params.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            params.rightMargin = getRightMargin();
            params.topMargin = DensityUtil.dipToPixel(6);
            addView(animationView, params);
        }
        LottieCompositionFactory.fromUrl(getContext(), url)
            .addListener(new LottieListener<LottieComposition>() {

                @Override
                public void onResult(LottieComposition composition) {
                    //如果图片没有预加载,不直接放掉
                    if (loadId != lottieLoadId || !preLoadLottie(composition)) {
                        return;
                    }
                    animationView.setVisibility(View.VISIBLE);
                    // Plays by URL on the view rather than applying the fetched composition.
                    animationView.setAnimationFromUrl(url);
                    animationView.playAnimation();
                }
            }).addFailureListener(new LottieListener<Throwable>() {

                // Load failures are ignored, leaving the badge in its previous state.
                @Override
                public void onResult(Throwable result) {
                }
            });
    }

    @Override
    public void loadLottieAndHide(String url) {
        // loadLottie resets isAnimEndHide to false, so the flag must be set after that call for
        // the end-of-animation hide to apply.
        loadLottie(url);
        isAnimEndHide = true;
        if (animationView != null) {
            animationView.addAnimatorListener(hideListener);
        }
    }

    ImageService imageService;

    /**
     * Shares the badge view with loadLottie but places it 6dp above the title's top, and binds a
     * static image through the lazily located ImageService.
     */
    public void loadImage(String url){
        if (getParent() instanceof View){
            ((View) getParent()).setPaddingRelative(0,0,0,0);
        }

        if (animationView == null) {
            animationView = new SafeLottieView(getContext());
            animationView.setRepeatCount(0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPixel(35), DensityUtil.dipToPixel(19));
            params.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            params.rightMargin = getRightMargin();
            params.topMargin = -DensityUtil.dipToPixel(6);
            addView(animationView, params);
        }

        if (imageService == null){
            imageService = ServiceLocator.get(ImageService.class);
        }

        animationView.setVisibility(View.VISIBLE);
        imageService.bindImage(animationView,url);
    }

    /**
     * Returns false if any image asset has a non-empty dirName; a composition with no images, or
     * only assets with an empty dirName, returns true.
     */
    private boolean preLoadLottie(LottieComposition composition) {
        Map<String, LottieImageAsset> map = composition.getImages();
        if (map != null) {
            for (Map.Entry<String, LottieImageAsset> entry : map.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(entry.getValue().getDirName())) {
                    //本地没有图片资源
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void hideLottie() {
        if (getParent() instanceof View){
            ((View) getParent()).setPaddingRelative(0,0,DensityUtil.dipToPixel(2),0);
        }
        lottieLoadId++;

        if (animationView != null) {
            // INVISIBLE keeps the badge's layout space, so hiding it does not shift the title.
            animationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads isAnimEndHide when the animation ends rather than when it is attached, so a later
     * plain loadLottie keeps its badge visible even though this listener stays on the view.
     */
    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isAnimEndHide) {
                animationView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Cancels any running leave animators first, so two animators never write the size and widths
     * at once; enter always restarts from 16sp and zero indicator width.
     */
    public void enterAnimation() {
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        if (indicatorAnimatorLeave.isRunning()){
            indicatorAnimatorLeave.cancel();
        }

        animatorEnter.start();
        indicatorAnimatorEnter.start();
    }

    /**
     * Only the text shrinks over time; the indicator is set to zero width at once rather than
     * running indicatorAnimatorLeave.
     */
    public void leaveAnimation() {
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (indicatorAnimatorEnter.isRunning()){
            indicatorAnimatorEnter.cancel();
        }

        animatorLeave.start();
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = 0;
        indicator.setLayoutParams(params);
    }

    /**
     * Progress is the swipe fraction toward this tab. For example, 0.5 gives 19.5sp text, a width
     * halfway between the min and max measured widths, and half of maxWidth for the indicator. The
     * method is skipped while a timed enter animator runs, so the two don't fight.
     */
    public void scrollAnimationEnter(float progress) {
        if (animatorEnter != null && animatorEnter.isRunning()) {
            return;
        }
        if (indicatorAnimatorEnter != null && indicatorAnimatorEnter.isRunning()){
            return;
        }

        float indicatorWidth = maxWidth * progress;
        indicatorWidth = Math.min(maxWidth,Math.max(indicatorWidth,0));
        ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        indicatorParams.width = (int) indicatorWidth;
        indicator.setLayoutParams(indicatorParams);


        float textSize = minTextviewSize + textViewChangeSize * progress;
        // Clamps keep values within the 16–23sp range even if progress falls outside 0..1.
        textSize = Math.min(maxTextviewSize,Math.max(textSize ,minTextviewSize));

        float textW = getMinTextviewWidth() + getTextViewChangeWidth() * progress;
        textW = Math.min(getMaxTextviewWidth(),Math.max(textW,getMinTextviewWidth()));

        ViewGroup.LayoutParams tmpp = textView.getLayoutParams();
        tmpp.width = (int) textW;
        textView.setLayoutParams(tmpp);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Reverse of scrollAnimationEnter for the tab being left. For example, 0.25 gives 23 - 1.75 =
     * 21.25sp and an indicator at 0.75 of maxWidth.
     */
    public void scrollAnimationLeave(float progress) {
        if (animatorLeave != null && animatorLeave.isRunning()) {
            return;
        }
        if (indicatorAnimatorLeave != null && indicatorAnimatorLeave.isRunning()){
            return;
        }

        float indicatorWidth = (1 - progress) * maxWidth;
        indicatorWidth = Math.min(maxWidth,Math.max(indicatorWidth,0));
        ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        indicatorParams.width = (int) indicatorWidth;
        indicator.setLayoutParams(indicatorParams);

        float textSize = maxTextviewSize - textViewChangeSize * progress;
        textSize = Math.min(maxTextviewSize,Math.max(textSize,minTextviewSize));

        float textW = getMaxTextviewWidth() - getTextViewChangeWidth() * progress;
        textW = Math.min(getMaxTextviewWidth(),Math.max(textW,getMinTextviewWidth()));

        ViewGroup.LayoutParams tmpp = textView.getLayoutParams();
        tmpp.width = (int) textW;

        textView.setLayoutParams(tmpp);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Cancels all four animators so none overwrites the final state on a later frame, then jumps
     * straight to the selected or unselected sizes.
     */
    public void notAnimationSelect(boolean isSelect, int size) {
        //取消之前所有动画
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (indicatorAnimatorEnter.isRunning()){
            indicatorAnimatorEnter.cancel();
        }
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        if (indicatorAnimatorLeave.isRunning()){
            indicatorAnimatorLeave.cancel();
        }

        if (isSelect) {
            indicator.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = (int)getMaxTextviewWidth();

            textView.setLayoutParams(params);
            // SP units here equal the scaledDensity-based px sizes used by the animators, so later
            // animations continue from a matching size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            ViewGroup.LayoutParams indicatorParam = indicator.getLayoutParams();

            indicatorParam.width = (int) maxWidth;
            indicator.setLayoutParams(indicatorParam);

        } else {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = getTabWidth();
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ViewGroup.LayoutParams indicatorParam = indicator.getLayoutParams();
            // The indicator is not set GONE when deselected; zero width is what hides it.
            indicatorParam.width = 0;

            indicator.setLayoutParams(indicatorParam);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public boolean isLottieShow() {
        // Also true after loadImage, since the static image uses the same badge view.
        return animationView != null && animationView.getVisibility() == View.VISIBLE;
    }

    /**
     * The unselected title width, truncated to int.
     */
    public int getTabWidth() {
        return (int) getMinTextviewWidth();
    }

    @Override
    public AppCompatTextView getTextView() {
        return textView;
    }

    @Override
    public String getTitle() {
        return title;
    }

}
