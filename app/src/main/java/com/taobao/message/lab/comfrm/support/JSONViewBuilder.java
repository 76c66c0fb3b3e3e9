/*
 * Builds a view object for any state by pairing a native render template, named by the given
 * template id, with a JSON copy of the state.
 */
package com.taobao.message.lab.comfrm.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewBuilder;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;

public class JSONViewBuilder<STATE extends State> implements ViewBuilder<STATE> {
    private String templateId;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public JSONViewBuilder(String templateId) {
        this.templateId = templateId;
    }
    @Override
    public ViewObject build(STATE state) {

        RenderTemplate renderTemplate = new RenderTemplate();
        renderTemplate.name = templateId;
        renderTemplate.renderType = "native";
        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.renderTemplate = renderTemplate;
        // The state is serialized with fastjson and parsed back into a new JSONObject, so the view
        // data holds the state's serialized properties, not the state object itself.
        return new ViewObject(
                layoutInfo, JSON.parseObject(JSON.toJSONString(state)));
    }
}
