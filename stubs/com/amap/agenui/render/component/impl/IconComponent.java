// Stand-in for the AGenUI (A2UI renderer) SDK class IconComponent: an ImageView for a named icon. No icon set ships here, so it
// shows nothing and carries the name as its content description.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class IconComponent extends A2UIComponent {
    public IconComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Icon");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        ImageView v = new ImageView(context);
        v.setContentDescription(textOf("name"));
        return v;
    }
}
