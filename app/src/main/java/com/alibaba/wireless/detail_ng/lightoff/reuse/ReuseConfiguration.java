/*
 * Carries one page item, the context and the image-mode flag handed to a reuse component when it
 * is set up.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import android.content.Context;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;

public class ReuseConfiguration {
    public PageItem itemBean; // 展示的数据
    public Context context;
    public boolean isWlImageMode;


    public static ReuseConfiguration create(){
        return new ReuseConfiguration();
    }
}
