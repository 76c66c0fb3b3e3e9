/*
 * Plain holder for a template id, render type, template string and a style binding map. Each
 * getter and setter first checks InstrumentAPI.support for its own key and, if supported, goes
 * through $surgeonFlag.surgeon$dispatch instead of touching the field. No equals or hashCode is
 * declared, so instances compare by identity.
 */
package com.alibaba.wireless.roc.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class ComponentTemplateDO {
    private static transient ISurgeon $surgeonFlag;
    private String componentTemplateId;
    private String renderType;
    /**
     * Starts as an empty HashMap, so without dispatch getStyleBinding returns a non-null map until
     * setStyleBinding(null) is called.
     */
    private Map<String, Object> styleBinding = new HashMap();
    private String template;

    public String getComponentTemplateId() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.componentTemplateId;
    }

    public String getRenderType() {
        return InstrumentAPI.support($surgeonFlag, "7") ? (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : this.renderType;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public Map<String, Object> getStyleBinding() {
        return InstrumentAPI.support($surgeonFlag, "5") ? (Map) $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : this.styleBinding;
    }

    public String getTemplate() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.template;
    }

    public void setComponentTemplateId(String componentTemplateId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, componentTemplateId});
            return;
        }
        this.componentTemplateId = componentTemplateId;
    }

    public void setRenderType(String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    /**
     * Stores the caller's map reference, so the caller's later edits to that map are seen here.
     */
    public void setStyleBinding(Map<String, Object> styleBinding) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, styleBinding});
            return;
        }
        this.styleBinding = styleBinding;
    }

    public void setTemplate(String template) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, template});
            return;
        }
        this.template = template;
    }
}
