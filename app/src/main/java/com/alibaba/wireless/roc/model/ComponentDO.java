/*
 * Describes one node of a component tree: identifiers, a template reference, bindings for data,
 * style, layout and events, a list of CombineDependDO dependencies, render settings, and a list of
 * child ComponentDO nodes. Each accessor checks InstrumentAPI.support for its own key on the
 * shared $surgeonFlag. When the key is supported, the call goes to surgeon$dispatch, whose result
 * is returned, or the field write is skipped. equals and hashCode walk the same fourteen fields.
 * Because children and combineDependencies hold objects with their own equals, comparing two
 * components descends through the whole subtree and every dependency.
 */
package com.alibaba.wireless.roc.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * component的描术
 * componentId:组件ID
 * componentTemplateId:组件的模板
 * combineDependencies:组件依赖的CombineComponent
 * tag:组件标签的描术
 * arrangement:排列对齐方式
 * builtInTemplate：true/false，模板是否内置
 */
public class ComponentDO {
    /**
     * Shared by every ComponentDO; each method except hashCode checks it under its own distinct
     * key, and each getter and its setter use different keys.
     */
    private static transient ISurgeon $surgeonFlag;

    private String componentId;
    private String componentTemplateId;
    private List<CombineDependDO> combineDependencies;
    private String templateUrl;
    private String tag;
    /**
     * Starts as an empty HashMap, so getStyleBinding returns a usable map until setStyleBinding
     * replaces it, possibly with null; equals then treats a null map and an empty map as
     * different.
     */
    private Map<String, Object> styleBinding = new HashMap<>();
    private String dataBinding;
    /**
     * layoutBinding and eventBinding are held but excluded from equals and hashCode, so changing
     * them after a component is placed in a HashSet does not move its hash bucket.
     */
    private JSONObject layoutBinding;
    private JSONObject eventBinding;
    private String componentType;
    /**
     * Starts empty rather than null; the list is returned and stored by reference, so adding to
     * the list from getChildren changes this component's equality and hash.
     */
    private List<ComponentDO> children = new ArrayList<>();
    private String renderType;
    private String spmc;
    private String arrangement;
    private String componentData;
    /**
     * Defaults to false; as a primitive it is boxed with Boolean.valueOf when its setter is
     * dispatched.
     */
    private boolean builtInTemplate;
    private String prefetchPageLayout;
    private String version;
    private JSONObject extraInfo;

