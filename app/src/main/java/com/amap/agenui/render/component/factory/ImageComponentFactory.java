/*
 * Creates Image components and wraps ImageMeasurer.measure so that it fits IMeasurer. The factory
 * is stateless, so every createComponent call gives a new component from the supplied context, id
 * and data.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.ImageComponent;
import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.ImageMeasurer;

import java.util.Map;

/**
 * Image 组件工厂
 * <p>
 *
 */
@BuiltInComponent
public class ImageComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Image";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // Unlike the Card or List factories, this one hands the context to the component.
        return new ImageComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // ImageMeasurer.measure has no context parameter, so the lambda discards it and forwards
        // data, then the width spec and mode, then the height spec and mode, keeping the order the
        // interface delivers them in.
        return (context, data, widthMeasureSpec, widthMode, heightMeasureSpec, heightMode) ->
                ImageMeasurer.measure(data, widthMeasureSpec, widthMode, heightMeasureSpec, heightMode);
    }
}
