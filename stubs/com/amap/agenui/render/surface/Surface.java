// Stand-in for the AGenUI (A2UI renderer) SDK class Surface: one rendered surface: its id, its container view and its
// components by id.
package com.amap.agenui.render.surface;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public class Surface {
    private final String surfaceId;
    final FrameLayout container;
    final Map<String, A2UIComponent> components = new LinkedHashMap<>();
    final Map<String, Object> dataModel = new LinkedHashMap<>();
    A2UIComponent root;

    public Surface(Context context, String surfaceId) {
        this.surfaceId = surfaceId;
        this.container = new FrameLayout(context);
    }

    public String getSurfaceId() { return surfaceId; }
    public ViewGroup getContainer() { return container; }
    public A2UIComponent getRootComponent() { return root; }
    public A2UIComponent getComponent(String id) { return components.get(id); }
    public Map<String, Object> getDataModel() { return dataModel; }
}
