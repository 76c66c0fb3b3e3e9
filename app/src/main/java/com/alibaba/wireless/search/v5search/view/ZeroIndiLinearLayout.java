/*
 * Vertical LinearLayout that inflates zeroless_layout into itself. It starts with the zero
 * indicator shown and the less indicator hidden. Only the attribute-set constructor does this
 * setup.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ZeroIndiLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Both indicators are assigned only by the attribute-set constructor.
     */
    private View mZeroIndicater = null;
    private View mLessIndicater = null;

    static {
        ReportUtil.addClassCallTime(200213658);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Leaves the default orientation and inflates nothing, so both indicator fields stay null.
     */
    public ZeroIndiLinearLayout(Context context) {
        super(context);
    }

    public ZeroIndiLinearLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.zeroless_layout, this);
        mZeroIndicater = findViewById(R.id.zeroIndicater);
        mLessIndicater = findViewById(R.id.lessIndicater);
        mZeroIndicater.setVisibility(View.VISIBLE);
        mLessIndicater.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
