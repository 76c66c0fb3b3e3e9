/*
 * A view stub that loads a given layout, adding nothing to AlibabaViewStub.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;

import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V6SearchTabPagerView extends AlibabaViewStub {


    public V6SearchTabPagerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
