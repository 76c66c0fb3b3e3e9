/*
 * Builds Slider components and supplies SliderMeasurer.measure to size them. The factory holds no
 * state, so createComponent and getMeasurer may be called in any order.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.SliderComponent;
import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.SliderMeasurer;

import java.util.Map;

/**
 * Slider 组件工厂
 * <p>
 * 滑块组件
 *
 */
@BuiltInComponent
public class SliderComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Slider";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context, id and data are all passed to the component, and a new instance is returned
        // each time.
        return new SliderComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // The method reference requires SliderMeasurer.measure to take parameters compatible with
        // IMeasurer, context included.
        return SliderMeasurer::measure;
    }
}
