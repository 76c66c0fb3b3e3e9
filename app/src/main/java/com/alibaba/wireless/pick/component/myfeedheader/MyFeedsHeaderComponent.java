/*
 * Header card component that ties its layout to MyFeedsPOJO, the class the MVVM base converts the
 * component data into. That POJO's @UIField fields and getter then fill the view, and the scope
 * string names the component.
 */
package com.alibaba.wireless.pick.component.myfeedheader;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class MyFeedsHeaderComponent extends BaseMVVMComponent<MyFeedsPOJO> {
    public static final String COMPONENT_NAME = "pickgoods_my_feeds_header";

    public MyFeedsHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_my_feed_board_component;
    }

    @Override
    public Class<MyFeedsPOJO> getTransferClass() {
        return MyFeedsPOJO.class;
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
