/*
 * Holder of public fields that carries the context, media lists, loop flag, start index, web view
 * and quantity texts into the SKU view.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.bean;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;

public class SkuParams {
    public Context context;
    public ArrayList<SkuItem> mediaList;
    public boolean loop = false;
    public ArrayList<SkuItem> loopMediaList;
    public int index;
    public IWVWebView mWebView;
    public SkuQuantityTextData texts;
}
