/*
 * Roc UI component that shows its string data in a MroPageSwipeView. createView and bindData both
 * take the version flag from the same page-id check, so the view is built and updated in the same
 * mode. bindData runs the base binding first, then passes the data to the view only when mData is
 * set and the host is that swipe view.
 */
package com.alibaba.wireless.home.mro;

import android.content.Context;

import logging.AppLogger;

import com.alibaba.wireless.home.mro.view.MroPageSwipeView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class MroSwipeComponent extends RocUIComponent<StringComponentData> {

    public MroSwipeComponent(Context context) {
        super(context);
    }

    /**
     * True only when the protocol page id equals this exact id string.
     */
    private boolean isV3() {
        return "3565957".equals(getProtocolPageId());
    }

    @Override
    public void bindData(Object object) {
        // A failure in the base binding is logged, not rethrown, so the view can still be updated
        // from whatever mData holds.
        try {
            super.bindData(object);
        } catch (Exception e) {
            AppLogger.error("MroSwipeComponent", "supper bindData error", e);
        }
        if (mData != null && mHost instanceof MroPageSwipeView) {
            try {
                MroPageSwipeView swipeView = (MroPageSwipeView) mHost;
                swipeView.setMroPageVersion(isV3());
                swipeView.setData(mData.getData());
            } catch (Exception e) {
                AppLogger.error("MroSwipeComponent", "bindData error", e);
            }
        }
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public MroPageSwipeView createView() {
        return new MroPageSwipeView(mContext, isV3());
    }
}
