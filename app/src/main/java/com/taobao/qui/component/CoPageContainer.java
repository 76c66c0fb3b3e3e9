/*
 * Page layout that inflates a title bar and a progress bar from a fixed layout and places caller
 * content below the title bar. The constructor and setStyle read the same CoPageContainer
 * attributes, from XML or from a style resource, and push them into the title bar and the progress
 * bar. setProgress shows the bar only for values strictly between 0 and 100 and does nothing while
 * progress is disabled. startAutoProgress drives setProgress from a 10ms timer toward 90, and
 * stopAutoProgress cancels the timer and finishes at 100, which hides the bar.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class CoPageContainer extends RelativeLayout {

    CoTitleBar titleBar;
    ProgressBar progressBar;
    boolean enableProgress = true;

    static {
        ReportUtil.addClassCallTime(423895127);
    }

    public CoPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the title bar and progress bar become children
        // of the container, and the lookups below rely on the ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.qui_page_container, this);
        titleBar = (CoTitleBar) findViewById(R.id.titlebar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoPageContainer);
        String title = ta.getString(R.styleable.CoPageContainer_title_text);
        final int background = R.styleable.CoPageContainer_title_background;
        Drawable titleBackground = ta.getDrawable(background);
        if (titleBackground != null) {
            titleBar.setBackgroundDrawable(titleBackground);
        }
        String text = ta.getString(R.styleable.CoPageContainer_title_text);
        titleBar.setTitle(text);

        int titleTextColor = ta.getColor(R.styleable.CoPageContainer_title_text_color, CoTitleBar.TITLE_TEXT_COLOR);
        titleBar.setTitleTextColor(titleTextColor);

        // The back action defaults to on; when it is on, the back drawable is passed along even if
        // the attribute is absent and getDrawable returns null.
        boolean back_action = ta.getBoolean(R.styleable.CoPageContainer_back_action, true);

        if (back_action) {
            Drawable backActionDrawable = ta.getDrawable(R.styleable.CoPageContainer_back_action_drawable);
            titleBar.setBackActionDrawable(backActionDrawable);
        }

        int divider_color = ta.getColor(R.styleable.CoPageContainer_qui_divider_color, CoTitleBar.DIVIDER_DEF_COLOR);
        titleBar.setDividerColor(divider_color);
        int action_text_color = ta.getColor(R.styleable.CoPageContainer_action_text_color, CoTitleBar.ACTION_TEXT_COLOR);
        titleBar.setActionTextColor(action_text_color);

        if (ta.getBoolean(R.styleable.CoPageContainer_use_immersive_padding, false)) {
            titleBar.useImmersivePadding();
        }

        // The -1 default marks an unset height; only a positive dimension replaces the progress
        // bar's layout height, truncated to whole pixels.
        float progressHeight = ta.getDimension(R.styleable.CoPageContainer_progress_height, -1);
        if (progressHeight > 0) {
            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            layoutParams.height = (int) progressHeight;
            progressBar.setLayoutParams(layoutParams);
        }

        Drawable progressDrawable = ta.getDrawable(R.styleable.CoPageContainer_progress_drawable);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }

        // Recycling the TypedArray returns it to a shared pool, so it must not be read after this
        // line.
        ta.recycle();
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void enableProgress(boolean enable) {
        this.enableProgress = enable;
        // Disabling hides the bar at once; enabling again does not show it, only the next in-range
        // setProgress does.
        if (!enableProgress) {
            progressBar.setVisibility(GONE);
        }
    }

    public void setProgressBarDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
        }
    }

    public void setProgressColor(int color) {
        try {
            // The new progress layer is a solid color clipped horizontally from the left, so the
            // filled width follows the bar's level. This works only when the current progress
            // drawable is a LayerDrawable with an android.R.id.progress layer; a failed cast or
            // other exception is logged and the drawable is left as it was.
            ColorDrawable drawable = new ColorDrawable(color);
            ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            ((LayerDrawable) progressBar.getProgressDrawable()).setDrawableByLayerId(android.R.id.progress, clipDrawable);
        } catch (Exception ex) {
            Log.e("CoPageContainer", ex.getMessage());
        }
    }

    public void setContentView(int layoutId) {
        // Inflating with this as the parent, without attaching, lets the layout's root get layout
        // parameters, which the overload then replaces.
        View contentView = LayoutInflater.from(
                getContext()).inflate(layoutId, this, false);
        setContentView(contentView);
    }

    public void setContentView(View contentView) {
        // MATCH_PARENT below the title bar fills the space under it; adding at child index 1
        // places the content after the first child, so children at higher indices are drawn after
        // it and stay on top. That index needs at least one child already present.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.titlebar);
        contentView.setLayoutParams(lp);
        addView(contentView, 1, lp);
    }

    public void setProgress(int progress) {
        if (!enableProgress) {
            return;
        }
        // Only 1 to 99 show the bar; 0 and 100 or more hide it, and the value is still passed to
        // the bar.
        progressBar.setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
        progressBar.setProgress(progress);
        if (progress >= 100) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
        }
    }

    public void setStyle(int style) {
        // With null attrs and the style as the default style resource, the attributes come from
        // that style only. Unlike the constructor, this leaves the title text alone and applies
        // the back drawable only when the style defines one.
        TypedArray ta = getContext().obtainStyledAttributes(null,
                R.styleable.CoPageContainer, 0, style);
        Drawable titleBackground = ta.getDrawable(R.styleable.CoPageContainer_title_background);
        if (titleBackground != null) {
            titleBar.setBackgroundDrawable(titleBackground);
        }
        int titleTextColor = ta.getColor(R.styleable.CoPageContainer_title_text_color, CoTitleBar.TITLE_TEXT_COLOR);
        titleBar.setTitleTextColor(titleTextColor);
        Drawable backActionDrawable = ta.getDrawable(R.styleable.CoPageContainer_back_action_drawable);
        if (backActionDrawable != null) {
            titleBar.setBackActionDrawable(backActionDrawable);
        }

        int divider_color = ta.getColor(R.styleable.CoPageContainer_qui_divider_color, CoTitleBar.DIVIDER_DEF_COLOR);
        titleBar.setDividerColor(divider_color);
        int action_text_color = ta.getColor(R.styleable.CoPageContainer_action_text_color, CoTitleBar.ACTION_TEXT_COLOR);
        titleBar.setActionTextColor(action_text_color);

        if (ta.getBoolean(R.styleable.CoPageContainer_use_immersive_padding, false)) {
            titleBar.useImmersivePadding();
        }

        float progressHeight = ta.getDimension(R.styleable.CoPageContainer_progress_height, -1);
        if (progressHeight > 0) {
            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            layoutParams.height = (int) progressHeight;
            progressBar.setLayoutParams(layoutParams);
        }

        Drawable progressDrawable = ta.getDrawable(R.styleable.CoPageContainer_progress_drawable);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }

        ta.recycle();
    }

    public CoTitleBar getTitleBar() {
        return titleBar;
    }

    private long mStartTime = 0;
    /**
     * Both are set by startAutoProgress before the first tick, which divides by mDuration; a
     * duration of 0 makes that long division throw ArithmeticException.
     */
    private long mDuration = 500;

    public void startAutoProgress(int duration) {
        mStartTime = System.currentTimeMillis();
        mDuration = duration;
        progressBar.postDelayed(runnable, 10);
    }

    public void stopAutoProgress() {
        // Removing the pending tick first keeps it from setting a lower value after the final 100,
        // which hides the bar when progress is enabled.
        progressBar.removeCallbacks(runnable);
        mStartTime = 0;
        setProgress(100);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time maps linearly onto 0 to 90: with a 1000ms duration, 500ms elapsed gives
            // 45. Ticks repeat every 10ms until the value reaches 90, so the bar waits short of
            // full until stopAutoProgress. A tick that runs well past the duration can compute 100
            // or more, which hides the bar.
            int progress = (int) ((System.currentTimeMillis() - mStartTime) * 90 / mDuration);
            CoPageContainer.this.setProgress(progress);
            if (progress < 90) {
                progressBar.postDelayed(runnable, 10);
            }
        }
    };
}
