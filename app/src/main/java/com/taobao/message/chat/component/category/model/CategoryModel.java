/*
 * Wraps a string-keyed attribute map for a category entry and pulls its component name and action
 * URL out of fixed keys whenever the map is set. It also holds a list of child entries and an
 * untyped context object, which it exposes as a content node.
 */
package com.taobao.message.chat.component.category.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.NodeDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryModel implements NodeDataProvider.INeedContentNode {
    public static final String KEY_COMP = "ext.componentName";
    public static final String KEY_ACTION = "view.actionUrl";
    public String component;
    public String actionUrl;
    public Map<String, Object> data;
    public Object context;
    public List<CategoryModel> categoryModels;

    public CategoryModel(@NonNull Map<String, Object> data) {
        this.data = new HashMap<>();
        this.component = "component.message.category.conversation";
        this.categoryModels = new ArrayList<>();
        // setData replaces the empty map assigned above with the caller's own map, so later
        // changes to that map show through getData.
        this.setData(data);
    }

    public void setData(@NonNull Map<String, Object> data) {
        if (data == null) {
            return;
        }
        this.data = data;
        // When "ext.componentName" is absent, the conversation component is used. When
        // "view.actionUrl" is absent, actionUrl becomes null.
        this.component = ObjectUtil.toString(this.data.get("ext.componentName"), "component.message.category.conversation");
        this.actionUrl = ObjectUtil.toString(this.data.get("view.actionUrl"), null);
    }

    @NonNull
    public Map<String, Object> getData() {
        return this.data;
    }

    /**
     * Leaves actionUrl null and data empty until setData is called.
     */
    public CategoryModel() {
        this.data = new HashMap();
        this.component = "component.message.category.conversation";
        this.categoryModels = new ArrayList();
    }

    /**
     * serialize = false keeps the content node out of fastjson output.
     */
    @Override
    @JSONField(
            serialize = false
    )
    public ContentNode getContentNode() {
        // Throws ClassCastException if context holds anything but a ContentNode; a null context is
        // returned as null.
        return (ContentNode)this.context;
    }
}
