// Stand-in for the AGenUI (A2UI renderer) SDK class CheckBoxComponent: a CheckBox with its label and value.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class CheckBoxComponent extends A2UIComponent {
    private CheckBox box;

    public CheckBoxComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "CheckBox");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        box = new CheckBox(context);
        apply();
        box.setOnCheckedChangeListener((b, checked) -> properties.put("value", checked));
        return box;
    }

    @Override public void onUpdateProperties(Map<String, Object> changed) { apply(); }

    private void apply() {
        if (box == null) return;
        String label = textOf("label");
        box.setText(label == null ? "" : label);
        box.setChecked(boolOf("value", false));
    }
}
