package com.taobao.unit.center.viewcenter;

import android.content.Context;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.ClassPool;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.message.lab.comfrm.render.WidgetInterface;

/**
 * Creates the widget registered in the render ClassPool under the layout's template name, builds
 * its view and gives it a ViewObject whose info is the layout.
 */
public class RenderServiceImpl implements IRenderService {
    private static final String TAG = "RenderService";

    @Override
    public WidgetInterface createWidget(Context context, String identifier, LayoutInfo layoutInfo) {
        if (layoutInfo == null || layoutInfo.renderTemplate == null) {
            MessageLog.e(TAG, "layoutInfo is null");
            return null;
        }
        Class<?> widgetClass = ClassPool.instance().get(layoutInfo.renderTemplate.name);
        if (widgetClass == null || !WidgetInstance.class.isAssignableFrom(widgetClass)) {
            MessageLog.e(TAG, "no widget for: " + layoutInfo.renderTemplate.name);
            return null;
        }
        try {
            WidgetInstance widgetInstance = (WidgetInstance) widgetClass.newInstance();
            widgetInstance.setView(widgetInstance.createView(context, layoutInfo.renderTemplate));
            ViewObject viewObject = new ViewObject();
            viewObject.info = layoutInfo;
            widgetInstance.setViewObject(viewObject);
            return widgetInstance;
        } catch (Exception e) {
            MessageLog.e(TAG, "create widget failed: " + layoutInfo.renderTemplate.name + " " + e);
            return null;
        }
    }
}
