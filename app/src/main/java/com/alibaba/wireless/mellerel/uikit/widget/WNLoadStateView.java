/*
 * A list footer with a line on each side of a tip text. In the loading state the lines are hidden
 * and the loading tip is shown; in the finished state the lines are visible and the no-more tip is
 * shown. The view starts in the loading state.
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
 * 滚动、到底显示。
 * <p>
 * 加载中：隐藏两侧横线，显示加载中提示
 * <p>
 * 加载完成：显示两侧横线，显示没有更多提示
 *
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

        mLeftView = findViewById(R.id.widget_wn_load_state_left_line);
        mRightView = findViewById(R.id.widget_wn_load_state_right_line);
        mLoadState = (TextView)findViewById(R.id.widget_wn_load_state_tip);

        // A new view starts as loading, so it shows the loading tip until the caller reports that
        // loading has finished.
        setLoadState(true);
    }

    /**
     * 设置当前状态
     *
     * @param isLoading
     */
    public void setLoadState(boolean isLoading) {
        if(isLoading){
            // INVISIBLE rather than GONE keeps the lines' space in the layout while they are
            // hidden.
            mLeftView.setVisibility(INVISIBLE);
            mRightView.setVisibility(INVISIBLE);
            mLoadState.setText(R.string.wn_load_state_loading_tip);
        }else{
            // The lines and the no-more tip are shown together to mark the end of the list.
            mLeftView.setVisibility(VISIBLE);
            mRightView.setVisibility(VISIBLE);
            mLoadState.setText(R.string.wn_load_state_no_more_tip);
        }
    }
}
