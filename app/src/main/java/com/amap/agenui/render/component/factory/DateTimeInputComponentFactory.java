/*
 * Builds DateTimeInput components and supplies DateTimeInputMeasurer.measure as their measurer.
 * The factory has no fields, so repeated calls never affect each other.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.DateTimeInputComponent;
import com.amap.agenui.render.measurement.DateTimeInputMeasurer;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * DateTimeInput 组件工厂
 * <p>
 * 日期时间选择组件
 *
 */
@BuiltInComponent
public class DateTimeInputComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "DateTimeInput";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context parameter goes unused here; only the id and data map are handed to the
        // component.
        return new DateTimeInputComponent(componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // It is bound as a method reference, so DateTimeInputMeasurer.measure must accept the full
        // IMeasurer parameter list, context first, or this stops compiling.
        return DateTimeInputMeasurer::measure;
    }
}
