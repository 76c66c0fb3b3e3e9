/*
 * Base for list sections: it registers with the given EventBus on construction so subclass
 * handlers receive events, and reads paging from the shared PickBodyModel.
 */
package com.alibaba.wireless.v5.pick.model;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class PickBaseOrder {

    protected EventBus eventBus;

    protected String columnId;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public PickBaseOrder(EventBus eventBus) {
        this.eventBus = eventBus;
        // Registration runs before subclass fields are initialized; call unRegister when the
        // section is dropped, or the bus keeps a reference and keeps delivering events.
        this.eventBus.register(this);
    }

    protected abstract void buildList(List itList);

    protected PickBodyModel objectData;

    public PickBodyModel getObjectData() {
        return objectData;
    }

    public void setObjectData(PickBodyModel objectData) {
        this.objectData = objectData;
    }

    public void unRegister() {
        eventBus.unregister(this);
    }

    /**
     * Page 1 and page size 20 are the defaults while no body data is set.
     */
    public int getPageNo() {
        return objectData != null ? objectData.getPageNo() : 1;
    }

    public int getPageSize() {
        return objectData != null ? objectData.getPageSize() : 20;
    }

    public Object getViewModelPOJO(int position){
        if(objectData != null){
            return objectData.getViewModelPOJO(position);
        }
        return null;
    }
}
