/*
 * Holds one renderable unit of a protocol: a template, its JSON data, an optional SSR flag, and
 * attach, force-update and virtual-node flags. A component counts as available only when it has a
 * template and non-empty data. Protocol looks components up by id and merges data and templates
 * into them in place.
 */
package com.alibaba.wireless.cyber.v2.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * 组件
 * <p>
 * 1.组件 id                (componentId)
 * 2.模板
 * 3.数据                   (data)
 * 4.是否支持 SSR            (supportSSR)
 * 5.attach 标记            (isAttach)
 *
 */
public class Component implements Serializable {
    private static final long serialVersionUID = 6313074596348617540L;

    private String componentId;
    private Template template;
    private JSONObject data;
    /**
     * Boxed so that null means unset; Protocol.mergeComponent copies it only when it is non-null,
     * and getSupportSSR may return null.
     */
    private Boolean supportSSR;
    private boolean isAttach;
    private boolean forceUpdate;
    private boolean isVirtualNode;

    public Component() {
    }

    public Component(Template template, JSONObject data) {
        this.template = template;
        this.data = data;
    }

    public Component(String componentId, Template template, JSONObject data, Boolean supportSSR, boolean isAttach) {
        this.componentId = componentId;
        this.template = template;
        this.data = data;
        this.supportSSR = supportSSR;
        this.isAttach = isAttach;
    }

    public String getComponentKey() {
        // Throws NullPointerException when template is null; e.g. a component type "card" with id
        // 12 gives "card_12".
        return template.getComponentType() + "_" + template.getId();
    }

    public boolean hasData() {
        // An empty JSON object counts as no data, just like null.
        return data != null && !data.isEmpty();
    }

    public boolean isAvailable() {
        return template != null && hasData();
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Nullable
    public Boolean getSupportSSR() {
        return supportSSR;
    }

    public void setSupportSSR(boolean ssr) {
        this.supportSSR = ssr;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public boolean isAttach() {
        return isAttach;
    }

    public void setAttach(boolean attach) {
        isAttach = attach;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isVirtualNode() {
        return isVirtualNode;
    }

    public void setVirtualNode(boolean virtualNode) {
        isVirtualNode = virtualNode;
    }

    public boolean equalz(Component oldComponent) {
        if (oldComponent == null) {
            return false;
        }

        // Template and data are each equal when both are null or equal by equals; componentId and
        // all flags are ignored.
        return ((template == null && oldComponent.template == null) || (template != null && template.equals(oldComponent.template)))
                && (this.data == null && oldComponent.data == null || (this.data != null && this.data.equals(oldComponent.data)));
    }

    @Override
    public Component clone() {
        // The copy shares the same template and data objects, and forceUpdate and isVirtualNode
        // are not carried over, so they start false.
        return new Component(componentId, template, data, supportSSR, isAttach);
    }
}
