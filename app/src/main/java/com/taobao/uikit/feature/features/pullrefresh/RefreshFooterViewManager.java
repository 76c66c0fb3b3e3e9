/*
 * Owns a vertical container that wraps a RefreshBaseView, either inflated from layoutId or a
 * default LoadingLayout. It pushes the tip labels into that view, measures the container, and
 * hides it with a bottom padding equal to minus its height. changeFooterViewByState turns int
 * codes into view-state calls and skips repeats, and changeProgressBarState forwards pull
 * progress. Callers reveal the footer through setViewPadding(true) or setPadding, and read its
 * measured size through getHeight and getWidth.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.loadinglayout.OnErrorRetryListener;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;

public class RefreshFooterViewManager {
    private static final String TAG = "RefreshFooterViewManager";

    private int mFootContentHeight;
    private int mFootContentWidth;


    private LinearLayout loadingContainer;
    private RefreshBaseView refreshBaseView;

    /**
     * Label order is pull, release, refreshing, error, no more. Index 2 is read from application
     * resources when the object is built.
     */
    private String[] mTipArray = new String[]{"上拉加载更多","松开加载更多", AppUtil.getApplication().getString(R.string.oversea_loading), "点击加载更多", "已经到底了..."};

    /**
     * While true, every state change is ignored.
     */
    private boolean mIsFinish = false;

    /**
     * Starts at -1 so that the first call with any code gets through.
     */
    private int mCurState = -1;


    public RefreshFooterViewManager(Context context, int layoutId) {
        this.loadingContainer = new LinearLayout(context);
        this.loadingContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.loadingContainer.setOrientation(LinearLayout.VERTICAL);

        // The layout's first child must be a RefreshBaseView; anything else throws a
        // ClassCastException.
        if(layoutId != 0){
            LayoutInflater.from(context).inflate(layoutId,this.loadingContainer);
            View child = this.loadingContainer.getChildAt(0);
            if(child instanceof RefreshBaseView){
                this.refreshBaseView = (RefreshBaseView) child;
            }else {
                throw new ClassCastException("RefreshFooterView must extends RefreshBaseView");
            }
        }else {
            this.refreshBaseView = new LoadingLayout(context, 2,null);
            this.loadingContainer.addView(this.refreshBaseView);
        }

        // Sets the labels and then measures and hides the container.
        this.updateLabel();
    }

    private void updateLabel(){
        this.refreshBaseView.setPullLabel(this.mTipArray[0]);
        this.refreshBaseView.setReleaseLabel(this.mTipArray[1]);
        this.refreshBaseView.setRefreshingLabel(this.mTipArray[2]);
        // Indices 3 and 4 are optional because setTipArray accepts arrays of length 3; a missing
        // or null entry keeps the view's current label.
        if(this.mTipArray.length > 3 && this.mTipArray[3] != null){
            this.refreshBaseView.setErrorLabel(this.mTipArray[3]);
        }

        if(this.mTipArray.length > 4 && this.mTipArray[4] != null){
            this.refreshBaseView.setNoMoreLabel(this.mTipArray[4]);
        }

        // Padding is cleared before measuring so the old negative padding does not shrink the
        // measured height.
        this.loadingContainer.setPadding(0, 0, 0, 0);
        this.measureView(this.loadingContainer);
        this.mFootContentHeight = this.loadingContainer.getMeasuredHeight();
        this.mFootContentWidth = this.loadingContainer.getMeasuredWidth();

        // Hides the footer by its own height. Example: a measured height of 120 gives a bottom
        // padding of -120.
        this.loadingContainer.setPadding(0, 0, 0, mFootContentHeight * -1);
        this.loadingContainer.invalidate();
    }

    /**
     * 修改状态
     */
    public void changeFooterViewByState(int state) {
        if(this.mIsFinish){
            return;
        }

        // A repeated code is dropped, so calling reset twice runs it once. Codes that are not in
        // the switch are still stored.
        if(this.mCurState == state){
            return;
        }
        this.mCurState = state;

        switch (state) {
            case 1:
                //下拉刷新
                this.refreshBaseView.pullToRefresh();
                break;

            case 0:
                // 松开刷新
                this.refreshBaseView.releaseToRefresh();
                break;
            case 2:
                //正在刷新
                this.refreshBaseView.refreshing();
                break;

            case 3:
                this.refreshBaseView.reset();
                break;

            case 9:
                this.refreshBaseView.noMore();
                break;

            case 8:
                this.refreshBaseView.error();
                break;
        }
    }

    // 修改进度条状态
    public void changeProgressBarState(int progress) {
        if(this.refreshBaseView != null){
            this.refreshBaseView.pulling(progress);
        }
    }

    /**
     * A parent spec of 0 means UNSPECIFIED with size 0, so the width is measured at its natural
     * size. A positive layout height is forced EXACTLY; otherwise the height is measured
     * unbounded, giving the content's natural height.
     */
    public void measureView(View child) {
        // 获取 LayoutParams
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


    public void setOnErrorRetry(OnErrorRetryListener l){
        if(this.refreshBaseView != null){
            this.refreshBaseView.setOnErrorRetry(l);
        }
    }

    /**
     * A null array or one with fewer than 3 entries is ignored. Otherwise the labels are reapplied
     * and the container is measured and hidden again.
     */
    public void setTipArray(String[] tips){
        if(tips != null && tips.length >= 3){
            this.mTipArray = tips;
            this.updateLabel();
        }
    }

    /**
     * false does nothing; true clears the padding so the footer is fully shown.
     */
    public void setViewPadding(boolean hidden){
        if(hidden && this.loadingContainer != null){
            this.loadingContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Returns the height from the last measurement in updateLabel, not the current layout height.
     */
    public int getHeight(){
        return this.mFootContentHeight;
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

    public int getWidth(){
        return this.mFootContentWidth;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.loadingContainer.setPadding(left, top, right, bottom);
    }

}
