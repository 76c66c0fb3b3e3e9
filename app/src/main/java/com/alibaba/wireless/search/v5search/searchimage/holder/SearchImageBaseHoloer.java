/*
 * Base class for holders; its constructor calls initViews, so subclasses bind their views before
 * their own field initializers run.
 */
package com.alibaba.wireless.search.v5search.searchimage.holder;

import android.view.View;

/**
 * 图搜后置模块基
 */

public abstract  class SearchImageBaseHoloer {

    public SearchImageBaseHoloer(View rootView) {
        initViews(rootView);
    }

    public abstract void initViews(View rootView);


    }
