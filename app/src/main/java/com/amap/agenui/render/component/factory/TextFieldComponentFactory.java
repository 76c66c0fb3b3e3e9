/*
 * Creates TextField components from a context, an id and a data map, and provides no measurer of
 * its own. No fields are held, so one factory object can build any number of fields.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.TextFieldComponent;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * Factory for TextField component
 *
 */
@BuiltInComponent
public class TextFieldComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "TextField";
    }

    /**
     * The context is forwarded here, unlike the List or Card factories, and every call yields a
     * separate component.
     */
    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // Create and return TextFieldComponent instance
        return new TextFieldComponent(context, componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        // Returning null means this factory offers no measurer; any sizing of text fields has to
        // be decided outside this class.
        return null; // TextField uses default measurer
    }
}
