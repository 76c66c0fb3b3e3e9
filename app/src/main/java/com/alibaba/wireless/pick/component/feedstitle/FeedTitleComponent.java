/*
 * Declares the feed-header card component, tying the scope key, the pick_v7_card_feeds_title
 * layout and FeedTitlePOJO as its transfer class together.
 */
package com.alibaba.wireless.pick.component.feedstitle;

import android.content.Context;

import com.alibaba.wireless.pick.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class FeedTitleComponent extends BaseMVVMComponent<FeedTitlePOJO> {
    /**
     * getScope returns this constant, so the name and the scope cannot drift apart.
     */
    public final static String COMPONENT_NAME = "pickgoods_feed_header";

    public FeedTitleComponent(Context context) {
        super(context);
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_feeds_title;
    }

    @Override
    public Class<FeedTitlePOJO> getTransferClass() {
        return FeedTitlePOJO.class;
    }

}
