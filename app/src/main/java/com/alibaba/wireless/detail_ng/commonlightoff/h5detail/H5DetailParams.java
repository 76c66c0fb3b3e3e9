/*
 * Plain mutable holder that bundles a Context, a list of PageItem media and an int index.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.h5detail;

import android.content.Context;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

import java.util.ArrayList;

public class H5DetailParams {
    public Context context;
    public ArrayList<PageItem> mediaList;
    public int index;
}
