/*
 * Base type for pieces of reusable light-off content that also take part in frame drag behavior.
 * Each component keeps its context, its reuse configuration and a type tag. Subclasses supply the
 * type tag and the teardown, and may replace the drag-related defaults.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.wireless.detail_ng.lightoff.widget.drag.IFrameDragBehavior;

public abstract class AbReuseComponent implements IFrameDragBehavior {

    /**
     * Joins the item's media URL with its index, e.g. "a.jpg" and 3 give "a.jpg3"; returns null
     * until a configuration holding an item is set.
     */
    public String getId() {
        if (mReuseConfiguration != null && mReuseConfiguration.itemBean != null) {
            return mReuseConfiguration.itemBean.mediaUrl + mReuseConfiguration.itemBean.index;
        }
        return null;
    }

    public boolean hasRegisteredPullListener() {
        return false;
    }

    @Override
    public Rect getContentScreenRect() {
        return null;
    }

    public boolean isVideoComponent() {
        return false;
    }

    abstract void destroy();

    abstract ComponentType getItemType();

    public ComponentType itemType;
    public Context mContext;
    public ReuseConfiguration mReuseConfiguration;

    /**
     * getItemType runs here, before subclass field initializers, so an implementation must not
     * depend on instance state; ImageComponent returns a constant.
     */
    public AbReuseComponent() {
        itemType = getItemType();
    }
}
