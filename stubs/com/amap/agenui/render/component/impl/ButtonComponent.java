// Stand-in for the AGenUI (A2UI renderer) SDK class ButtonComponent: a clickable container (its label is a child); a tap
// sends the button's action.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class ButtonComponent extends A2UIComponent {
    public ButtonComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Button");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setClickable(true);
        layout.setOnClickListener(v -> A2UIComponent.a(this, v));
        return layout;
    }
}
