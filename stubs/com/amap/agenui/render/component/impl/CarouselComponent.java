// Stand-in for the AGenUI (A2UI renderer) SDK class CarouselComponent: children side by side in a horizontal scroller.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class CarouselComponent extends A2UIComponent {
    private LinearLayout row;

    public CarouselComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Carousel");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row);
        return scroller;
    }

    @Override public boolean shouldAutoAddChildView() { return false; }
    @Override public boolean shouldApplyChildYogaLayout(A2UIComponent child) { return false; }

    @Override public void onChildViewCreated(A2UIComponent child) {
        View v = child.getView();
        if (row != null && v != null && v.getParent() == null) row.addView(v);
    }
}
