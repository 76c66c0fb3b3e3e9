/*
 * Produces Carousel components from a context, an id and a data map. It offers no measurer of its
 * own, since getMeasurer returns null on every call.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.CarouselComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Carousel 组件工厂
 * <p>
 * Container component that displays child components as carousel slides
 *
 */
@BuiltInComponent
public class CarouselComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Carousel";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context is forwarded because this component takes it at construction; each call
        // returns a separate carousel, and nothing is cached.
        return new CarouselComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        return null; // Default measurer
    }
}
