/*
 * Wraps a RefreshBaseView header in a vertical container, measures it once at construction, and
 * hides it with a top padding equal to minus its height. Drag offsets are applied through
 * setPadding, which also reports the visible height (height plus top) to an optional
 * ScrollYListener. onUIPositionChanged forwards pull progress, and changeHeaderViewByState turns
 * codes 0 to 3 into view states. getEnableRefreshHeight returns the measured height unless
 * retRefreshEnableHeight has copied the view's own threshold.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.taobao.uikit.utils.UIKITLog;

import logging.AppLog;

public class RefreshHeadViewManager {
    private static final String TAG = "RefreshHeadViewManager";
    private int mHeadContentHeight;
    private int mHeadContentWidth;
    /**
     * While true, every state change is ignored.
     */
    private boolean mIsFinish = false;

    private LinearLayout loadingContainer;
    private RefreshBaseView refreshBaseView;

    private int enableRefreshHeight;
    /**
     * When set, getEnableRefreshHeight returns enableRefreshHeight instead of the measured height.
     */
    private boolean isHeightPersonalize;
    
    private RefreshController.ScrollYListener scrollYListener;


    @SuppressLint("SuspiciousIndentation")
    public RefreshHeadViewManager(Context context, int layoutId) {
        this.loadingContainer = new LinearLayout(context);
        this.loadingContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.loadingContainer.setOrientation(LinearLayout.VERTICAL);
        // 提供一个默认的下拉刷新组件，并且支持自定义布局
        if(layoutId != 0){
            LayoutInflater.from(context).inflate(layoutId,this.loadingContainer);
            View child = this.loadingContainer.getChildAt(0);
            // A child that is not a RefreshBaseView is removed and replaced by the default head,
            // which is built with the same layoutId.
            if(child instanceof RefreshBaseView ){
                    this.refreshBaseView = (RefreshBaseView) child;
            }else {
                if (null != child) {
                    this.loadingContainer.removeView(child);
                }
                this.refreshBaseView = new PtrLoading1688Head(context, layoutId);
                this.loadingContainer.addView(this.refreshBaseView);
            }

        }else {
            // 这里使用默认的下拉刷新组件
            this.refreshBaseView =  new PtrLoading1688Head(context);
            this.loadingContainer.addView(this.refreshBaseView);
        }

        // Measured only here, so later changes to the header content are not seen by getHeight or
        // getWidth.
        this.measureView(this.loadingContainer);
        this.mHeadContentHeight = this.loadingContainer.getMeasuredHeight();
        this.mHeadContentWidth = this.loadingContainer.getMeasuredWidth();

        // Example: a height of 150 gives a top padding of -150, which hides the header fully; a
        // top padding of 0 shows it fully.
        this.loadingContainer.setPadding(0, this.mHeadContentHeight * -1, 0, 0);
        this.loadingContainer.invalidate();
    }

    /**
     * 修改状态
     */
    public void changeHeaderViewByState(int state) {
        if(this.mIsFinish){
            return;
        }

        if(this.refreshBaseView == null){
            return;
        }

        // There is no repeat check here, so each call reapplies the state; codes other than 0 to 3
        // do nothing.
        switch (state) {

            case 0:
                // 松开刷新
                this.refreshBaseView.releaseToRefresh();
                UIKITLog.v(TAG, "当前状态，松开刷新");

                break;

            case 1:
                //下拉刷新
                this.refreshBaseView.pullToRefresh();
                UIKITLog.v(TAG, "当前状态，下拉刷新");
                break;

            case 2:
                //正在刷新
                this.refreshBaseView.refreshing();
                UIKITLog.v(TAG, "当前状态,正在刷新...");
                break;

            case 3:
                this.refreshBaseView.reset();
                UIKITLog.v(TAG, "当前状态，done");
                break;
        }
    }


    public int getEnableRefreshHeight(){
        if (isHeightPersonalize) {
            return enableRefreshHeight;
        }
        return mHeadContentHeight;
    }


    /**
     * Same measuring rule as the footer: natural width, and an EXACTLY height only when the layout
     * height is positive.
     */
    public void measureView(View child) {
        // 获取header mLayoutParams
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        // 调用measure 方法，传递widthSpec,heightSpec
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void onUIPositionChanged(int value){
        if (null != this.refreshBaseView) {
            this.refreshBaseView.pulling(value);
        }
    }

    /**
     * Once called, the threshold stays the view's own value for the life of this manager.
     */
    public void retRefreshEnableHeight(){
        if (this.refreshBaseView != null) {
            this.enableRefreshHeight = this.refreshBaseView.getEnableScrollHeight();
            this.isHeightPersonalize = true;
        }
    }


    public int getHeight() {
        return this.mHeadContentHeight;
    }

    public int getPaddingBottom() {
        return this.loadingContainer.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return this.loadingContainer.getPaddingLeft();
    }

    public int getPaddingRight() {
        return this.loadingContainer.getPaddingRight();
    }

    public int getPaddingTop() {
        return this.loadingContainer.getPaddingTop();
    }

    public View getView() {
        return this.loadingContainer;
    }

    public int getWidth() {
        return this.mHeadContentWidth;
    }

    /**
     * Reports the visible height to the listener. Example: with a height of 150, a top of -150
     * reports 0 and a top of -50 reports 100; the second argument is always 0.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.loadingContainer.setPadding(left, top, right, bottom);
        if(null != scrollYListener){
            scrollYListener.onRecyclerScroll(mHeadContentHeight + top, 0);
        }
        AppLog.logDebug(TAG,"mHeadContentHeight: "+mHeadContentHeight+", setPadding left:"+left+", top:"+top+", right:"+right+", bottom:"+bottom);
    }

    /**
     * Holds a single listener; a new one replaces the old, and null stops the reports.
     */
    public void addScrollYListener(RefreshController.ScrollYListener listener){
        this.scrollYListener = listener;
    }
}
