/*
 * Builds the simple-list native view with empty data and no children, ignoring the state entirely.
 */
package com.taobao.message.lab.comfrm.support.list;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;

public class NonDataListViewBuilder<STATE extends State> implements ViewBuilder<STATE> {
    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    @Override
    public ViewObject build(STATE state) {
        // Uses the same template name and render type as the other list builders but adds nothing
        // under "content", so the list is rendered with no items.
        RenderTemplate renderTemplate = new RenderTemplate();
        renderTemplate.name = "widget.message.common.simpleList";
        renderTemplate.renderType = "native";
        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.renderTemplate = renderTemplate;
        return new ViewObject(layoutInfo, new JSONObject());
    }
}
