/*
 * Refresh footer that shows nothing: it hides itself when created and ignores every refresh-state
 * and label callback from RefreshBaseView.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class EmptyFooterView extends RefreshBaseView {

    public EmptyFooterView(Context context) {
        super(context);
        init(context);
    }

    public EmptyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor calls this after super, so the view is GONE from the start and takes no
     * layout space.
     */
    private void init(Context context) {
        setVisibility(GONE);
    }

    /**
     * All refresh callbacks below are empty, so no state change makes the footer visible again or
     * draws any text.
     */
    @Override
    public void error() {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void pulling(int height) {

    }

    @Override
    public void refreshing() {

    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setPullLabel(String pullLabel) {

    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(String releaseLabel) {

    }

    @Override
    public void setSubHeaderText(CharSequence label) {

    }
}
