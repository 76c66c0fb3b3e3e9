/*
 * Customizes the page container for the search list: it shows loading when a request starts,
 * clears the shared filter loading flag and records the response trace id on success, and releases
 * a search repertory on destroy.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.ut.DataTrack;

public class SearchListCTInstance extends PageSDKInstance {

    /**
     * Unlike the two-argument constructor, this one leaves mContainerType unchanged.
     */
    public SearchListCTInstance(Context activity) {
        super(activity);
    }

    public SearchListCTInstance(Context activity, IRepertory repertory) {
        super(activity, repertory);
        mContainerType = "SearchListPage";
    }

    @Override
    public void requestStartImpl() {
        // Only shows loading; the superclass implementation is not invoked here.
        onLoading();
    }

    @Override
    public boolean requestSuccessImpl(LayoutProtocolDO protocolDO) {
        // Cleared before delegating, so the filter loading flag is reset whatever the superclass
        // call returns.
        FilterManager.sIsLoading.set(false);
        if (null != mRootFragment) {
            DataTrack.getInstance().updatePageProperty(mRootFragment.getActivity(),
                    "traceId", protocolDO.traceId);
        }
        return super.requestSuccessImpl(protocolDO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRepertory instanceof SearchLayoutProtocolRepertory) {
            ((SearchLayoutProtocolRepertory) mRepertory).onDestroy();
        }
    }

}
