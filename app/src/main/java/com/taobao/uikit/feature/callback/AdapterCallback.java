/*
 * Lets a feature wrap a list adapter and return the adapter to use.
 */
package com.taobao.uikit.feature.callback;

import android.widget.ListAdapter;

/**
 * 列表控件适配器包装接口
 */
public interface AdapterCallback {

    public ListAdapter wrapAdapter(ListAdapter adapter);
}
