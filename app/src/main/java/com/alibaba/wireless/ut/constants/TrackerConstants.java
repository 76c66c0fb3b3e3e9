package com.alibaba.wireless.ut.constants;

import com.alibaba.wireless.R;

/**
 * Keys of the view tags through which tracking data travels with a view (View.setTag(int, Object)
 * needs resource ids, so each key is an id of the tracking module).
 */
public final class TrackerConstants {
    /** Page info map kept on the decor view. */
    public static final int DECOR_VIEW_TAG_COMMON_INFO = R.id.DECOR_VIEW_TAG_COMMON_INFO;
    /** Tracking parameters of a view. */
    public static final int VIEW_TAG_PARAM = R.id.VIEW_TAG_PARAM;
    /** Set once a click of the view has been checked. */
    public static final int VIEW_TAG_UNIQUE_CLICK_CHECKED = R.id.VIEW_TAG_UNIQUE_CLICK_CHECKED;
    /** Set once an exposure of the view has been checked. */
    public static final int VIEW_TAG_UNIQUE_EXPOSE_CHECKED = R.id.VIEW_TAG_UNIQUE_EXPOSE_CHECKED;
    /** Unique tracking name of a view. */
    public static final int VIEW_TAG_UNIQUE_NAME = R.id.VIEW_TAG_UNIQUE_NAME;
    /** Unique tracking name of a view bound through MVVM. */
    public static final int VIEW_TAG_UNIQUE_NAME_MVVM = R.id.VIEW_TAG_UNIQUE_NAME_MVVM;
    /** Marks the view at which the search for a unique name stops. */
    public static final int VIEW_TAG_UNIQUE_END = R.id.VIEW_TAG_UNIQUE_END;
    /** Hash code of the component that a view shows. */
    public static final int VIEW_TAG_COMPONENT_HASHCODE = R.id.VIEW_TAG_COMPONENT_HASHCODE;

    private TrackerConstants() {
    }
}
