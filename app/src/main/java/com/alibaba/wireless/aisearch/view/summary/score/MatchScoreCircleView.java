/*
 * Shows a score badge by inflating a layout with a CircularProgressView and three text views and
 * setting their text sizes from shared constants. A score is then shown either at once or by
 * counting up from 0 over 800 ms. Both paths push the same value to the ring and the score text,
 * so they stay in step, and scores above the ring's maximum are ignored.
 */
package com.alibaba.wireless.aisearch.view.summary.score;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.DpConstants;

public class MatchScoreCircleView extends FrameLayout {

    private CircularProgressView circularProgressView;
    private TextView textViewScore;

    public MatchScoreCircleView(Context context) {
        this(context, null);
    }

    public MatchScoreCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchScoreCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MatchScoreCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * test sets each size in pixel units, so the DpConstants values are applied as pixel counts
     * without further scaling.
     */
    private void initView(Context context) {
        inflate(context, R.layout.ai_match_score_circle_layout, this);
        circularProgressView = findViewById(R.id.circularProgressView);
        textViewScore = findViewById(R.id.text_score);
        test(textViewScore, DpConstants.INSTANCE.getDp20());
        TextView textView = findViewById(R.id.text_unit);
        test(textView, DpConstants.INSTANCE.getDp12());
        TextView textView1 = findViewById(R.id.text_desc);
        test(textView1, DpConstants.INSTANCE.getDp12());
    }

    public void setProgressWithAnim(int score) {
        // Only scores above the maximum are rejected; a negative score passes, and ofInt(0, -5)
        // would count down.
        if (circularProgressView == null || score > circularProgressView.getMaxProgess()) {
            return;
        }
        // Each call starts a new animator without cancelling any earlier one still running.
        ValueAnimator progressAnim = ValueAnimator.ofInt(0, score);
        progressAnim.setDuration(800);
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Decelerate interpolation makes the count rise fast and then slow; the final
                // update delivers the score itself, so both views end on it.
                int s = (int) animation.getAnimatedValue();
                if (circularProgressView != null) {
                    circularProgressView.setProgess(s);
                }
                if (textViewScore != null) {
                    textViewScore.setText(String.valueOf(s));
                }
            }
        });
        progressAnim.setInterpolator(new DecelerateInterpolator());
        progressAnim.start();
    }

    public void setProgress(int score) {
        if (circularProgressView == null || score > circularProgressView.getMaxProgess()) {
            return;
        }
        circularProgressView.setProgess(score);
        // Unlike the animated path, textViewScore is not null-checked here, so the inflated layout
        // must contain text_score.
        textViewScore.setText(String.valueOf(score));

    }

    /**
     * Interprets textSize as raw pixels.
     */
    private void test(TextView view, int textSize){
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
