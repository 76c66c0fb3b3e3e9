/*
 * Creates Icon components and adapts IconMeasurer.measure to the IMeasurer shape. Nothing is
 * stored in the factory, so each createComponent call yields an independent component built from
 * the context, id and data.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.IconComponent;
import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.IconMeasurer;

import java.util.Map;

@BuiltInComponent
public class IconComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Icon";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        return new IconComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // A lambda is used instead of a method reference because IconMeasurer.measure takes no
        // context. The context is dropped, and the other five arguments pass through in the same
        // order, so reordering them would swap width and height values.
        return (context, data, widthMeasureSpec, widthMode, heightMeasureSpec, heightMode) ->
                IconMeasurer.measure(data, widthMeasureSpec, widthMode, heightMeasureSpec, heightMode);
    }
}
