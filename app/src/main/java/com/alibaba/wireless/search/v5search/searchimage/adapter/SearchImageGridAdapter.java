/*
 * Reuses the general offer grid adapter for image-search results, adding only a constructor that
 * passes the context through.
 */
package com.alibaba.wireless.search.v5search.searchimage.adapter;

import android.content.Context;

import com.alibaba.wireless.search.v5search.adapter.SearchOfferGridAdapter;

public class SearchImageGridAdapter extends SearchOfferGridAdapter {

    public SearchImageGridAdapter(Context context) {
        super(context);
    }
}
