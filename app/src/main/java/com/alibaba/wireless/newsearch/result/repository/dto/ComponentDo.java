/*
 * Holds one component's description as a mutable bean: nine String attributes plus a fastjson
 * JSONObject of component data, each read and written only through its own getter and setter.
 * Nothing is checked or derived here, so every field stays null until its setter runs and then
 * holds whatever was last passed in.
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import com.alibaba.fastjson.JSONObject;

public class ComponentDo {

    /**
     * All text attributes are plain Strings, even where they name a type or a version, so any
     * comparison or parsing is left to the caller.
     */
    private String componentType;
    private String arrangement;
    /**
     * Untyped JSON payload whose keys and nesting are not modelled here, so readers must look
     * values up by key and handle missing ones.
     */
    private JSONObject componentData;
    private String renderType;
    private String id;
    private String styleBinding;
    private String templateUrl;
    private String version;
    private String spmc;
    private String showStyleType;


    public String getArrangement() {
        return arrangement;
    }

    public JSONObject getComponentData() {
        return componentData;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getId() {
        return id;
    }

    public String getRenderType() {
        return renderType;
    }

    public String getShowStyleType() {
        return showStyleType;
    }

    public String getSpmc() {
        return spmc;
    }

    public String getStyleBinding() {
        return styleBinding;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show through
     * getComponentData.
     */
    public void setComponentData(JSONObject componentData) {
        this.componentData = componentData;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setShowStyleType(String showStyleType) {
        this.showStyleType = showStyleType;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public void setStyleBinding(String styleBinding) {
        this.styleBinding = styleBinding;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
