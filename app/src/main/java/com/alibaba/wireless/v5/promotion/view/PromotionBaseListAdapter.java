/*
 * Abstract base for promotion list adapters. It redeclares getView as abstract, so each concrete
 * subclass must build its own rows.
 */
package com.alibaba.wireless.v5.promotion.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.common.modules.ui.BaseListAdapter;

public abstract class PromotionBaseListAdapter<T> extends BaseListAdapter<T> {

    public PromotionBaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
