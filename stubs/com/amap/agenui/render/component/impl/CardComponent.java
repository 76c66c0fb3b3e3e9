// Stand-in for the AGenUI (A2UI renderer) SDK class CardComponent: a LinearLayout that lays its children out vertically.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class CardComponent extends A2UIComponent {
    public CardComponent(String id, Map<String, Object> properties) {
        super(id, "Card");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        String direction = textOf("direction");
        layout.setOrientation("horizontal".equals(direction) ? LinearLayout.HORIZONTAL
                : "vertical".equals(direction) ? LinearLayout.VERTICAL : LinearLayout.VERTICAL);
        return layout;
    }
}
