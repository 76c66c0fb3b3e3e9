// Stand-in for the AGenUI (A2UI renderer) SDK class DividerComponent: a thin grey line.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class DividerComponent extends A2UIComponent {
    public DividerComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Divider");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        boolean vertical = "vertical".equals(textOf("axis"));
        line.setLayoutParams(vertical ? new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
