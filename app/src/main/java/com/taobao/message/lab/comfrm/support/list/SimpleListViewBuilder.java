/*
 * Builds a list view straight from state data. The state is serialized to JSON, the array under
 * listKey is read, and each element becomes a child view on the subTemplateId template. The root
 * uses the simple-list native template with empty data and holds the children under "content".
 */
package com.taobao.message.lab.comfrm.support.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;

import java.util.ArrayList;
import java.util.List;

public class SimpleListViewBuilder<S extends State> implements ViewBuilder<S> {
    /**
     * Property name of the array in the serialized state, as fastjson names it.
     */
    private String listKey;
    /**
     * Template name applied to every child; all items share one layout.
     */
    private String subTemplateId;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public SimpleListViewBuilder(String listKey, String subTemplateId) {
        this.listKey = listKey;
        this.subTemplateId = subTemplateId;
    }
    @Override
    public ViewObject build(State state) {
        RenderTemplate renderTemplate = new RenderTemplate();
        renderTemplate.name = "widget.message.common.simpleList";
        renderTemplate.renderType = "native";
        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.renderTemplate = renderTemplate;
        ViewObject rootViewObject = new ViewObject(layoutInfo, new JSONObject());
        JSONObject object = JSON.parseObject(JSON.toJSONString(state));
        // The serialized state must contain an array under listKey, because getJSONArray returns
        // null when the key is absent. An empty array gives an empty child list.
        JSONArray data = object.getJSONArray(listKey);
        List<ViewObject> children = new ArrayList<>();
        for(int i = 0; i < data.size(); i++) {
            RenderTemplate childRenderTemplate = new RenderTemplate();
            childRenderTemplate.name = subTemplateId;
            childRenderTemplate.renderType = "native";
            LayoutInfo childLayoutInfo = new LayoutInfo();
            childLayoutInfo.renderTemplate = childRenderTemplate;
            // Each element must be a JSON object, and it becomes that child's data directly. A
            // two-element array yields two children in the same order.
            ViewObject childViewObject = new ViewObject(childLayoutInfo, data.getJSONObject(i));
            children.add(childViewObject);
        }
        rootViewObject.children.put("content", children);
        return rootViewObject;
    }
}
