/*
 * Holds a page protocol in three parts: a structure map of layout nodes keyed by name, a component
 * map keyed by id, and a global JSON object. update and mergeComponent fold an incremental
 * protocol into this one, while mergeAllData and mergeListData copy data from another protocol
 * into components that already exist here. normalizeBottomComponents moves root children whose
 * layoutType is "bottom" under a "float" node. The transient bottomNormalizeDone flag records that
 * this move has happened, and each setter or merge that touches either map clears it so the next
 * call scans root again.
 */
package com.alibaba.wireless.cyber.v2.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 协议数据
 * <p>
 * 1.结构数据
 * 2.组件数据
 * 3.全局参数
 *
 */
public class Protocol implements Serializable, Cloneable {
    private static final long serialVersionUID = -8733408436314816731L;

    private Map<String, StructureNode> structure;
    private Map<String, Component> component;
    private JSONObject global;

    /**
     * Transient, so it is false after deserialization and normalization runs again.
     */
    private transient boolean bottomNormalizeDone;

    public StructureNode getStructureNode(String structureKey) {
        if (this.structure != null) {
            return this.structure.get(structureKey);
        }

        return null;
    }

    public Component getComponent(String componentId) {
        if (this.component != null) {
            return this.component.get(componentId);
        }

        return null;
    }

    public Map<String, StructureNode> getStructure() {
        return this.structure;
    }

    public void setStructure(Map<String, StructureNode> structure) {
        this.structure = structure;
        this.bottomNormalizeDone = false;
    }

    public Map<String, Component> getComponent() {
        return component;
    }

    public void setComponent(Map<String, Component> component) {
        this.component = component;
        this.bottomNormalizeDone = false;
    }

    public JSONObject getGlobal() {
        return global;
    }

    public void setGlobal(JSONObject global) {
        this.global = global;
    }

    /**
     * Merges whole entries: an entry from impact replaces the entry with the same key, so an
     * existing component loses its old template and data. global is replaced rather than merged,
     * and only when impact carries one.
     */
    public void update(Protocol impact) {
        if (impact == null) {
            return;
        }

        if (impact.structure != null) {
            if (structure == null) {
                structure = new HashMap<>();
            }
            // merge structure
            structure.putAll(impact.structure);
            this.bottomNormalizeDone = false;
        }

        if (impact.component != null) {
            if (component == null) {
                component = new HashMap<>();
            }
            // merge component
            component.putAll(impact.component);
            this.bottomNormalizeDone = false;
        }

        if (impact.global != null) {
            this.global = impact.global;
        }
    }

    /**
     * Only keys already present here are touched, and a null data on the other side leaves ours
     * unchanged; components are mutated in place, so other holders of them see the new data.
     */
    public void mergeAllData(Protocol protocol) {
        if (protocol != null && component != null && protocol.component != null) {
            Set<Entry<String, Component>> entrySet = component.entrySet();
            for (Entry<String, Component> entry : entrySet) {
                String key = entry.getKey();
                Component cm = entry.getValue();
                if (protocol.component.containsKey(key) && protocol.component.get(key).getData() != null) {
                    cm.setData(protocol.component.get(key).getData());
                }
            }
        }
    }


    /**
     * Requires component, protocol.component and every template to be non-null. A list component
     * with null or empty data takes the other side's data only when that side is also a list and
     * has non-empty data.
     */
    public void mergeListData(Protocol protocol) {//列表组件无数据时，从传入协议复制列表数据
        if (protocol == null) return;

        Set<Entry<String, Component>> entrySet = component.entrySet();
        for (Entry<String, Component> entry : entrySet) {
            String key = entry.getKey();
            Component cm = entry.getValue();
            if ("list".equals(cm.getTemplate().getRenderType()) && !cm.hasData()) {
                if (protocol.component.containsKey(key) && protocol.component.get(key) != null) {
                    if ("list".equals(protocol.component.get(key).getTemplate().getRenderType()) && protocol.component.get(key).hasData()) {
                        cm.setData(protocol.component.get(key).getData());
                    }
                }

            }
        }

    }

    /**
     * Merges field by field: a new key is added as the impact's own object, while an existing
     * component keeps its identity and takes only the non-null data, template and supportSSR; its
     * isAttach and other flags are kept.
     */
    public void mergeComponent(Protocol impact) {
        if (impact == null || impact.component == null) {
            return;
        }

        if (this.component == null) {
            this.component = new HashMap<>();
        }
        // merge component
        this.bottomNormalizeDone = false;
        Set<Entry<String, Component>> entrySet = impact.component.entrySet();
        for (Entry<String, Component> entry : entrySet) {
            String key = entry.getKey();
            Component cm = entry.getValue();
            Component el = component.get(key);
            if (el == null) {
                component.put(key, cm);
                continue;
            }

            if (cm.getData() != null) {
                el.setData(cm.getData());
            }

            if (cm.getTemplate() != null) {
                el.setTemplate(cm.getTemplate());
            }

            if (cm.getSupportSSR() != null) {
                el.setSupportSSR(cm.getSupportSSR());
            }
        }

        // A new template can change layoutType, so normalization runs right after the merge; the
        // flag cleared above lets it scan.
        normalizeBottomComponents();
    }
    //layoutType=bottom 的组件从 root 移到 float 节点下
    public void normalizeBottomComponents() {
        StructureNode root = getStructureNode("root");
        // Only a root of type "List" with children is handled; returning here leaves the flag
        // unset, so a later call can still run.
        if (root == null || !"List".equals(root.getType()) || root.getChildren() == null) {
            return;
        }
        if (this.component == null) {
            return;
        }
        if (this.bottomNormalizeDone) {
            return;
        }

        ArrayList<String> moved = new ArrayList<>();
        // Iterator.remove drops children during the walk without ConcurrentModificationException,
        // and the children that stay keep their order.
        Iterator<String> iterator = root.getChildren().iterator();
        while (iterator.hasNext()) {
            String componentId = iterator.next();
            Component component = this.component.get(componentId);
            boolean bottom = component != null
                    && component.getTemplate() != null
                    && component.getTemplate().getStyleBinding() != null
                    && "bottom".equals(component.getTemplate().getStyleBinding().getLayoutType());
            if (bottom) {
                moved.add(componentId);
                iterator.remove();
            }
        }

        // Set even when nothing moved, so repeated calls skip the scan until a setter or merge
        // clears the flag.
        this.bottomNormalizeDone = true;

        if (moved.isEmpty()) {
            return;
        }

        if (this.structure == null) {
            this.structure = new HashMap<>();
        }

        StructureNode floatNode = this.structure.get("float");
        if (floatNode == null) {
            // A missing float node is created as a "Column" with an empty child list.
            floatNode = new StructureNode();
            floatNode.setType("Column");
            floatNode.setChildren(new ArrayList<String>());
            this.structure.put("float", floatNode);
        }

        if (floatNode.getChildren() == null) {
            floatNode.setChildren(new ArrayList<String>());
        }

        // Moved ids are appended in root order and duplicates are skipped; e.g. root [a, b, c]
        // with b and c bottom becomes [a], and float [x] becomes [x, b, c].
        for (String id : moved) {
            if (!floatNode.getChildren().contains(id)) {
                floatNode.getChildren().add(id);
            }
        }
    }

    @Override
    public Protocol clone() {
        try {
            // Object.clone copies fields only, so the clone shares the structure, component and
            // global objects, and a merge into one shows in the other.
            return (Protocol) super.clone();
        } catch (CloneNotSupportedException e) {
            return new Protocol();
        }
    }
}
