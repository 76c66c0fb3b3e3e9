/*
 * Shows a tip text between two side lines, reading either a loading message or a no-more-content
 * message; it starts in the loading state.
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

/**
 * 左-加载更多-右的为视图,显示刷新状态
 */
public class WNLoadStateView extends LinearLayout {

    private View mLeftView;
    private View mRightView;
    private TextView mLoadState;

    public WNLoadStateView(Context context) {
        super(context);
        init(context);
    }

    public WNLoadStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNLoadStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_load_state_layout, this, true);
        mLeftView =  findViewById(R.id.widget_wn_load_state_left_line);
        mRightView = findViewById(R.id.widget_wn_load_state_right_line);
        mLoadState = (TextView) findViewById(R.id.widget_wn_load_state_tip);
        // Starting in the loading state keeps the lines hidden until setLoadState(false) is
        // called.
        setLoadState(true);
    }

    public void setLoadState(boolean isLoading) {
        if (isLoading) {
            // INVISIBLE rather than GONE keeps the lines' space, so the tip does not move when the
            // state flips.
            mLeftView.setVisibility(View.INVISIBLE);
            mRightView.setVisibility(View.INVISIBLE);
            mLoadState.setText(R.string.wn_load_state_loading_tip);
        } else {
            // With false, both lines appear on either side of the no-more tip.
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            mLoadState.setText(R.string.wn_load_state_no_more_tip);
        }
    }
}
