/*
 * Pick card for the lived state: a PickBaseComponent that binds PickItemPOJO into the lived layout
 * and registers under "pickgoods_lived".
 */
package com.alibaba.wireless.pick.component.live;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class LivedComponent extends PickBaseComponent {
    public static final String COMPONENT_NAME = "pickgoods_lived";

    public LivedComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_lived_componet;
    }

    @Override
    public Class<PickItemPOJO> getTransferClass() {
        return PickItemPOJO.class;
    }

    /**
     * The scope must match COMPONENT_NAME, which is distinct from the live and living cards'
     * names, so each card resolves separately.
     */
    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
