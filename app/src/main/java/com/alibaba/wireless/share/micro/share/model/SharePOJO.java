/*
 * Bindable share-view values, each marked with UIField.
 */
package com.alibaba.wireless.share.micro.share.model;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;

public class SharePOJO {

    @UIField
    public String imgUrl;

    /**
     * Defaults to View.GONE, so the image stays hidden until this is set.
     */
    @UIField
    public Integer imgVisibility = View.GONE;

    @UIField
    public String jumpUrl;

}
