/*
 * Builds AudioPlayer components and supplies the measurer used to size them. The factory keeps no
 * fields, so every createComponent call returns a fresh component built only from the given id and
 * data map.
 */
package com.amap.agenui.render.component.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.annotation.BuiltInComponent;
import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.IComponentFactory;
import com.amap.agenui.render.component.impl.AudioPlayerComponent;
import com.amap.agenui.render.measurement.AudioPlayerMeasurer;
import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * AudioPlayer 组件工厂
 *
 */
@BuiltInComponent
public class AudioPlayerComponentFactory implements IComponentFactory {

    @Override
    public String getComponentType() {
        return "AudioPlayer";
    }

    @Override
    public A2UIComponent createComponent(Context context, String componentId, Map<String, Object> data) {
        // The context argument is not used; the component is constructed from the id and data
        // alone.
        return new AudioPlayerComponent(componentId, data);
    }

    @Nullable
    @Override
    public IMeasurer getMeasurer() {
        return AudioPlayerMeasurer::measure;
    }
}
