/*
 * Holds one node of a component description: identifiers, render and template settings, JSON
 * objects binding data, style, layout and events, extra info, and a list of child nodes of the
 * same type, so a whole component tree is built from it. Every method first asks
 * InstrumentAPI.support whether its own key is taken over through the shared static $surgeonFlag.
 * When it is, the call goes to surgeon$dispatch with this and any arguments, and that result is
 * returned instead of the plain field access. equals and hashCode work over the same field set so
 * they stay consistent, and clone returns a shallow copy.
 */
package com.alibaba.wireless.cybertron.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.CombineDependDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

/**
 * Serializable so a whole tree of nodes can be written out as one object graph; Cloneable so the
 * super.clone call in clone succeeds instead of throwing.
 */
public class CTComponentDO implements Serializable, Cloneable {
    /**
     * Static and transient, so one hook is shared by every instance and is never written out with
     * a serialized node; each method checks it before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    private String id;
    private String componentId;
    private String componentType;
    private String renderType;
    private String templateUrl;

    /**
     * 字段版本
     */
    private String version;

    /**
     * 是否是内置模板
     */
    private boolean builtInTemplate;

    /**
     * 数据绑定
     */
    private JSONObject dataBinding;

    /**
     * 样式绑定
     */
    private JSONObject styleBinding;

    /**
     * 布局绑定
     */
    private JSONObject layoutBinding;

    /**
     * 事件绑定
     */
    private JSONObject eventBinding;

    /**
     * 额外信息
     */
    private JSONObject extraInfo;

    private String spmc;

    /**
     * Starts as an empty list so a new node has no children rather than null; setChildren can
     * still store null, which equals and hashCode both tolerate.
     */
    private List<CTComponentDO> children = new ArrayList<CTComponentDO>();

    private JSONObject dataMapping;
    /**
     * Starts null, unlike children, and takes no part in equals or hashCode.
     */
    private List<CombineDependDO> combineDependencies;
    private String componentData;
    private String arrangement;

    /**
     * 预取页面layout
     */
    private String prefetchPageLayout;

    private String showStyleType;

    /**
     * As in every accessor here, the hook is checked first, and a taken-over call returns the
     * dispatch result cast to the field's type without reading the field.
     */
    public String getArrangement() {
        if(InstrumentAPI.support($surgeonFlag,"37")){return(String)$surgeonFlag.surgeon$dispatch("37",new Object[]{this});}
        return arrangement;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through it changes
     * this node, its equality and its hash.
     */
    public List<CTComponentDO> getChildren() {
        if(InstrumentAPI.support($surgeonFlag,"25")){return(List)$surgeonFlag.surgeon$dispatch("25",new Object[]{this});}
        return children;
    }

    public List<CombineDependDO> getCombineDependencies() {
        if(InstrumentAPI.support($surgeonFlag,"31")){return(List)$surgeonFlag.surgeon$dispatch("31",new Object[]{this});}
        return combineDependencies;
    }

    public String getComponentData() {
        if(InstrumentAPI.support($surgeonFlag,"33")){return(String)$surgeonFlag.surgeon$dispatch("33",new Object[]{this});}
        return componentData;
    }

    public String getComponentId() {
        if(InstrumentAPI.support($surgeonFlag,"3")){return(String)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        return componentId;
    }

    public String getComponentType() {
        if(InstrumentAPI.support($surgeonFlag,"5")){return(String)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});}
        return componentType;
    }

    public JSONObject getDataBinding() {
        if(InstrumentAPI.support($surgeonFlag,"15")){return(JSONObject)$surgeonFlag.surgeon$dispatch("15",new Object[]{this});}
        return dataBinding;
    }

    public JSONObject getDataMapping() {
        if(InstrumentAPI.support($surgeonFlag,"29")){return(JSONObject)$surgeonFlag.surgeon$dispatch("29",new Object[]{this});}
        return dataMapping;
    }

