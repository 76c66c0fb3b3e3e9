/*
 * Wraps a loading layout from LoadingLayoutFactory as this view's content, creating it lazily and
 * passing show, hide, progress, title, activity and background calls to it. Calls that hide the
 * view go through dismissView, so the loading layout is hidden too. Most forwarding methods use
 * the layout field directly, so createContentView must have run before them.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.widget.loadinglayout.ILoadingLayout;

public class AlibabaLoadingView extends AlibabaInflateView implements IAlibabaLoadingView, ICommonView, IViewStyle {
    private ILoadingLayout mLoading1688Layout;

    public AlibabaLoadingView(Context context) {
        super(context);
    }

    public AlibabaLoadingView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public AlibabaLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onCreateView() {
        // No layout resource id is given here; the content comes from createContentView instead.
        return -1;
    }

    @Override
    public View createContentView() {
        // The layout is built once and reused, so every call returns the same instance.
        if(mLoading1688Layout == null){
            mLoading1688Layout = LoadingLayoutFactory.createLoadingLayout(getContext());
        }
        return (View) mLoading1688Layout;
    }

    @Override
    public BaseCommonView show(String status) {
        return null;
    }

    @Override
    public void dismiss(String text) {

    }

    @Override
    public void dismiss() {
        mLoading1688Layout.hide();
    }

    @Override
    public void dismissView() {
        super.dismissView();
        mLoading1688Layout.hide();
    }

    @Override
    public void setActivity(Activity context) {
        mLoading1688Layout.setAcitivty(context);
    }

    @Override
    public void setProgress(int progress) {
        mLoading1688Layout.setProgress(progress);
    }

    @Override
    public void showTitle(boolean isShow) {
        // Makes sure the layout exists before it is used.
        createContentView();
        mLoading1688Layout.showTitle(isShow);
    }

    @Override
    public void showView() {
        super.showView();
        setVisibility(View.VISIBLE);
        mLoading1688Layout.show();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding values never reach super.setVisibility. They go to dismissView, which also hides
        // the loading layout, while VISIBLE passes straight through.
        if(visibility == View.GONE || visibility == View.INVISIBLE){
            dismissView();
        }else{
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setViewStyle(int style) {
        // Style 1 sets the fixed hex background and style 2 a transparent one. Any other value
        // leaves the background unchanged.
        if(style ==1){
            mLoading1688Layout.setLoadingBackground(Color.parseColor("#f5f5f5"));
        }else if(style ==2){
            mLoading1688Layout.setLoadingBackground(Color.TRANSPARENT);
        }
    }
}
