/*
 * Subclasses TRecyclerView without adding behavior: its three constructors pass context,
 * attributes and the style argument straight to the matching superclass constructors.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.feature.view.TRecyclerView;

public class FavOfferRecyclerView extends TRecyclerView {

    public FavOfferRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public FavOfferRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FavOfferRecyclerView(Context context) {
        super(context);
    }
}