    public JSONObject getEventBinding() {
        if(InstrumentAPI.support($surgeonFlag,"21")){return(JSONObject)$surgeonFlag.surgeon$dispatch("21",new Object[]{this});}
        return eventBinding;
    }

    public JSONObject getExtraInfo() {
        if(InstrumentAPI.support($surgeonFlag,"23")){return(JSONObject)$surgeonFlag.surgeon$dispatch("23",new Object[]{this});}
        return extraInfo;
    }

    public String getId() {
        if(InstrumentAPI.support($surgeonFlag,"1")){return(String)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
        return id;
    }

    public JSONObject getLayoutBinding() {
        if(InstrumentAPI.support($surgeonFlag,"19")){return(JSONObject)$surgeonFlag.surgeon$dispatch("19",new Object[]{this});}
        return layoutBinding;
    }

    public String getPrefetchPageLayout() {
        if(InstrumentAPI.support($surgeonFlag,"35")){return(String)$surgeonFlag.surgeon$dispatch("35",new Object[]{this});}
        return prefetchPageLayout;
    }

    public String getRenderType() {
        if(InstrumentAPI.support($surgeonFlag,"7")){return(String)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});}
        return renderType;
    }

    public String getShowStyleType() {
        if(InstrumentAPI.support($surgeonFlag,"39")){return(String)$surgeonFlag.surgeon$dispatch("39",new Object[]{this});}
        return showStyleType;
    }

    public String getSpmc() {
        if(InstrumentAPI.support($surgeonFlag,"27")){return(String)$surgeonFlag.surgeon$dispatch("27",new Object[]{this});}
        return spmc;
    }

    public JSONObject getStyleBinding() {
        if(InstrumentAPI.support($surgeonFlag,"17")){return(JSONObject)$surgeonFlag.surgeon$dispatch("17",new Object[]{this});}
        return styleBinding;
    }

    public String getTemplateUrl() {
        if(InstrumentAPI.support($surgeonFlag,"9")){return(String)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
        return templateUrl;
    }

    public String getVersion() {
        if(InstrumentAPI.support($surgeonFlag,"11")){return(String)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});}
        return version;
    }

    /**
     * The dispatch result is cast to Boolean and then unboxed, so a taken-over call must yield a
     * non-null Boolean or this throws.
     */
    public boolean isBuiltInTemplate() {
        if(InstrumentAPI.support($surgeonFlag,"13")){return(Boolean)$surgeonFlag.surgeon$dispatch("13",new Object[]{this});}
        return builtInTemplate;
    }

    /**
     * Setters hand this and the new value to dispatch; when the key is taken over they return
     * without assigning the field.
     */
    public void setArrangement(String arrangement) {
        if(InstrumentAPI.support($surgeonFlag,"38")){$surgeonFlag.surgeon$dispatch("38",new Object[]{this,arrangement});return;}
        this.arrangement = arrangement;
    }

    public void setBuiltInTemplate(boolean builtInTemplate) {
        // The boolean is autoboxed to fit the Object array passed to dispatch.
        if(InstrumentAPI.support($surgeonFlag,"14")){$surgeonFlag.surgeon$dispatch("14",new Object[]{this,builtInTemplate});return;}
        this.builtInTemplate = builtInTemplate;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up in this node.
     */
    public void setChildren(List<CTComponentDO> children) {
        if(InstrumentAPI.support($surgeonFlag,"26")){$surgeonFlag.surgeon$dispatch("26",new Object[]{this,children});return;}
        this.children = children;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        if(InstrumentAPI.support($surgeonFlag,"32")){$surgeonFlag.surgeon$dispatch("32",new Object[]{this,combineDependencies});return;}
        this.combineDependencies = combineDependencies;
    }

    public void setComponentData(String componentData) {
        if(InstrumentAPI.support($surgeonFlag,"34")){$surgeonFlag.surgeon$dispatch("34",new Object[]{this,componentData});return;}
        this.componentData = componentData;
    }

    public void setComponentId(String componentId) {
        if(InstrumentAPI.support($surgeonFlag,"4")){$surgeonFlag.surgeon$dispatch("4",new Object[]{this,componentId});return;}
        this.componentId = componentId;
    }

    public void setComponentType(String componentType) {
        if(InstrumentAPI.support($surgeonFlag,"6")){$surgeonFlag.surgeon$dispatch("6",new Object[]{this,componentType});return;}
        this.componentType = componentType;
    }

    public void setDataBinding(JSONObject dataBinding) {
        if(InstrumentAPI.support($surgeonFlag,"16")){$surgeonFlag.surgeon$dispatch("16",new Object[]{this,dataBinding});return;}
        this.dataBinding = dataBinding;
    }

    public void setDataMapping(JSONObject dataMapping) {
        if(InstrumentAPI.support($surgeonFlag,"30")){$surgeonFlag.surgeon$dispatch("30",new Object[]{this,dataMapping});return;}
        this.dataMapping = dataMapping;
    }

    public void setEventBinding(JSONObject eventBinding) {
        if(InstrumentAPI.support($surgeonFlag,"22")){$surgeonFlag.surgeon$dispatch("22",new Object[]{this,eventBinding});return;}
        this.eventBinding = eventBinding;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        if(InstrumentAPI.support($surgeonFlag,"24")){$surgeonFlag.surgeon$dispatch("24",new Object[]{this,extraInfo});return;}
        this.extraInfo = extraInfo;
    }

    public void setId(String id) {
        if(InstrumentAPI.support($surgeonFlag,"2")){$surgeonFlag.surgeon$dispatch("2",new Object[]{this,id});return;}
        this.id = id;
    }

    public void setLayoutBinding(JSONObject layoutBinding) {
        if(InstrumentAPI.support($surgeonFlag,"20")){$surgeonFlag.surgeon$dispatch("20",new Object[]{this,layoutBinding});return;}
        this.layoutBinding = layoutBinding;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        if(InstrumentAPI.support($surgeonFlag,"36")){$surgeonFlag.surgeon$dispatch("36",new Object[]{this,prefetchPageLayout});return;}
        this.prefetchPageLayout = prefetchPageLayout;
    }

    public void setRenderType(String renderType) {
        if(InstrumentAPI.support($surgeonFlag,"8")){$surgeonFlag.surgeon$dispatch("8",new Object[]{this,renderType});return;}
        this.renderType = renderType;
    }

    public void setShowStyleType(String showStyleType) {
        if(InstrumentAPI.support($surgeonFlag,"40")){$surgeonFlag.surgeon$dispatch("40",new Object[]{this,showStyleType});return;}
        this.showStyleType = showStyleType;
    }

    public void setSpmc(String spmc) {
        if(InstrumentAPI.support($surgeonFlag,"28")){$surgeonFlag.surgeon$dispatch("28",new Object[]{this,spmc});return;}
        this.spmc = spmc;
    }

    public void setStyleBinding(JSONObject styleBinding) {
        if(InstrumentAPI.support($surgeonFlag,"18")){$surgeonFlag.surgeon$dispatch("18",new Object[]{this,styleBinding});return;}
        this.styleBinding = styleBinding;
    }

    public void setTemplateUrl(String templateUrl) {
        if(InstrumentAPI.support($surgeonFlag,"10")){$surgeonFlag.surgeon$dispatch("10",new Object[]{this,templateUrl});return;}
        this.templateUrl = templateUrl;
    }

    public void setVersion(String version) {
        if(InstrumentAPI.support($surgeonFlag,"12")){$surgeonFlag.surgeon$dispatch("12",new Object[]{this,version});return;}
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        // A taken-over call decides equality entirely; none of the field checks below run.
        if(InstrumentAPI.support($surgeonFlag,"41")){return(Boolean)$surgeonFlag.surgeon$dispatch("41",new Object[]{this,o});}
        if (this == o) return true;
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // CTComponentDO even with identical fields; null gives false.
        if (o == null || getClass() != o.getClass()) return false;

        CTComponentDO that = (CTComponentDO) o;

        // Each field is compared null-safely: both null counts as equal, one null as different.
        // Seventeen fields take part, and builtInTemplate, combineDependencies and
        // prefetchPageLayout do not, so two nodes that differ only in those three are equal.
        if (componentId != null ? !componentId.equals(that.componentId) : that.componentId != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (componentType != null ? !componentType.equals(that.componentType) : that.componentType != null)
            return false;
        if (renderType != null ? !renderType.equals(that.renderType) : that.renderType != null)
            return false;
        if (templateUrl != null ? !templateUrl.equals(that.templateUrl) : that.templateUrl != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (dataBinding != null ? !dataBinding.equals(that.dataBinding) : that.dataBinding != null)
            return false;
        if (dataMapping != null ? !dataMapping.equals(that.dataMapping) : that.dataMapping != null)
            return false;
        if (styleBinding != null ? !styleBinding.equals(that.styleBinding) : that.styleBinding != null)
            return false;
        if (layoutBinding != null ? !layoutBinding.equals(that.layoutBinding) : that.layoutBinding != null)
            return false;
        if (eventBinding != null ? !eventBinding.equals(that.eventBinding) : that.eventBinding != null)
            return false;
        if (extraInfo != null ? !extraInfo.equals(that.extraInfo) : that.extraInfo != null)
            return false;
        if (spmc != null ? !spmc.equals(that.spmc) : that.spmc != null) return false;
        // List.equals compares children pairwise in order and calls equals on each child, so this
        // check walks the whole subtree.
        if (children != null ? !children.equals(that.children) : that.children != null)
            return false;
        if (componentData != null ? !componentData.equals(that.componentData) : that.componentData != null)
            return false;
        if (arrangement != null ? !arrangement.equals(that.arrangement) : that.arrangement != null)
            return false;
        // The last field's comparison is returned directly instead of being followed by return
        // true.
        return showStyleType != null ? showStyleType.equals(that.showStyleType) : that.showStyleType == null;
    }

    @Override
    public int hashCode() {
        if(InstrumentAPI.support($surgeonFlag,"42")){return(Integer)$surgeonFlag.surgeon$dispatch("42",new Object[]{this});}
        // Uses the same seventeen fields in the same order as equals, so equal nodes hash alike; a
        // null field adds 0. With only componentId set to "a", its hash 97 is multiplied by 31
        // once for each of the sixteen later fields, wrapping on int overflow.
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (componentType != null ? componentType.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (templateUrl != null ? templateUrl.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (dataBinding != null ? dataBinding.hashCode() : 0);
        result = 31 * result + (dataMapping != null ? dataMapping.hashCode() : 0);
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        result = 31 * result + (layoutBinding != null ? layoutBinding.hashCode() : 0);
        result = 31 * result + (eventBinding != null ? eventBinding.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = 31 * result + (spmc != null ? spmc.hashCode() : 0);
        // Hashing the list calls hashCode on every child, so the cost grows with the subtree, and
        // changing any child changes this node's hash.
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (componentData != null ? componentData.hashCode() : 0);
        result = 31 * result + (arrangement != null ? arrangement.hashCode() : 0);
        result = 31 * result + (showStyleType != null ? showStyleType.hashCode() : 0);
        return result;
    }


    @NonNull
    @Override
    public CTComponentDO clone() {
        if(InstrumentAPI.support($surgeonFlag,"43")){return(CTComponentDO)$surgeonFlag.surgeon$dispatch("43",new Object[]{this});}
        try {
            // Object.clone copies the fields one by one: the children list, combineDependencies
            // and every JSONObject are shared with the original, so changing them through the copy
            // also changes the original.
            return (CTComponentDO) super.clone();
        } catch (CloneNotSupportedException e) {
            // The error is logged and execution falls through to return a fresh node with default
            // fields and an empty children list, so the NonNull result is never null.
            AppLog.errorText("CTComponentDO", e.toString());
        }
        return new CTComponentDO();
    }
}
