/*
 * A BaseMVVMComponent subclass that only returns the new_home_groupguy layout id and
 * GroupBuyData.class as its data type; all other behavior is inherited.
 */
package com.alibaba.wireless.v5.newhome.component.groupbuy;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

public class GroupBuyComponent extends BaseMVVMComponent<GroupBuyData>{

    public GroupBuyComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_home_groupguy;
    }

    @Override
    public Class<GroupBuyData> getTransferClass() {
        return GroupBuyData.class;
    }
}
