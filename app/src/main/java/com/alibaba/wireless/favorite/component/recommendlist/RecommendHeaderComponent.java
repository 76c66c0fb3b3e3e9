/*
 * Supplies a static header view for the recommendation list by inflating a fixed layout; it binds
 * no data.
 */
package com.alibaba.wireless.favorite.component.recommendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class RecommendHeaderComponent extends RocUIComponent {
    public RecommendHeaderComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // With a null root, layout params declared on the XML root are not applied at inflation.
        return LayoutInflater.from(mContext).inflate(R.layout.fav_component_recommend_header, null);
    }
}
