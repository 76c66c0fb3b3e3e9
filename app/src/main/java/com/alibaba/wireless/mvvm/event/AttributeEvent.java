/*
 * Maps a view's attribute keys to the xPath of the view-model value each one binds to.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AttributeEvent {

    protected View view;
    /**
     * Keyed by attribute name, so adding the same key again replaces its earlier xPath.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    public AttributeEvent(View view) {
        this.view = view;
    }

    public void addBinding(String androidAttrKey, String androidAttrValue) {
        attributes.put(androidAttrKey, androidAttrValue);
    }

    public String getValueXPath(String androidAttrKey) {
        return this.attributes.get(androidAttrKey);
    }

    public View getView() {
        return view;
    }

    /**
     * Returns the map itself rather than a copy, so callers see later additions and can change it.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean hasAttributes() {
        return !attributes.isEmpty();
    }
}
