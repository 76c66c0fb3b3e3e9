/*
 * Template for list views. build creates a root view on the simple-list native template with empty
 * data. It then asks the subclass for an item count and for one child view object per index, and
 * stores the children under the key "content".
 */
package com.taobao.message.lab.comfrm.support.list;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListViewBuilder<S extends State> implements ViewBuilder<S> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public ViewObject build(State state) {
        RenderTemplate renderTemplate = new RenderTemplate();
        renderTemplate.name = "widget.message.common.simpleList";
        renderTemplate.renderType = "native";
        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.renderTemplate = renderTemplate;
        ViewObject rootViewObject = new ViewObject(layoutInfo, new JSONObject());
        List<ViewObject> viewObjects = new ArrayList<>();
        // getItemSize is called again on every iteration, and the cast of state to S is unchecked.
        // A count of zero stores an empty list under content. A count of three calls
        // getSubViewObject for indexes 0, 1 and 2, keeping that order.
        for(int i = 0; i < getItemSize((S) state); i++) {
            ViewObject viewObject = getSubViewObject((S) state, i);
            viewObjects.add(viewObject);
        }
        rootViewObject.children.put("content", viewObjects);
        return rootViewObject;
    }

    protected abstract int getItemSize(S state);

    protected abstract ViewObject getSubViewObject(S state, int index);
}
