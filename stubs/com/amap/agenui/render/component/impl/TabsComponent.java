// Stand-in for the AGenUI (A2UI renderer) SDK class TabsComponent: tab titles ("tabItems" titles) over the children, one
// child shown at a time.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.List;
import java.util.Map;

public class TabsComponent extends A2UIComponent {
    private CustomTabLayout tabLayout;
    private FrameLayout pages;

    public TabsComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Tabs");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new CustomTabLayout(context);
        pages = new FrameLayout(context);
        root.addView(tabLayout);
        root.addView(pages);
        Object items = properties.get("tabItems");
        if (items instanceof List) {
            for (Object o : (List<?>) items) {
                Object title = o instanceof Map ? ((Map<?, ?>) o).get("title") : o;
                if (title instanceof Map) title = ((Map<?, ?>) title).get("literalString");
                tabLayout.addTab(title == null ? "" : String.valueOf(title));
            }
        }
        tabLayout.setOnTabSelectedListener(tab -> show(tab.position));
        return root;
    }

    @Override public boolean shouldAutoAddChildView() { return false; }

    @Override public void onChildViewCreated(A2UIComponent child) {
        View v = child.getView();
        if (pages != null && v != null && v.getParent() == null) {
            pages.addView(v);
            CustomTabLayout.Tab sel = tabLayout.getSelectedTab();
            show(sel == null ? 0 : sel.position);
        }
    }

    private void show(int index) {
        for (int i = 0; i < pages.getChildCount(); i++) pages.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
    }
}
