/*
 * Vertical layout that, when built from XML, inflates zeroless_layout into itself and shows the
 * zero indicator while hiding the less indicator. The one-argument constructor inflates nothing,
 * so the indicator fields stay null and the view stays empty. Clicks are ignored.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

public class ZeroIndiLinearLayout extends LinearLayout implements View.OnClickListener {

    private View mZeroIndicater = null;
    private View mLessIndicater = null;

    public ZeroIndiLinearLayout(Context context) {
        super(context);
    }

    public ZeroIndiLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载自定义布局
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(this.getContext(), R.layout.zeroless_layout, this);

        mZeroIndicater = this.findViewById(R.id.zeroIndicater);
        mLessIndicater = this.findViewById(R.id.lessIndicater);

        mZeroIndicater.setVisibility(View.VISIBLE);
        mLessIndicater.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }
}
