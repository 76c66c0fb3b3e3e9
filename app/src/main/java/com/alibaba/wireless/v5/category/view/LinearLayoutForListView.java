/*
 * A LinearLayoutListView that, besides the base wiring, also passes the click listener to any
 * BaseListAdapter. This lets adapters such as RootCategoryAdapter report item clicks from their
 * own row views.
 */
package com.alibaba.wireless.v5.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

public class LinearLayoutForListView extends LinearLayoutListView {

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setAdapter(BaseAdapter adapter, OnListItemClickListener clickListener) {
        super.setAdapter(adapter, clickListener);
        // Any other adapter only gets the base class handling.
        if (adapter instanceof BaseListAdapter) {
            ((BaseListAdapter<?>)adapter).setCustomerListItemClickListener(clickListener);
        }
    }
}
