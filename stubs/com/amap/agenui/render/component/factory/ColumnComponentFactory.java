// Stand-in for the AGenUI (A2UI renderer) SDK class ColumnComponentFactory: makes ColumnComponent nodes.
package com.amap.agenui.render.component.factory;

import android.content.Context;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.ColumnComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

public class ColumnComponentFactory implements IComponentFactory {
    @Override public String getComponentType() { return "Column"; }

    @Override public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> properties) {
        return new ColumnComponent(context, componentId, properties);
    }

    /** No measurer: the layout pass sizes it from its style and children. */
    @Override public IMeasurer getMeasurer() { return null; }
}
