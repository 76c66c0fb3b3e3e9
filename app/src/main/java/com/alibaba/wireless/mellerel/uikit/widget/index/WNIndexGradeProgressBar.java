/*
 * A horizontal grade progress bar. setProgress sizes a bar view to the share of current over total
 * across the screen width, less a fixed side margin on each side, and picks one of two label
 * modes. Near or past the target, it hides the current label, tints the bar with a fixed color and
 * shows "current/total". Otherwise it restores the background captured in init and shows the two
 * numbers apart. init must run first, since it caches the three views and the original background.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import util.DensityUtils;

/**
 * mellerel 首页  等级 进度 view
 *
 */
public class WNIndexGradeProgressBar extends LinearLayout {
    /* 1 进度条 */
    private View mProgress;
    /* 2 目标值 */
    private TextView mTotal;
    /* 3 当前值 */
    private TextView mCurrent;
    /* 进度条 原始背景 */
    private Drawable mProgressBackground;
    /* 填充左右进度条 左侧空间 (dp) */
    private final int MARGIN_LEFT = 50;

    public WNIndexGradeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public WNIndexGradeProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexGradeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 1 根据 当前值 和 目标值 设置进度
     */
    public void setProgress(int current, int total) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, current, total});
            return;
        }
        /* 目标值为 0 时按 1 计算比例 */
        int divisor = total != 0 ? total : 1;
        // Example: on a 1080 px wide screen where 50 dp converts to 150 px, width is 1080 - 2 *
        // 150 = 780 px.
        int width = DisplayMetrics.getwidthPixels(getResources().getDisplayMetrics()) - 2 * DensityUtils.dip2px(getContext(), MARGIN_LEFT);
        // Example: current 300 and total 1000 give 780 * 0.3 = 234 px.
        int displayWidth = (int) (width * (((float) current) / divisor));
        // At 90% of target or above, the separate current label is hidden and the total label
        // shows "current/total". The highlight color is set here and the original background is
        // restored on the other path.
        if (((float) current) >= total * 0.9f) {
            mCurrent.setVisibility(GONE);
            mProgress.setBackground(new ColorDrawable(Color.parseColor("#fee7a9")));
            mTotal.setText(String.valueOf(current + "/" + total));
        } else {
            mCurrent.setVisibility(VISIBLE);
            mProgress.setBackground(mProgressBackground);
            mCurrent.setText(String.valueOf(current));
            mTotal.setText(String.valueOf(total));
        }
        // Widths above 90% snap to the full width and widths below 10% are raised to 10%, so the
        // bar is never empty; with width 780, 0 of 1000 gives 78 px and 950 of 1000 (741 px) gives
        // 780 px.
        if (displayWidth > width * 0.9f) {
            displayWidth = width;
        }
        if (displayWidth < width * 0.1f) {
            displayWidth = (int) (width * 0.1);
        }
        // New params replace whatever the layout XML set on the bar, dropping any margins or rules
        // there; the height stays wrap_content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth, LayoutParams.WRAP_CONTENT);
        mProgress.setLayoutParams(layoutParams);
    }

    /**
     * 2 初始化 view
     */
    private void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_progress_bar_layout, this, true);

        mProgress = findViewById(R.id.widget_wn_home_progress_bar_progress);
        // The original background is kept so setProgress can restore it after the 90% tint has
        // replaced it.
        mProgressBackground = mProgress.getBackground();
        mTotal = (TextView) findViewById(R.id.widget_wn_home_progress_bar_total);
        mCurrent = (TextView) findViewById(R.id.widget_wn_home_progress_bar_current);
    }

    private static transient ISurgeon $surgeonFlag;
}
