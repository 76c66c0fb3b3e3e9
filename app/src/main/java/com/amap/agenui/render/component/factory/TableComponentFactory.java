/*
 * Builds Table components and exposes TableMeasurer.measure as their measurer. With no fields in
 * the factory, every createComponent call produces an independent table from its context, id and
 * data.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.TableComponent;
import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.TableMeasurer;

import java.util.Map;

/**
 * Table 组件工厂
 * <p>
 * 表格组件
 *
 */
@BuiltInComponent
public class TableComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Table";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // All three arguments reach the component, and a new instance is made on each call.
        return new TableComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // It is bound directly, so TableMeasurer.measure must accept the complete IMeasurer
        // parameter list, including the context.
        return TableMeasurer::measure;
    }
}
