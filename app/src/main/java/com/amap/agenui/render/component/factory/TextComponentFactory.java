/*
 * Builds Text components and supplies TextMeasurer.measureText for sizing them. The factory keeps
 * no state, so each call is independent and returns a new component.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.TextComponent;
import com.amap.agenui.render.measurement.IMeasurer;
import com.amap.agenui.render.measurement.TextMeasurer;

import java.util.Map;

/**
 * Text 组件工厂
 * <p>
 *
 */
@BuiltInComponent
public class TextComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "Text";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context, id and data map are all handed to the component unchanged by this factory.
        return new TextComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // Plain text uses measureText, while RichText uses measureRichText of the same class;
        // either must stay compatible with IMeasurer for the reference to compile.
        return TextMeasurer::measureText;
    }
}