    public String getArrangement() {
        // When the key is supported, the dispatched value is returned in place of the field, so
        // the stored arrangement is not read at all.
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            return (String) $surgeonFlag.surgeon$dispatch("36", new Object[]{this});
        }
        return arrangement;
    }

    /**
     * Returns the live list, not a copy, so callers that mutate it change this node directly.
     */
    public List<ComponentDO> getChildren() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            // The dispatched result is cast to a raw List, so element types are not checked here;
            // a wrong element type surfaces only when an element is read as ComponentDO.
            return (List) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return children;
    }

    public List<CombineDependDO> getCombineDependencies() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (List) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        // Unlike children and styleBinding, this list starts null, so callers must handle a null
        // result before iterating.
        return combineDependencies;
    }

    public String getComponentData() {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return (String) $surgeonFlag.surgeon$dispatch("32", new Object[]{this});
        }
        return componentData;
    }

    public String getComponentId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return componentId;
    }

    public String getComponentTemplateId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return componentTemplateId;
    }

    public String getComponentType() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return componentType;
    }

    public String getDataBinding() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return dataBinding;
    }

    public JSONObject getEventBinding() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return eventBinding;
    }

    public JSONObject getExtraInfo() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return extraInfo;
    }

    public JSONObject getLayoutBinding() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return layoutBinding;
    }

    public String getPrefetchPageLayout() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return (String) $surgeonFlag.surgeon$dispatch("34", new Object[]{this});
        }
        return prefetchPageLayout;
    }

    public String getRenderType() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return renderType;
    }

    public String getSpmc() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return spmc;
    }

    public Map<String, Object> getStyleBinding() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Map) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return styleBinding;
    }

    public String getTag() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return tag;
    }

    public String getTemplateUrl() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (String) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return templateUrl;
    }

    public String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (String) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        return version;
    }

    public boolean isBuiltInTemplate() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            // Unboxes the dispatched Boolean, so the dispatcher must return a non-null Boolean
            // here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("30", new Object[]{this})).booleanValue();
        }
        return builtInTemplate;
    }

    public void setArrangement(String arrangement) {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            $surgeonFlag.surgeon$dispatch("37", new Object[]{this, arrangement});
            // Returning skips the assignment, so after a dispatched call the stored arrangement is
            // unchanged unless the dispatched code set it.
            return;
        }
        this.arrangement = arrangement;
    }

    public void setBuiltInTemplate(boolean builtInTemplate) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            // The primitive is boxed before being placed in the argument array, which only holds
            // objects.
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(builtInTemplate)});
            return;
        }
        this.builtInTemplate = builtInTemplate;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this component.
     */
    public void setChildren(List<ComponentDO> children) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, children});
            return;
        }
        this.children = children;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, combineDependencies});
            return;
        }
        this.combineDependencies = combineDependencies;
    }

    public void setComponentData(String componentData) {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33", new Object[]{this, componentData});
            return;
        }
        this.componentData = componentData;
    }

    public void setComponentId(String componentId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, componentId});
            return;
        }
        this.componentId = componentId;
    }

    public void setComponentTemplateId(String componentTemplateId) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, componentTemplateId});
            return;
        }
        this.componentTemplateId = componentTemplateId;
    }

    public void setComponentType(String componentType) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, componentType});
            return;
        }
        this.componentType = componentType;
    }

    public void setDataBinding(String dataBinding) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, dataBinding});
            return;
        }
        this.dataBinding = dataBinding;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public void setLayoutBinding(JSONObject layoutBinding) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, layoutBinding});
            return;
        }
        this.layoutBinding = layoutBinding;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            $surgeonFlag.surgeon$dispatch("35", new Object[]{this, prefetchPageLayout});
            return;
        }
        this.prefetchPageLayout = prefetchPageLayout;
    }

    public void setRenderType(String renderType) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, renderType});
            return;
        }
        this.renderType = renderType;
    }

    public void setSpmc(String spmc) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, spmc});
            return;
        }
        this.spmc = spmc;
    }

    public void setStyleBinding(Map<String, Object> styleBinding) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, styleBinding});
            return;
        }
        // Accepts null, which replaces the default empty map; getStyleBinding will then return
        // null.
        this.styleBinding = styleBinding;
    }

    public void setTag(String tag) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public void setTemplateUrl(String templateUrl) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, templateUrl});
            return;
        }
        this.templateUrl = templateUrl;
    }

    public void setVersion(String version) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /**
     * Equality covers identity, template, tag, data binding, style, children, type, render type,
     * spmc, data, dependencies, template URL, version and extra info. layoutBinding, eventBinding,
     * arrangement, builtInTemplate and prefetchPageLayout are ignored, so components differing
     * only in those compare equal. hashCode covers the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("38", new Object[]{this, o})).booleanValue();
        }
        // The identity shortcut also keeps a node compared with itself from walking its whole
        // subtree.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ComponentDO.
        if (o == null || getClass() != o.getClass()) return false;

        // Reads the other node's fields directly, so dispatch routing on the other instance plays
        // no part in the comparison.
        ComponentDO compnentDO = (ComponentDO) o;

        if (componentId != null ? !componentId.equals(compnentDO.componentId) : compnentDO.componentId != null)
            return false;
        if (componentTemplateId != null ? !componentTemplateId.equals(compnentDO.componentTemplateId) : compnentDO.componentTemplateId != null)
            return false;
        if (tag != null ? !tag.equals(compnentDO.tag) : compnentDO.tag != null)
            return false;
        if (dataBinding != null ? !dataBinding.equals(compnentDO.dataBinding) : compnentDO.dataBinding != null)
            return false;
        // Map equality compares entries, so two style maps with the same keys and values match
        // regardless of insertion order.
        if (styleBinding != null ? !styleBinding.equals(compnentDO.styleBinding) : compnentDO.styleBinding != null) {
            return false;
        }
        // List equality is order-sensitive and calls ComponentDO.equals on each pair of children,
        // recursing through every level; the same children in a different order compare unequal.
        // The tree must not contain a node inside its own subtree, or this recursion has no end.
        if (children != null ? !children.equals(compnentDO.children) : compnentDO.children != null)
            return false;
        if (componentType != null ? !componentType.equals(compnentDO.componentType) : compnentDO.componentType != null)
            return false;
        if (renderType != null ? !renderType.equals(compnentDO.renderType) : compnentDO.renderType != null)
            return false;
        if (spmc != null ? !spmc.equals(compnentDO.spmc) : compnentDO.spmc != null)
            return false;
        if (componentData != null ? !componentData.equals(compnentDO.componentData) : compnentDO.componentData != null)
            return false;
        // Each dependency pair is compared with CombineDependDO.equals, so all seven of its fields
        // must match, in list order.
        if (combineDependencies != null ? !combineDependencies.equals(compnentDO.combineDependencies) : compnentDO.combineDependencies != null) {
            return false;
        }
        if (templateUrl != null ? !templateUrl.equals(compnentDO.templateUrl) : compnentDO.templateUrl != null) {
            return false;
        }
        if (version != null ? !version.equals(compnentDO.version) : compnentDO.version != null) {
            return false;
        }
        // extraInfo is a JSONObject compared with its own equals; null on both sides counts as
        // equal.
        return extraInfo != null ? extraInfo.equals(compnentDO.extraInfo) : compnentDO.extraInfo == null;
    }

    @Override
    public int hashCode() {
        // hashCode has no dispatch check, so it always hashes the raw fields even when equals is
        // routed through the dispatcher.
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + (componentTemplateId != null ? componentTemplateId.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (dataBinding != null ? dataBinding.hashCode() : 0);
        // Hashing styleBinding, children and combineDependencies hashes their contents, and
        // children recursively hash their own subtrees, so the cost grows with tree size and any
        // mutation of those collections changes this value.
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        // Example: a new ComponentDO has only the empty styleBinding (hash 0) and empty children
        // (hash 1, as for any empty List). The running result is 1 after this line and is then
        // multiplied by 31 eight more times; 31^8 wraps in int arithmetic to -1807454463.
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (componentType != null ? componentType.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (spmc != null ? spmc.hashCode() : 0);
        result = 31 * result + (componentData != null ? componentData.hashCode() : 0);
        result = 31 * result + (combineDependencies != null ? combineDependencies.hashCode() : 0);
        result = 31 * result + (templateUrl != null ? templateUrl.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        return result;
    }

}
