/*
 * Holds the items of one modification-time range. The group's title is the relative day string for
 * the start of that range.
 */
package com.duanqu.qupai.gallery;

import android.content.Context;

import com.duanqu.qupai.utils.RelativeDateUtil;

public class GalleryItemGroup
extends     ModificationRangeFilter {
    private GalleryItem[]           _Data;

    public CharSequence getTitle(Context context) {
        return RelativeDateUtil.getDayString(
                context, getModificationRangeBegin());
    }

    public void setData(GalleryItem[] data){
        _Data = data;
    }

    public GalleryItem[] getItemList() {
        return _Data;
    }

}
