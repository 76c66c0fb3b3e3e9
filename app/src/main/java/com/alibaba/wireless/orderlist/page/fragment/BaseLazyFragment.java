package com.alibaba.wireless.orderlist.page.fragment;

import com.alibaba.wireless.cybertron.bundle.LazyFragment;
import com.alibaba.wireless.ut.DataTrack;

/**
 * A lazily loading order page (fetchData runs once the page is visible and its view is ready, as
 * in LazyFragment) that reports its page under getPageName each time it becomes the visible page.
 */
public abstract class BaseLazyFragment extends LazyFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            pageAppear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible while resumed is an appearance; onResume reports the others.
        if (isVisibleToUser && !wasVisible && isResumed()) {
            pageAppear();
        }
    }

    /** Reports this page to the page tracker under getPageName, with the hosting activity. */
    protected void pageAppear() {
        if (getActivity() != null) {
            DataTrack.getInstance().pageEnter(getActivity(), getPageName());
        }
    }

    public abstract String getPageName();
}
