/*
 * Shows a pair of numbers, a current count and a total. Both values are clamped before display,
 * and any value of 1000 or more is shown as 999+.
 */
package com.alibaba.wireless.winport.uikit.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;

public class WNIndicateView extends LinearLayout implements View.OnClickListener {
    private TextView mTotalNum;
    private TextView mCurrentNum;
    /**
     * Holds the last total after clamping; it stays 0 until setIndicateTotalNum is called.
     */
    private int totalNum;

    public WNIndicateView(Context context) {
        super(context);
        init(context);
    }

    public WNIndicateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_indicate_num_layout, this, true);
        mTotalNum = (TextView) findViewById(R.id.widget_wn_indicate_total_num);
        mCurrentNum = (TextView) findViewById(R.id.widget_wn_indicate_current_num);
        setOnClickListener(this);
    }

    public void setIndicateCurrentNum(int currentNum) {
        // Clamps into 1..totalNum in that order, so set the total first: with totalNum still 0, an
        // input of 5 becomes 1 and then 0. With totalNum 20, an input of 25 shows as 20.
        if (currentNum <= 0) {
            currentNum = 1;
        }

        if (currentNum > totalNum) {
            currentNum = totalNum;
        }

        if (currentNum >= 1000) {
            mCurrentNum.setText("999+");
        } else {
            mCurrentNum.setText(String.valueOf(currentNum));
        }
    }

    public void setIndicateTotalNum(int totalNum) {
        // Zero or negative totals become 1, so after this call the current count is never clamped
        // below 1; a total of 1500 is stored as 1500 but shown as 999+.
        if (totalNum <= 0) {
            totalNum = 1;
        }
        this.totalNum = totalNum;
        if (totalNum >= 1000) {
            mTotalNum.setText("999+");
        } else {
            mTotalNum.setText(String.valueOf(totalNum));
        }
    }
}
