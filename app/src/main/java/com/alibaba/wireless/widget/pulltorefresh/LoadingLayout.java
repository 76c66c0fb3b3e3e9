package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

/**
 * The header (mode 1, pull down) or footer (mode 2, pull up) of a pull-to-refresh view: a line of
 * text that says "pull", "release" or "refreshing", with a spinner while refreshing.
 */
public class LoadingLayout extends RefreshBaseView {

    private final int mMode;
    private final TextView mText;
    private final ProgressBar mProgress;
    private String mPullLabel = "下拉刷新";
    private String mReleaseLabel = "松开刷新";
    private String mRefreshingLabel = "正在刷新…";

    /** A header. */
    public LoadingLayout(Context context) {
        this(context, 1, null);
    }

    /**
     * @param mode 1 for a header, 2 for a footer
     * @param attrs the PullToRefresh styled attributes of the owner, or null
     */
    public LoadingLayout(Context context, int mode, TypedArray attrs) {
        super(context);
        mMode = mode;
        if (mode == 2) {
            mPullLabel = "上拉加载更多";
            mReleaseLabel = "松开加载更多";
            mRefreshingLabel = "正在加载…";
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        row.setPadding(pad, pad, pad, pad);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        row.addView(mProgress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setTextColor(Color.GRAY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (8 * density);
        row.addView(mText, lp);

        addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Not reset(): a subclass's reset would run before its own fields are set.
        mText.setText(mPullLabel);
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public void pulling(int distance) {
    }

    @Override
    public void pullToRefresh() {
        mProgress.setVisibility(GONE);
        mText.setText(mPullLabel);
    }

    @Override
    public void releaseToRefresh() {
        mProgress.setVisibility(GONE);
        mText.setText(mReleaseLabel);
    }

    @Override
    public void refreshing() {
        mProgress.setVisibility(VISIBLE);
        mText.setText(mRefreshingLabel);
    }

    @Override
    public void error() {
        mProgress.setVisibility(GONE);
    }

    @Override
    public void reset() {
        mProgress.setVisibility(GONE);
        mText.setText(mPullLabel);
    }

    @Override
    public void setPullLabel(String label) {
        mPullLabel = label;
    }

    @Override
    public void setRefreshingLabel(String label) {
        mRefreshingLabel = label;
    }

    @Override
    public void setReleaseLabel(String label) {
        mReleaseLabel = label;
    }
}
