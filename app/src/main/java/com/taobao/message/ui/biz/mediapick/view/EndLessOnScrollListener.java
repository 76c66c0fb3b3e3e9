/*
 * Calls onLoadMore with a rising page number when a list scrolls within preloadItemCount items of
 * its end. It then waits until the item count grows before it can fire again.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.widget.AbsListView;

public abstract class EndLessOnScrollListener implements AbsListView.OnScrollListener {

    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int preloadItemCount = 18;

    public abstract void onLoadMore(int page);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(loading){
            if(totalItemCount > previousTotal){
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // For example, with 60 items in total, 10 visible and the first at 32, 50 <= 32 + 18, so
        // page 1 is requested.
        if(!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem+preloadItemCount)){
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * Call this when the list is emptied or replaced, so the counts start again from zero.
     */
    public void reset(){
        loading = true;
        previousTotal = 0;
        currentPage = 0;
    }

    public void setPreloadItemCount(int preloadItemCount){
        this.preloadItemCount = preloadItemCount;
    }
}
