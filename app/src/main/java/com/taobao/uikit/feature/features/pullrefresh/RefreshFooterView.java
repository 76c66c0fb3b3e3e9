/*
 * Builds a vertical LinearLayout for the footer. An optional custom view goes first or last.
 * Between them is a horizontal row holding a frame, where an arrow text and a 28dp progress bar
 * overlap, and a 100dp-wide status text. All text starts grey, and the color setters repaint the
 * parts. The getters expose the three children, and the last two methods forward pull state to the
 * progress bar.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;

/**
 * The only constructor takes extra arguments, so this view cannot be inflated from XML; the lint
 * warning is suppressed.
 */
@SuppressLint ("ViewConstructor")
public class RefreshFooterView extends LinearLayout {

    private TextView mArrow;

    private CustomProgressBar mProgressbar;

    private TextView mRefreshState;

    public RefreshFooterView(Context context, int refreshViewTextAppearance, View customView, boolean showCustomViewOnTop){
        super(context);
        init(context, refreshViewTextAppearance, customView, showCustomViewOnTop);
    }

    private void init(Context context, int refreshViewTextAppearance, View customView, boolean showCustomViewOnTop) {
        // density converts dp values to pixels; at density 3 the row's top padding becomes 96px.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Shared by both possible placements of customView; the two conditions exclude each other,
        // so it is added at most once.
        LinearLayout.LayoutParams vLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if(customView != null && showCustomViewOnTop){
            addView(customView, vLayoutParams);
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int paddingTop = (int) (density * 32);
        int paddingBottom = (int) (density * 24);
        linearLayout.setPadding(0, paddingTop, 0, paddingBottom);
        addView(linearLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);

        FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(arrow, arrowLayoutParams);
        this.mArrow = arrow;
        this.mArrow.setIncludeFontPadding(false);

        this.mArrow.setTextColor(0xff999999);

        // The int is used as a string resource id; 0 leaves the arrow text empty.
        this.mArrow.setText(refreshViewTextAppearance == 0 ? "" : getContext().getResources().getString(refreshViewTextAppearance));

        CustomProgressBar progressBarView = new CustomProgressBar(context);
        int sizePx = (int) (28 * density);
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(sizePx, sizePx);
        // Sits in the same frame as the arrow, so the two are drawn on top of each other.
        progressBarParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(progressBarView, progressBarParams);
        this.mProgressbar = progressBarView;

        TextView progressBarText = new TextView(context);
        progressBarText.setText("下拉刷新");
        progressBarText.setTextSize(12);
        progressBarText.setTextColor(0xff999999);
        progressBarText.setMaxLines(3);
        // A fixed 100dp width with up to 3 lines makes long status text wrap instead of widening
        // the row.
        LinearLayout.LayoutParams progressBarTextParams = new LayoutParams((int) (100 * density), LayoutParams.WRAP_CONTENT);
        progressBarTextParams.leftMargin = (int) (10 * density);
        linearLayout.addView(progressBarText,progressBarTextParams);
        this.mRefreshState = progressBarText;

        // When showCustomViewOnTop is false, the custom view goes below the row instead.
        if(customView != null && !showCustomViewOnTop){
            addView(customView, vLayoutParams);
        }
    }

    // Repaints only the progress bar; setRefreshViewColor also repaints both texts.
    public void setProgressBarColor(int color) {
        if(this.mProgressbar != null){
            this.mProgressbar.setPaintColor(color);
        }
    }

    public void setRefreshViewColor(int color) {
        if(this.mProgressbar != null) {
            this.mProgressbar.setPaintColor(color);
        }
        if(this.mRefreshState != null){
            this.mRefreshState.setTextColor(color);
        }
        if(this.mArrow != null){
            this.mArrow.setTextColor(color);
        }
    }

    public TextView getArrow() {
        return mArrow;
    }

    public CustomProgressBar getProgressbar() {
        return mProgressbar;
    }

    public TextView getRefreshStateText() {
        return mRefreshState;
    }

    // No null check is needed because init always assigns mProgressbar.
    public void setProgressBarInitState(boolean initState){
        mProgressbar.isInitShow(initState);
    }

    public void setPullDownDistance(int distance){
        mProgressbar.setPullDownDistance(distance);
    }
}
