/*
 * Creates RichText components with the given context, id and data, and hands out a measurer that
 * delegates to TextMeasurer. It keeps no state between calls.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.RichTextComponent;
import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.TextMeasurer;

import java.util.Map;

/**
 * RichText 组件工厂
 * <p>
 * 无自定义测量逻辑，使用TextMeasurer处理富文本
 *
 */
@BuiltInComponent
public class RichTextComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "RichText";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // Each call returns a new component, and the factory itself does not copy the data map.
        return new RichTextComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // RichText没有专门的测量器,使用TextMeasurer的富文本测量功能
        return TextMeasurer::measureRichText;
    }
}
