// Stand-in for the AGenUI (A2UI renderer) SDK class TextComponent: a TextView showing the "text" property.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class TextComponent extends A2UIComponent {
    private TextView textView;

    public TextComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Text");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        textView = new TextView(context);
        apply();
        return textView;
    }

    @Override public void onUpdateProperties(Map<String, Object> changed) { apply(); }

    private void apply() {
        if (textView == null) return;
        String text = textOf("text");
        textView.setText(text == null ? "" : text);
        float size = numberOf("fontSize", -1f);
        if (size > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
