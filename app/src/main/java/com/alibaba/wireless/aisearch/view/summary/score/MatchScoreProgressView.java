/*
 * A FrameLayout that shows a title, a rounded progress bar, the current score and a "/total"
 * label, and keeps the bar and the score text in step. The constructor reads the title, score and
 * totalScore attributes, then inflates the layout and sizes each child in pixels taken from
 * DpConstants. A score can be shown at once through setProgress or setData, or animated up from 0
 * through setProgressWithAnim. Both paths check the score against a maximum, so setMaxProgress
 * needs to run before them for scores above 0 to show.
 */
package com.alibaba.wireless.aisearch.view.summary.score;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.aisearch.view.custom.RoundedProgressBar;
import com.alibaba.wireless.common.DpConstants;

public class MatchScoreProgressView extends FrameLayout {
    private TextView tvTitle;
    private FrameLayout roundProgressBarContainer;
    private RoundedProgressBar roundedProgressBar;
    private TextView tvProgress;
    private TextView tvTotal;

    private int mProgress;
    private int maxProgress;
    private String title;

    public MatchScoreProgressView(Context context) {
        this(context, null);
    }

    public MatchScoreProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchScoreProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MatchScoreProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Only attributes set on the view itself are read here. The values are stored in fields
        // because the array is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MatchScoreProgressView);
        title = a.getString(R.styleable.MatchScoreProgressView_title);
        mProgress = a.getInteger(R.styleable.MatchScoreProgressView_score, 0);
        // totalScore defaults to 0. Until setMaxProgress runs, setProgressWithAnim therefore
        // clamps every value to 0.
        maxProgress = a.getInteger(R.styleable.MatchScoreProgressView_totalScore, 0);
        a.recycle();

        // Attributes are read before inflating, so the title is available to initView.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ai_match_score_progress_layout, this);
        tvTitle = findViewById(R.id.tv_progress_title);
        // COMPLEX_UNIT_PX means the DpConstants values are used as raw pixels and are not scaled
        // again.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.INSTANCE.getDp11());
        roundProgressBarContainer = findViewById(R.id.round_progress_bar_container);
        ((MarginLayoutParams) roundProgressBarContainer.getLayoutParams()).leftMargin = DpConstants.INSTANCE.getDp12();
        roundedProgressBar = findViewById(R.id.round_progress_bar);
        roundedProgressBar.getLayoutParams().width = DpConstants.INSTANCE.getDp92();
        roundedProgressBar.getLayoutParams().height = DpConstants.INSTANCE.getDp8();
        ((MarginLayoutParams)roundedProgressBar.getLayoutParams()).topMargin = DpConstants.INSTANCE.getDp1();
        tvProgress = findViewById(R.id.tv_progress);
        ((MarginLayoutParams) tvProgress.getLayoutParams()).leftMargin = DpConstants.INSTANCE.getDp4();
        tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.INSTANCE.getDp14());
        TextView tvUnit = findViewById(R.id.tv_progress_unit);
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.INSTANCE.getDp12());
        tvTotal = findViewById(R.id.tv_total);
        tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.INSTANCE.getDp12());

        // If the layout lacks this id, the title is skipped rather than causing a crash.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setProgressWithAnim(int progress) {
        // Clamps to this view's maxProgress, whereas setProgress drops values above the bar's own
        // maximum.
        if (progress > maxProgress) {
            progress = maxProgress;
        }

        if (roundedProgressBar != null) {
            // The animation always starts from 0, so the bar refills from empty instead of moving
            // from its current value. Nothing here cancels an animation started by an earlier
            // call.
            ValueAnimator progressAnim = ValueAnimator.ofInt(0, progress);
            // With the decelerating interpolator, a target of 80 rises quickly at first and then
            // slows near 80 over the 800 ms.
            progressAnim.setDuration(800);
            progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The cast is valid because ofInt makes the animated value an Integer.
                    int s = (int) animation.getAnimatedValue();
                    // The bar and the label are updated directly, so mProgress keeps its old value
                    // while this animation runs.
                    roundedProgressBar.setProgress(s);
                    tvProgress.setText(String.valueOf(s));
                }
            });
            progressAnim.setInterpolator(new DecelerateInterpolator());
            progressAnim.start();
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setProgress(int progress) {
        // Compared with the bar's maximum, which can differ from maxProgress until setMaxProgress
        // brings them in line.
        if (roundedProgressBar == null || progress > roundedProgressBar.getProgressMax()) {
            return;
        }

        mProgress = progress;
        roundedProgressBar.setProgress(progress);
        tvProgress.setText(String.valueOf(progress));
    }

    /**
     * Keeps the field and the bar's maximum in step, and shows the total as "/" plus the value,
     * e.g. "/100".
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // There is no null check here, but initView has always set the bar by the time this runs.
        roundedProgressBar.setProgressMax(maxProgress);
        tvTotal.setText("/" + maxProgress);
    }

    /**
     * The new maximum is applied before progress is checked, so a value that fits the new
     * maximum is kept.
     */
    public void setData(String title, int progress, int maxProgress) {
        setTitle(title);
        setMaxProgress(maxProgress);
        setProgress(progress);
    }
}
