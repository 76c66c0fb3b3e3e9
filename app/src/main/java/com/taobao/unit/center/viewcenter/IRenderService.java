package com.taobao.unit.center.viewcenter;

import android.content.Context;

import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.WidgetInterface;

/**
 * Builds the widget that renders a layout.
 */
public interface IRenderService {
    WidgetInterface createWidget(Context context, String identifier, LayoutInfo layoutInfo);
}
