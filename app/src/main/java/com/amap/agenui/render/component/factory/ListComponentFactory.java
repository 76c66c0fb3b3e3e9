/*
 * Creates List components from an id and a data map and supplies no measurer. No fields are kept,
 * so each call is independent of earlier ones.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.ListComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Factory for List component
 *
 */
@BuiltInComponent
public class ListComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "List";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context argument is ignored; the component gets only the id and data.
        return new ListComponent(componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // Null means this factory provides no measurer at all; any sizing of lists has to come
        // from outside this class.
        return null;
    }
}
