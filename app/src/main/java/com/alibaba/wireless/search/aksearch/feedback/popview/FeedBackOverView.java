/*
 * A frame layout that, from any constructor, fills itself with the feedback pop view layout, sets
 * its own background, and hides itself once taken off a window.
 */
package com.alibaba.wireless.search.aksearch.feedback.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

public class FeedBackOverView extends FrameLayout {
    public FeedBackOverView(Context context) {
        super(context);
        init(context);
    }

    public FeedBackOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedBackOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as root makes the layout's views its children, and the later
     * background call replaces any background set through XML attributes.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.feedback_pop_view, this);
        setBackgroundResource(R.drawable.feedback_pop_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the same instance stays gone if added again, until a caller makes it
        // visible.
        setVisibility(GONE);
    }
}
