/*
 * A NestedRecyclerView subclass that adds no behavior. Its three constructors only forward the
 * context, the attributes and the default style to the matching parent constructors, which lets
 * the view be inflated from XML layouts.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

public class FavOfferRecyclerView extends NestedRecyclerView {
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
