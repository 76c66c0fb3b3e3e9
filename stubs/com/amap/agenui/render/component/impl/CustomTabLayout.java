// Stand-in for the AGenUI (A2UI renderer) SDK class CustomTabLayout: a row of tab titles; a tap selects that tab.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends LinearLayout {
    public interface OnTabSelectedListener { void onTabSelected(Tab tab); }

    /** One tab: its title, position and view. */
    public static final class Tab {
        public final String title;
        public final int position;
        final TextView view;
        Tab(String title, int position, TextView view) { this.title = title; this.position = position; this.view = view; }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public CustomTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Tab addTab(String title) {
        TextView v = new TextView(getContext());
        v.setText(title);
        final Tab tab = new Tab(title, tabs.size(), v);
        v.setOnClickListener(x -> onTabClick(this, tab, x));
        tabs.add(tab);
        addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (selected == null) select(tab);
        return tab;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) { listener = l; }
    public Tab getSelectedTab() { return selected; }
    public List<Tab> getTabs() { return tabs; }

    public void select(Tab tab) {
        selected = tab;
        for (Tab t : tabs) t.view.setSelected(t == tab);
    }

    /** A tap on a tab: selects it and tells the listener. */
    public static void onTabClick(CustomTabLayout layout, Tab tab, View v) {
        if (tab == layout.selected) return;
        layout.select(tab);
        if (layout.listener != null) layout.listener.onTabSelected(tab);
    }
}
