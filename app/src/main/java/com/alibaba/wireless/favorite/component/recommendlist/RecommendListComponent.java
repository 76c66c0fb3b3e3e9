/*
 * Paging recommendation list whose only customization is supplying a RecommendHeaderComponent as
 * its header.
 */
package com.alibaba.wireless.favorite.component.recommendlist;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public class RecommendListComponent extends CTPagingListComponent {
    public RecommendListComponent(Context context) {
        super(context);
    }

    @Override
    public RocUIComponent createHeaderComponent() {
        // The header is built with the application context rather than this component's context,
        // so it does not pick up an activity theme.
        return new RecommendHeaderComponent(AppUtil.getApplication());
    }
}
