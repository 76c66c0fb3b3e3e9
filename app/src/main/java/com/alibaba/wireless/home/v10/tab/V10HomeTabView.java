/*
 * Custom tab view for the home tab strip: a single-line label whose width is fixed to fit its bold
 * selected size, plus an optional small overlay pinned to the label that shows either a Lottie
 * animation or a bound image. The overlay is created by whichever of loadImage or loadLottie runs
 * first and is then reused. hideLottie and each new loadLottie bump lottieLoadSeq so late Lottie
 * results are dropped, and loadLottieAndHide attaches hideListener so the overlay turns invisible
 * when a play ends. Each method first offers the call to $surgeonFlag through
 * InstrumentAPI.support and returns early when it is taken.
 */
package com.alibaba.wireless.home.v10.tab;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.Iterator;
import java.util.Map;

import service.ServiceLocator;

public class V10HomeTabView extends RelativeLayout implements TabViewV2.ICustomView, IHomeTabView {
    /**
     * When InstrumentAPI.support accepts this flag for a method key, that method returns
     * surgeon$dispatch's result instead of running its body; the same check repeats in every
     * method and listener below.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until loadImage or loadLottie first runs, so hideLottie, isLottieShow and
     * loadLottieAndHide check it before use.
     */
    private SafeLottieView animationView;
    ImageService imageService;
    private AppCompatTextView textView;
    /**
     * Stored label text; it sizes the label view and is compared in update to skip a needless
     * relayout.
     */
    private String title = "";
    /**
     * Read by hideListener at animation end; loadLottie clears it and loadLottieAndHide sets it
     * afterwards.
     */
    private boolean isAnimEndHide = false;
    /**
     * Generation counter: each Lottie load captures the incremented value, and its result only
     * plays if no hideLottie call or later load has bumped it since.
     */
    private int lottieLoadSeq = 0;

    public V10HomeTabView(Context context, String str) {
        super(context);
        this.title = str;
        initView();
    }

