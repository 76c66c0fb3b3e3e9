/*
 * Toggles the card-level select-all. In edit mode (editStatus true) it reads checkStatusForEdit,
 * otherwise checkStatus, then writes the derived checked flag into the component's fields and
 * calls async. A missing status does not equal "none", so it clears checked.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;

/**
 * 卡片内的全选
 */
public class SelectItemGroupHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        Boolean editStatus = mComponent.getFields().getBooleanValue("editStatus");
        String checkStatus = mComponent.getFields().getString("checkStatus"); //全选，部分选，全不选
        String status = editStatus != null && editStatus ? mComponent.getFields().getString("checkStatusForEdit") : checkStatus;
        mComponent.getFields().put("checked", "none".equals(status)); // 如果是全不选，则选中，否则取消选中
        async();
    }

    @Override
    public String getType() {
        return "selectItemGroup";
    }

}
