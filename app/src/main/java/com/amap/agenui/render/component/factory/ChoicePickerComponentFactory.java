/*
 * Builds ChoicePicker components and hands out ChoicePickerMeasurer.measure for sizing them. No
 * state is kept, so each createComponent call yields an independent component.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.ChoicePickerComponent;
import com.amap.agenui.render.measurement.ChoicePickerMeasurer;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * ChoicePicker 组件工厂
 * <p>
 * 选择器组件
 *
 */
@BuiltInComponent
public class ChoicePickerComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "ChoicePicker";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context is not forwarded; the component receives only its id and the data map.
        return new ChoicePickerComponent(componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // The reference binds directly, so ChoicePickerMeasurer.measure must keep parameters
        // compatible with IMeasurer's, including the context that Icon and Image drop.
        return ChoicePickerMeasurer::measure;
    }
}
