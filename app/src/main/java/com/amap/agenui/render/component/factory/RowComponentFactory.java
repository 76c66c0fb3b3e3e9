/*
 * Creates Row components from a context, an id and a data map, and provides no measurer of its
 * own. It keeps no fields, so calls never share state.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.RowComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Row 组件工厂
 * <p>
 * 水平布局容器组件,子组件按从左到右排列
 *
 */
@BuiltInComponent
public class RowComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Row";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context is forwarded along with the id and data, and a fresh component is built on
        // each call.
        return new RowComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        return null; // 使用默认测量逻辑
    }
}
