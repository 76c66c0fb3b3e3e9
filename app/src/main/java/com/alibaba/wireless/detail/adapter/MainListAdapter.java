/*
 * Adds nothing to BaseOfferListAdapter and only passes the context on to that base class.
 */
package com.alibaba.wireless.detail.adapter;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseOfferListAdapter;

public class MainListAdapter extends BaseOfferListAdapter {

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public MainListAdapter(Context context) {
        super(context);
    }

}
