/*
 * Shows a "current / total" counter in two text views inflated from a layout. setIndicateTotalNum
 * stores the total, raised to at least 1, and setIndicateCurrentNum clamps the current value into
 * 1..total. Values of 1000 or more are shown as "999+". The total should be set first, because the
 * clamp uses the stored total, which starts at 0.
 */
package com.alibaba.wireless.mellerel.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

/**
 * 通用指示器
 * <p>
 * 显示当前数与总数，达到1000时显示999+
 *
 */
public class WNIndicateView extends LinearLayout implements View.OnClickListener {
    private TextView mTotalNum;
    private TextView mCurrentNum;

    /**
     * Stays 0 until setIndicateTotalNum is called; until then any current value is clamped down to
     * 0, and "0" is shown.
     */
    private int totalNum = 0;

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

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_indicate_num_layout, this, true);

        mTotalNum = (TextView)findViewById(R.id.widget_wn_indicate_total_num);
        mCurrentNum = (TextView)findViewById(R.id.widget_wn_indicate_current_num);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetachedFromWindow() {
        setOnClickListener(null);

        super.onDetachedFromWindow();
    }

    /**
     * 设置当前界面
     *
     * @param currentNum
     */
    public void setIndicateCurrentNum(int currentNum) {
        // With a total of 12, a current value of -3 becomes 1 and 20 becomes 12. With a total of
        // 1500, a current value of 1200 shows "999+".
        if(currentNum <= 0){
            currentNum = 1;
        }

        if(currentNum>totalNum){
            currentNum = totalNum;
        }

        if( currentNum>=1000){
            mCurrentNum.setText("999+");
        }else{
            mCurrentNum.setText(String.valueOf(currentNum));
        }
    }

    /**
     * 设置当前总页面数
     *
     * @param totalNum
     */
    public void setIndicateTotalNum(int totalNum) {

        // A non-positive total becomes 1 and is stored that way, so later current values clamp to
        // 1.
        if(totalNum<=0){
            totalNum = 1;
        }

        this.totalNum = totalNum;

        if(totalNum>=1000){
            mTotalNum.setText("999+");
        }else{
            mTotalNum.setText(String.valueOf(totalNum));
        }
    }
}
