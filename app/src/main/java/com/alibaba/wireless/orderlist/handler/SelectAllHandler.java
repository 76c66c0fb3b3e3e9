/*
 * Toggles select-all by reading checkStatusForEdit while editStatus is true and checkStatus
 * otherwise, then deriving the checked field from that status. It closes the engine's popup window
 * before calling async. A missing status string does not equal "none", so checked becomes false.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

/**
 * 全选
 */
public class SelectAllHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        Boolean editStatus = mComponent.getFields().getBooleanValue("editStatus");
        String checkStatus = mComponent.getFields().getString("checkStatus"); //全选，部分选，全不选
        String status = editStatus != null && editStatus ? mComponent.getFields().getString("checkStatusForEdit") : checkStatus;
        mComponent.getFields().put("checked", "none".equals(status)); // 如果是全不选，则选中，否则取消选中
        mHaloEngine.closePopupWindow();
        async();
    }

    @Override
    public String getType() {
        return "selectAll";
    }

}
