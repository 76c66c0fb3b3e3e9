/*
 * Produces Card components and supplies no measurer. It has no fields, so one factory object can
 * serve any number of cards, and each createComponent call makes a new instance.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.CardComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Card 组件工厂
 * <p>
 * Container component
 *
 */
@BuiltInComponent
public class CardComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Card";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // Only the id and data map reach the component; the context parameter is dropped here.
        return new CardComponent(componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        return null; // Default measurer
    }
}