    /**
     * Width in pixels for the label, measured at 25sp fake-bold, the selected text size, so the
     * label does not have to widen when selected.
     */
    private int getWidth(String label) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this, label});
        }
        if (TextUtils.isEmpty(label)) {
            // -2 equals RelativeLayout.LayoutParams.WRAP_CONTENT, so an empty or null label lets
            // the view size itself.
            return -2;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25.0f, getContext().getResources().getDisplayMetrics()));
        paint.setFakeBoldText(true);
        // The measured width is truncated to int and 5dp is added as slack; for example a 100.7px
        // measurement with 5dp at 15px gives 115.
        return ((int) paint.measureText(label)) + DensityUtil2.dp2px(5.0f);
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.textView = new AppCompatTextView(getContext());
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        this.textView.setGravity(Gravity.CENTER);
        // A fixed id is needed because the overlay's layout rules are anchored to this view's id.
        this.textView.setId(16908308);
        this.textView.setMaxLines(1);
        // The width comes from the title passed to the constructor, so title must be set before
        // initView runs; the height fills the tab.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(this.title), RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(this.textView, layoutParams);
    }

    // Rejects compositions whose images reference an asset folder.
    private boolean preLoadLottie(LottieComposition lottieComposition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, lottieComposition});
        }
        Map<String, LottieImageAsset> images = lottieComposition.getImages();
        if (images != null) {
            Iterator<Map.Entry<String, LottieImageAsset>> it = images.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, LottieImageAsset> next = it.next();
                // One image with a non-empty folder name rejects the whole composition; null
                // entries or values are skipped, and a composition with no image map is accepted.
                if (next != null && next.getValue() != null && !TextUtils.isEmpty(next.getValue().getDirName())) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.title;
    }

    @Override // com.alibaba.wireless.dpl.component.tab.biz.TabViewV2.ICustomView
    public View getContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this;
    }

    @Override // com.alibaba.wireless.home.v10.tab.IHomeTabView
    public void hideLottie() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Gives the parent 2dp of end padding while no overlay shows; both load methods set it
        // back to zero.
        if (getParent() instanceof View) {
            ((View) getParent()).setPaddingRelative(0, 0, DensityUtil2.dp2px(2.0f), 0);
        }
        // Incremented even when no load is pending, so any Lottie result still in flight fails its
        // sequence check.
        this.lottieLoadSeq++;
        SafeLottieView safeLottieView = this.animationView;
        if (safeLottieView != null) {
            safeLottieView.setVisibility(View.INVISIBLE);
        }
    }

    @Override // com.alibaba.wireless.home.v10.tab.IHomeTabView
    public boolean isLottieShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        SafeLottieView safeLottieView = this.animationView;
        return safeLottieView != null && safeLottieView.getVisibility() == View.VISIBLE;
    }

    public void loadImage(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, imageUrl});
            return;
        }
        // Zero end padding on the parent while an overlay is shown, undoing hideLottie's 2dp.
        if (getParent() instanceof View) {
            ((View) getParent()).setPaddingRelative(0, 0, 0, 0);
        }
        SafeLottieView safeLottieView = this.animationView;
        // The overlay is built once at 35 by 19dp and reused; loadLottie repeats the same setup,
        // so whichever method runs first creates it.
        if (safeLottieView == null) {
            this.animationView = new SafeLottieView(getContext());
            this.animationView.setRepeatCount(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(35.0f), DensityUtil2.dp2px(19.0f));
            // Both rules reference the text view's id, pinning the overlay relative to the label;
            // the 7dp top margin and negative 12dp left margin then offset it from that anchor.
            layoutParams.addRule(6, this.textView.getId());
            layoutParams.addRule(7, this.textView.getId());
            layoutParams.topMargin = DensityUtil2.dp2px(7.0f);
            layoutParams.leftMargin = DensityUtil2.dp2px(-12.0f);
            addView(this.animationView, layoutParams);
        }
        if (this.imageService == null) {
            // Looked up from ServiceLocator on first use and cached in the field.
            this.imageService = ServiceLocator.get(ImageService.class);
        }
        this.animationView.setVisibility(View.VISIBLE);
        // This does not touch lottieLoadSeq, so a Lottie result still pending from an earlier
        // loadLottie can later replace the image.
        this.imageService.bindImage(this.animationView, imageUrl);
    }

    @Override // com.alibaba.wireless.home.v10.tab.IHomeTabView
    public void loadLottie(final String lottieUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, lottieUrl});
            return;
        }
        if (getParent() instanceof View) {
            ((View) getParent()).setPaddingRelative(0, 0, 0, 0);
        }
        // Reset so a plain load keeps the overlay after playing; loadLottieAndHide turns it back
        // on after this method returns.
        this.isAnimEndHide = false;
        // Captured as final for the callback; two quick loads get seq 1 and 2, and when the first
        // result arrives it sees 2 in the field and is dropped.
        final int seq = ++this.lottieLoadSeq;
        SafeLottieView safeLottieView = this.animationView;
        if (safeLottieView == null) {
            this.animationView = new SafeLottieView(getContext());
            this.animationView.setRepeatCount(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(35.0f), DensityUtil2.dp2px(19.0f));
            layoutParams.addRule(6, this.textView.getId());
            layoutParams.addRule(7, this.textView.getId());
            layoutParams.topMargin = DensityUtil2.dp2px(7.0f);
            layoutParams.leftMargin = DensityUtil2.dp2px(-12.0f);
            addView(this.animationView, layoutParams);
        }
        // The composition is fetched from the URL asynchronously; the result listener only
        // validates it, and the view then loads the same URL itself.
        LottieCompositionFactory.fromUrl(getContext(), lottieUrl).addListener(new LottieListener<LottieComposition>() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.airbnb.lottie.LottieListener
            public void onResult(LottieComposition lottieComposition) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                    return;
                }
                // A composition with image folders is ignored, and the overlay stays as it was.
                if (!V10HomeTabView.this.preLoadLottie(lottieComposition)) {
                    return;
                }
                // This callback may arrive after hideLottie or a newer load; it is then dropped.
                if (seq != V10HomeTabView.this.lottieLoadSeq) {
                    return;
                }
                // setAnimationFromUrl takes the URL, not the fetched composition, so the animation
                // is requested again by URL before playback starts.
                V10HomeTabView.this.animationView.setVisibility(View.VISIBLE);
                V10HomeTabView.this.animationView.setAnimationFromUrl(lottieUrl);
                V10HomeTabView.this.animationView.playAnimation();
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.airbnb.lottie.LottieListener
            public void onResult(Throwable th) {
                ISurgeon surgeon1 = $surgeonFlag;
                // Failures get no handling beyond this check, so the overlay keeps whatever it
                // showed before.
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, th});
                }
            }
        });
    }

    @Override // com.alibaba.wireless.home.v10.tab.IHomeTabView
    public void loadLottieAndHide(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
            return;
        }
        // loadLottie resets isAnimEndHide to false, so the flag must be set after that call, not
        // before.
        loadLottie(str);
        this.isAnimEndHide = true;
        SafeLottieView safeLottieView = this.animationView;
        if (safeLottieView != null) {
            // The same hideListener instance is added on each call; it only hides the overlay if
            // isAnimEndHide is still true when an animation ends.
            safeLottieView.addAnimatorListener(this.hideListener);
        }
    }

    @Override // android.view.View
    public void setSelected(boolean isSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, isSelected});
            return;
        }
        super.setSelected(isSelected);
        // The selected size of 25sp matches the size getWidth measures with; the unselected size
        // of 17sp matches the one set in initView.
        if (isSelected) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
        } else {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        }
    }

    @Override // com.alibaba.wireless.dpl.component.tab.biz.TabViewV2.ICustomView
    public void update(DPLTab2 dplTab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dplTab});
            return;
        }
        // The tab text is cast to String, so it must be a String or null.
        String tabText = (String) dplTab.getText();
        // The width is recomputed only when the text differs from the stored title, which is
        // then updated.
        if (!TextUtils.equals(this.title, tabText)) {
            this.title = tabText;
            // Changes the existing layout params in place and requests layout so the new width
            // takes effect.
            this.textView.getLayoutParams().width = getWidth(tabText);
            this.textView.requestLayout();
        }
    }

    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, animator});
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                return;
            }
            // Checked when the animation ends, so after a later plain loadLottie has cleared the
            // flag, the overlay stays visible even though this listener is still attached.
            if (V10HomeTabView.this.isAnimEndHide) {
                V10HomeTabView.this.animationView.setVisibility(View.INVISIBLE);
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, animator});
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, animator});
            }
        }
    };
}
