/*
 * Collects, for one view, a map from attribute name to the value path bound to it. Callers add
 * pairs with addBinding, then look them up by name or go through the whole map.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

/**
 * 属性变化
 */
public class AttributeEvent {

    protected View view;
    private Map<String, String> attributes = new HashMap<>();

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public AttributeEvent(View view) {
        this.view = view;
    }

    public void addBinding(String attr, String valueXPath) {
        // A repeated attribute replaces its earlier path, since HashMap keeps one value per key.
        attributes.put(attr, valueXPath);
    }

    public String getValueXPath(String attributeId) {
        // Returns null for an attribute that was never bound.
        return attributes.get(attributeId);
    }

    public View getView() {
        return view;
    }

    public Map<String, String> getAttributes() {
        // Returns the live map itself, so changes made through it change this event.
        return attributes;
    }

    public boolean hasAttributes() {
        return !attributes.isEmpty();
    }
}
