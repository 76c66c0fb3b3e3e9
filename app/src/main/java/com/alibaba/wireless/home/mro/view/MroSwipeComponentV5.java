/*
 * Roc UI component that creates the swipe tab view and feeds it string payloads. createView builds
 * the view with a version flag taken from the protocol page id. After the base class stores the
 * data, bindData pushes that flag and the raw string into the view whenever the host is that view
 * type. Exceptions are logged instead of thrown.
 */
package com.alibaba.wireless.home.mro.view;

import android.content.Context;

import logging.AppLogger;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class MroSwipeComponentV5 extends RocUIComponent<StringComponentData> {

    public MroSwipeComponentV5(Context context) {
        super(context);
    }

    /**
     * True only when the protocol page id equals this fixed id.
     */
    private boolean isV3() {
        return "3565957".equals(getProtocolPageId());
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // The base bindData fills mData. The instanceof check means hosts of any other type are
        // skipped.
        if (mData != null) {
            if (mHost instanceof MroPageSwipeViewV5) {
                try {
                    ((MroPageSwipeViewV5) mHost).setMroPageVersion(this.isV3());
                    ((MroPageSwipeViewV5) mHost).setData(mData.getData());
                } catch (Exception e) {
                    AppLogger.error("MroSwipeComponent", "bindData error", e);
                }
            }
        }
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        // Tells the base class to convert incoming data into StringComponentData, whose string is
        // what setData later parses.
        return StringComponentData.class;
    }

    @Override
    public MroPageSwipeViewV5 createView() {
        return new MroPageSwipeViewV5(mContext, isV3());
    }

}
