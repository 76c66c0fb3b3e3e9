package com.alibaba.wireless.video.manager.page;

/**
 * Page-by-page loading of a list. loadPage(true) asks for the start page again, loadPage(false)
 * for the page after the last one loaded; the subclass fetches it in load and reports the outcome
 * with finishLoad. While a load is running, further requests are ignored.
 */
public abstract class IPage {

    private static final int START_PAGE_INDEX = 1;

    private static final int PAGE_SIZE = 10;

    /** Last page that loaded; before the first load it is the page before the start page. */
    private int mCurrentPage = START_PAGE_INDEX - 1;

    private int mLoadingPage;

    private boolean mLoading;

    /**
     * Fetches page pageNo (counted from getStartPageIndex) of pageSize items.
     */
    public abstract void load(int pageNo, int pageSize);

    public void loadPage(boolean refresh) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mLoadingPage = refresh ? START_PAGE_INDEX : mCurrentPage + 1;
        load(mLoadingPage, PAGE_SIZE);
    }

    /**
     * Ends the running load; on success its page becomes the last one loaded.
     */
    public void finishLoad(boolean success) {
        if (success && mLoading) {
            mCurrentPage = mLoadingPage;
        }
        mLoading = false;
    }

    public int getStartPageIndex() {
        return START_PAGE_INDEX;
    }
}
