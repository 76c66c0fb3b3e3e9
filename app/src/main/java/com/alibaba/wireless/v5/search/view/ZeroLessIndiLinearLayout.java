/*
 * Does the same job as ZeroIndiLinearLayout but is built in code. initView must be called to
 * inflate zeroless_layout and pick an indicator: type 4 shows the zero indicator and type 3 shows
 * the less indicator. Any other type leaves both as the layout defines them. Clicks are ignored.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

public class ZeroLessIndiLinearLayout extends LinearLayout implements View.OnClickListener {

    private View mZeroIndicater = null;
    private View mLessIndicater = null;

    /**
     * Holds -1 until initView stores the type it is given.
     */
    private int mZeroLessType = -1;

    public ZeroLessIndiLinearLayout(Context context) {
        super(context);
    }

    public void initView(int type) {
        mZeroLessType = type;
        // 加载自定义布局
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(this.getContext(), R.layout.zeroless_layout, this);

        mZeroIndicater = this.findViewById(R.id.zeroIndicater);
        mLessIndicater = this.findViewById(R.id.lessIndicater);

        if (4 == mZeroLessType) {
            mZeroIndicater.setVisibility(View.VISIBLE);
            mLessIndicater.setVisibility(View.GONE);
        } else if (3 == mZeroLessType) {
            mLessIndicater.setVisibility(View.VISIBLE);
            mZeroIndicater.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
