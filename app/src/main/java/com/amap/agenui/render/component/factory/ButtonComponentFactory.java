/*
 * Creates Button components from a context, an id and a data map, and supplies no measurer of its
 * own; it holds no state between calls.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.ButtonComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Button 组件工厂
 * <p>
 *
 */
@BuiltInComponent
public class ButtonComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Button";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context is passed on to the component together with the id and data, and a new
        // instance is made on every call.
        return new ButtonComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        return null; // Button使用默认测量
    }
}
