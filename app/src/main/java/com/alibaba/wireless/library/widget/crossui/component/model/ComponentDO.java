/*
 * One node of a page's component tree. It names its component and the template it renders with,
 * and carries a style binding map, a data binding kept as unparsed text and its ordered child
 * nodes.
 */
package com.alibaba.wireless.library.widget.crossui.component.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDO {
    private String componentId;
    /**
     * Key into ComponentStore's templates; the mock loader sets it to the component id plus
     * Template.
     */
    private String componentTemplateId;
    private String tag;
    private String dataBinding;
    /**
     * Starts as an empty map, though setStyleBinding can replace it with null.
     */
    private Map<String, Object> styleBinding = new HashMap<>();
    /**
     * Starts as an empty list; the mock loader replaces it with one node per child asset folder.
     */
    private List<ComponentDO> children = new ArrayList<>();
    private String componentType;
    private String renderType;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentTemplateId() {
        return componentTemplateId;
    }

    public void setComponentTemplateId(String componentTemplateId) {
        this.componentTemplateId = componentTemplateId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(String dataBinding) {
        this.dataBinding = dataBinding;
    }

    public Map<String, Object> getStyleBinding() {
        return styleBinding;
    }

    public void setStyleBinding(Map<String, Object> styleBinding) {
        this.styleBinding = styleBinding;
    }

    public List<ComponentDO> getChildren() {
        return children;
    }

    public void setChildren(List<ComponentDO> children) {
        this.children = children;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }
}
