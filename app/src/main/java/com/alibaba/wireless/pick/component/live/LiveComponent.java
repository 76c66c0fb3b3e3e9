/*
 * Live-state pick card: a PickBaseComponent that binds PickItemPOJO into its own live layout and
 * registers under the "pickgoods_live" scope.
 */
package com.alibaba.wireless.pick.component.live;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class LiveComponent extends PickBaseComponent {
    public static final String COMPONENT_NAME = "pickgoods_live";

    public LiveComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_live_componet;
    }

    /**
     * Shares PickItemPOJO with the lived and living cards; only the layout and scope differ among
     * the three.
     */
    @Override
    public Class<PickItemPOJO> getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
