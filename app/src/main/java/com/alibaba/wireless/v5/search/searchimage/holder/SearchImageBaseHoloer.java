/*
 * Base holder whose constructor passes the item view to the subclass's initViews.
 */
package com.alibaba.wireless.v5.search.searchimage.holder;

import android.view.View;

public abstract class SearchImageBaseHoloer {

    public SearchImageBaseHoloer(View itemView) {
        initViews(itemView);
    }

    public abstract void initViews(View itemView);
}
