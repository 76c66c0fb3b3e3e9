/*
 * Produces Swiper components from a context, an id and a data map, and supplies no measurer, since
 * getMeasurer always yields null. It keeps no state between calls.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.SwiperComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Swiper 组件工厂
 * <p>
 * 滑动容器组件
 *
 */
@BuiltInComponent
public class SwiperComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Swiper";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context is forwarded to the component, and each call creates a separate swiper with
        // nothing cached.
        return new SwiperComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        return null; // Default measurer
    }
}
