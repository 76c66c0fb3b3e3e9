/*
 * Toggles one shop's selection by reading checkStatusForEdit while editStatus is true and
 * checkStatus otherwise. It sets checked to true only when that status equals "none", and to false
 * for any other or missing status, then calls async.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

/**
 * 每盘的商家勾选
 */
public class SelectShopHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        Boolean editStatus = mComponent.getFields().getBooleanValue("editStatus");
        String checkStatus = mComponent.getFields().getString("checkStatus");
        String status = editStatus != null && editStatus ? mComponent.getFields().getString("checkStatusForEdit") : checkStatus;
        mComponent.getFields().put("checked", "none".equals(status));
        async();
    }

    @Override
    public String getType() {
        return "selectShop";
    }

}
