package com.alibaba.wireless.v5.roc.modal;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;

/**
 * One component of a page as the page fragment holds it: the component's description from the
 * page layout, its id and type, the template loaded for it and the data bound to it (the JSON
 * text under the component's id in the page's data response).
 */
public class BaseRocComponentDO {

    protected ComponentDO mComponentDO;
    private String componentId;
    private String componentType;
    private Object mTemplate;
    private String mData;

    public BaseRocComponentDO() {
    }

    public ComponentDO getComponentDO() {
        return mComponentDO;
    }

    public void setComponentDO(ComponentDO componentDO) {
        this.mComponentDO = componentDO;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public Object getTemplate() {
        return mTemplate;
    }

    public void setTemplate(Object template) {
        this.mTemplate = template;
    }

    public void setData(String data) {
        this.mData = data;
    }
}
