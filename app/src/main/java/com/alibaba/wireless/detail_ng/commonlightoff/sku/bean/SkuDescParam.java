/*
 * Groups the inputs for the SKU description view into one plain object: the context, two SkuItem
 * lists, the media pager, quantity prompt texts, a default index, sizing numbers and a WindVane
 * web view.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.bean;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.detail_ng.lightoff.widget.LightOffViewPager;

import java.io.Serializable;
import java.util.ArrayList;

public class SkuDescParam implements Serializable {
    public Context context;
    public ArrayList<SkuItem> mediaList;
    public ArrayList<SkuItem> loopMediaList;
    public LightOffViewPager vpMedia;
    public SkuQuantityTextData texts;
    public int currentDefault;

    //计算宽度
    public int itemWidth;
    public int dataSize;
    public int rightMargin;
    public int edgeMargin;
    public IWVWebView mWebView;

}
