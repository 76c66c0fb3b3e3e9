/*
 * Custom ConstraintLayout that builds its own content: each constructor passes through to the
 * matching super constructor and then calls init, which inflates the guide layout into this view
 * and sets its background drawable.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchFeedbackGuideView extends ConstraintLayout {

    static {
        ReportUtil.addClassCallTime(-1344562928);
    }

    public SearchFeedbackGuideView(Context context) {
        super(context);
        init();
    }

    public SearchFeedbackGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchFeedbackGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with this view as root adds the layout's children to it directly, so a second call
     * would add the content twice.
     */
    private void init() {
        inflate(getContext(), R.layout.ak_layout_search_feedback_guide, this);
        setBackgroundResource(R.drawable.ak_search_feedback_guide_bg);
    }
}
