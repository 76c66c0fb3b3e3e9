// Stand-in for the outside interface IViewCenterService (com.taobao.unit.center.viewcenter, not served): the Unit Center template SDK: the members that the app calls.
package com.taobao.unit.center.viewcenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.WidgetInterface;

public interface IViewCenterService {
    WidgetInterface createView(Context context, LayoutInfo layoutInfo);

    WidgetInterface createView(Context context, int templateId);

    void renderView(WidgetInterface view, JSONObject data);

    void renderView(WidgetInterface view, JSONObject data, ActionDispatcher actionDispatcher);

    void dispose();
}
