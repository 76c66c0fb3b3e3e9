/*
 * Recommendation header marked as a StickComponent; it adds no behaviour to HeaderComponent.
 */
package com.alibaba.wireless.home.component.recommend;

import android.content.Context;

import com.alibaba.wireless.home.component.header.HeaderComponent;

public class RecommendHeaderComponent extends HeaderComponent implements StickComponent{
    public RecommendHeaderComponent(Context context) {
        super(context);
    }
}
