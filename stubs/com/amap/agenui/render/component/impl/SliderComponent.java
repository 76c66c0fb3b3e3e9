// Stand-in for the AGenUI (A2UI renderer) SDK class SliderComponent: a SeekBar over the "minValue".."maxValue" range.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class SliderComponent extends A2UIComponent {
    private SeekBar bar;

    public SliderComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Slider");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        bar = new SeekBar(context);
        apply();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser) properties.put("value", numberOf("minValue", 0f) + progress);
            }
            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) { }
        });
        return bar;
    }

    @Override public void onUpdateProperties(Map<String, Object> changed) { apply(); }

    private void apply() {
        if (bar == null) return;
        float min = numberOf("minValue", 0f), max = numberOf("maxValue", 100f);
        bar.setMax(Math.max(0, Math.round(max - min)));
        bar.setProgress(Math.round(numberOf("value", min) - min));
    }
}
