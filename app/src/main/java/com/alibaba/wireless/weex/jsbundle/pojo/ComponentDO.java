/*
 * Describes one node of a component tree: its ids, template location, bindings, render settings,
 * dependency entries and a list of child nodes. Children are further ComponentDO objects, so a
 * page layout is a tree held from PageConfigDO, and equals and hashCode walk the whole subtree
 * through List.equals and List.hashCode on children, also reaching CombineDependDO equality
 * through the dependency list. The walk only ends if the tree is finite and no node reaches itself
 * through its children. Every field is plain mutable state set through setters without checks.
 */
package com.alibaba.wireless.weex.jsbundle.pojo;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDO {
    private String componentId;
    /**
     * Starts as an empty HashMap, so it is non-null until setStyleBinding passes null; the getter
     * hands out this same map, so edits made through it change this node's equality and hash.
     */
    private Map<String, Object> styleBinding = new HashMap<>();
    private String tag;
    private String componentType;//直出介入JSON的协议名字。
    private String renderType;
    private JSONObject extraInfo;
    private String componentTemplateId;
    private String templateUrl;
    private String version;
    private String spmc;
    private String dataBinding;
    /**
     * Starts as an empty list, so a leaf has an empty list rather than null unless setChildren
     * passes null. List equality is order-sensitive, so the same children in a different order
     * make two nodes unequal.
     */
    private List<ComponentDO> children = new ArrayList<ComponentDO>();
    /**
     * Has no initial value, so it stays null until set; here a null list and an empty list make
     * two nodes unequal, unlike the preload list in PageConfigDO.
     */
    private List<CombineDependDO> combineDependencies;//组件依赖
    /**
     * 是否是builtin组件
     */
    private boolean builtInTemplate;
    /**
     * 组件data数据
     */
    private String componentData;

    /**
     * 直出页面接口返回的碎layout
     */
    private String prefetchPageLayout;

    /**
     * layout布局方式
     */
    private String arrangement;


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

    /**
     * Returns the stored list itself, so adding or removing a child through it changes this node's
     * equals and hashCode results without any setter call.
     */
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

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public List<CombineDependDO> getCombineDependencies() {
        return combineDependencies;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        this.combineDependencies = combineDependencies;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isBuiltInTemplate() {
        return builtInTemplate;
    }

    public void setBuiltInTemplate(boolean builtInTemplate) {
        this.builtInTemplate = builtInTemplate;
    }

    public String getComponentData() {
        return componentData;
    }

    public void setComponentData(String componentData) {
        this.componentData = componentData;
    }

    public String getPrefetchPageLayout() {
        return prefetchPageLayout;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        this.prefetchPageLayout = prefetchPageLayout;
    }

    public String getArrangement() {
        return arrangement;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    /**
     * Leaves builtInTemplate, componentData, prefetchPageLayout and arrangement out of the
     * comparison, so two nodes that differ only there are equal. hashCode covers the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ComponentDO cdo = (ComponentDO)o;

        // Fields are tested in a fixed order and the first mismatch returns false. The child lists
        // are compared, recursively, before componentType, renderType, spmc, the dependency list,
        // templateUrl, version and extraInfo, so a node that differs only in one of those still
        // costs a full subtree comparison.
        if (componentId != null ? !componentId.equals(cdo.componentId) : cdo.componentId != null) return false;
        if (componentTemplateId != null ? !componentTemplateId.equals(cdo.componentTemplateId) : cdo.componentTemplateId != null) return false;
        if (tag != null ? !tag.equals(cdo.tag) : cdo.tag != null) return false;
        if (dataBinding != null ? !dataBinding.equals(cdo.dataBinding) : cdo.dataBinding != null) return false;
        if (styleBinding != null ? !styleBinding.equals(cdo.styleBinding) : cdo.styleBinding != null) return false;
        if (children != null ? !children.equals(cdo.children) : cdo.children != null) return false;
        if (componentType != null ? !componentType.equals(cdo.componentType) : cdo.componentType != null) return false;
        if (renderType != null ? !renderType.equals(cdo.renderType) : cdo.renderType != null) return false;
        if (spmc != null ? !spmc.equals(cdo.spmc) : cdo.spmc != null) return false;
        // Delegates to List.equals, which calls CombineDependDO.equals on each pair in order; a
        // null list against an empty one counts as different.
        if (combineDependencies != null ? !combineDependencies.equals(cdo.combineDependencies) : cdo.combineDependencies != null) return false;
        if (templateUrl != null ? !templateUrl.equals(cdo.templateUrl) : cdo.templateUrl != null) return false;
        if (version != null ? !version.equals(cdo.version) : cdo.version != null) return false;
        return extraInfo != null ? extraInfo.equals(cdo.extraInfo) : cdo.extraInfo == null;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the thirteen fields that equals compares, so equal nodes get equal
        // hashes. The children term hashes every descendant, so the cost grows with subtree size
        // and the value changes whenever any descendant changes, which moves a node already used
        // as a HashMap key or HashSet member.
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + (componentTemplateId != null ? componentTemplateId.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (dataBinding != null ? dataBinding.hashCode() : 0);
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (componentType != null ? componentType.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (spmc != null ? spmc.hashCode() : 0);
        result = 31 * result + (combineDependencies != null ? combineDependencies.hashCode() : 0);
        result = 31 * result + (templateUrl != null ? templateUrl.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        return result;
    }
}
