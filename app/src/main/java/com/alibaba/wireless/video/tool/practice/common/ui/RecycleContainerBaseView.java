/*
 * Hosts a content view supplied by a subclass in a FrameLayout, along with centered empty, error
 * and loading views, and switches between them as the load state changes. The constructor builds
 * all four children once, and callers then drive the state through the show and hide methods.
 * Showing content, empty or error hides the other three views. showLoadingView only reveals the
 * loading view and leaves the rest as they are, so loading can sit over visible content.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;

public abstract class RecycleContainerBaseView extends FrameLayout {

    private View mContentView;
    private ItemLoadMore mLoadingView;
    private TextView mTvEmpty;
    private TextView mTvError;

    public RecycleContainerBaseView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from the constructor, so getContentView() is called before a subclass's own field
     * initializers have run. Children are added in this order, so the loading view is drawn above
     * all the others.
     */
    protected void initView(){
        initContentView();
        initEmptyView();
        initErrorView();
        initLoadingView();
    }

    private void initContentView() {
        mContentView = getContentView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, layoutParams);
    }

    private void initLoadingView() {
        mLoadingView = new ItemLoadMore(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(mLoadingView, layoutParams);
        // Every overlay starts GONE, so a new container shows only its content.
        hideLoadingView();
    }


    private void initEmptyView(){
        mTvEmpty = ViewFactory.createSingleTextView(getContext(), UIConst.color_74798D,14);
        mTvEmpty.setText(R.string.empty_hint);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mTvEmpty, layoutParams);
        hideEmptyView();
    }

    private void initErrorView(){
        mTvError = ViewFactory.createSingleTextView(getContext(),UIConst.color_74798D,14);
        mTvError.setText(R.string.data_load_fail);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mTvError, layoutParams);
        hideErrorView();
    }


    /**
     * Hides nothing else; a later showContentView, showEmptyView or showErrorView call is what
     * clears the loading view.
     */
    public void showLoadingView(){
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView(){
        mLoadingView.setVisibility(GONE);
    }

    public void showEmptyView(){
        mTvEmpty.setVisibility(VISIBLE);
        hideContentView();
        hideLoadingView();
        hideErrorView();
    }

    public void hideEmptyView(){
        mTvEmpty.setVisibility(GONE);
    }

    public void showErrorView(){
        hideContentView();
        hideLoadingView();
        hideEmptyView();
        mTvError.setVisibility(VISIBLE);
    }

    public void hideErrorView(){
        mTvError.setVisibility(GONE);
    }

    public void showContentView(){
        mContentView.setVisibility(VISIBLE);
        hideErrorView();
        hideEmptyView();
        hideLoadingView();
    }

    public void hideContentView(){
        mContentView.setVisibility(GONE);
    }

    protected abstract View getContentView();
}
