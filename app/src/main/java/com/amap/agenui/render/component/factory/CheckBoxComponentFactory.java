/*
 * Builds CheckBox components and exposes CheckBoxMeasurer.measure as their measurer. The factory
 * is stateless, so its methods may be called in any order and any number of times.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.CheckBoxComponent;
import com.amap.agenui.render.measurement.CheckBoxMeasurer;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * CheckBox 组件工厂
 * <p>
 * 简单复选框组件
 *
 */
@BuiltInComponent
public class CheckBoxComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "CheckBox";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        return new CheckBoxComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // This method reference compiles only while CheckBoxMeasurer.measure accepts parameters
        // compatible with the IMeasurer method, context included; changing either signature breaks
        // this line.
        return CheckBoxMeasurer::measure;
    }
}
