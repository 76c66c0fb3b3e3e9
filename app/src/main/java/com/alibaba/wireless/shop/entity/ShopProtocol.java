/*
 * Holds a page protocol as maps of structure nodes and components keyed by id, plus global and
 * data JSON objects and two strings for an invalid protocol and its shop URL. Lookups by id return
 * null both when the map is unset and when the id is absent. update merges another protocol's
 * structure and component maps into this one, creating a map on first use. Global, data and the
 * invalid fields are left unchanged by a merge.
 */
package com.alibaba.wireless.shop.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cyber.v2.model.StructureNode;

import java.util.HashMap;
import java.util.Map;

public class ShopProtocol extends Protocol {
    /**
     * All fields stay null until a setter runs; only update can create the two maps here.
     */
    private Map<String, StructureNode> structure;
    private Map<String, Component> component;
    private JSONObject global;
    private JSONObject data;

    /**
     * 不合法的协议
     */
    private String invalid;

    /**
     * 不合法的协议的店铺URL
     */
    private String invalidShopUrl;

    @Override
    public Component getComponent(String id) {
        // A null map and a missing id both give null, so callers cannot tell the two cases apart.
        if (component != null) {
            return component.get(id);
        }
        return null;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public JSONObject getGlobal() {
        return global;
    }

    public String getInvalid() {
        return invalid;
    }

    public String getInvalidShopUrl() {
        return invalidShopUrl;
    }

    @Override
    public Map<String, StructureNode> getStructure() {
        return structure;
    }

    @Override
    public StructureNode getStructureNode(String id) {
        if (structure != null) {
            return structure.get(id);
        }
        return null;
    }

    @Override
    public void setComponent(Map<String, Component> component) {
        this.component = component;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public void setGlobal(JSONObject global) {
        this.global = global;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setInvalidShopUrl(String invalidShopUrl) {
        this.invalidShopUrl = invalidShopUrl;
    }

    @Override
    public void setStructure(Map<String, StructureNode> structure) {
        this.structure = structure;
    }

    /**
     * Entries are copied by reference, and incoming ids replace existing ones. Example: structure
     * {a:X, b:Y} updated with {b:Z, c:W} becomes {a:X, b:Z, c:W}. A null argument, or null maps in
     * it, change nothing.
     */
    public void update(ShopProtocol shopProtocol) {
        if (shopProtocol != null) {
            if (shopProtocol.structure != null) {
                if (structure == null) {
                    // A map passed in through setStructure is written into directly by putAll, so
                    // whoever handed it over also sees the merged entries.
                    this.structure = new HashMap<>();
                }

                this.structure.putAll(shopProtocol.structure);
            }

            if (shopProtocol.component != null) {
                if (component == null) {
                    this.component = new HashMap<>();
                }

                this.component.putAll(shopProtocol.component);
            }
        }
    }

    @Override
    public Map<String, Component> getComponent() {
        // Returns the stored map itself, which is null if it was never set or merged.
        return this.component;
    }
}
