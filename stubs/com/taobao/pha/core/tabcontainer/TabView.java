// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.tabcontainer.TabView: the tab bar
// of a PHA container: one tab per tab-bar item of the model (its name, in the bar's text and selected colours); a tap
// selects the tab and tells the listener. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {
    /** Told when the selected tab changes. */
    public interface OnTabChangeListener {
        void onChange(int currentIndex, PHAContainerModel.TabBarItem tabItem, boolean isAnimation);
    }

    /** Where the bar sits, as the model's tab bar gives it (2: at the top). */
    public int mPosition;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<PHAContainerModel.TabBarItem> items = new ArrayList<>();
    private OnTabChangeListener listener;
    private int textColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int selected = -1;

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) { this.listener = listener; }

    public void init(PHAContainerModel model) {
        removeAllViews();
        tabs.clear();
        items.clear();
        if (model == null || model.tabBar == null) return;
        PHAContainerModel.TabBar bar = model.tabBar;
        mPosition = bar.position;
        textColor = parse(bar.textColor, textColor);
        selectedColor = parse(bar.selectedColor, selectedColor);
        setBackgroundColor(parse(bar.backgroundColor, Color.WHITE));
        for (int i = 0; i < bar.items.size(); i++) {
            final int index = i;
            PHAContainerModel.TabBarItem item = bar.items.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.name);
            tab.setGravity(Gravity.CENTER);
            if (bar.fontSize > 0) tab.setTextSize(bar.fontSize);
            tab.setOnClickListener(v -> select(index, true));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
            items.add(item);
        }
    }

    public void setSelected(int index) { select(index, false); }

    private void select(int index, boolean fromTap) {
        if (index < 0 || index >= tabs.size()) return;
        selected = index;
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).setTextColor(i == index ? selectedColor : textColor);
        if (fromTap && listener != null) listener.onChange(index, items.get(index), false);
    }

    public int getSelectedIndex() { return selected; }

    /** The web view of a tab bar drawn by a page: none, the bar is native here. */
    /** The web view of a tab bar drawn as a web page; this tab bar is native, so there is none. */
    public com.taobao.pha.core.phacontainer.IWebView getTabWebView() { return null; }

    public void destory() {
        listener = null;
        removeAllViews();
        tabs.clear();
        items.clear();
    }

    private static int parse(String color, int fallback) {
        if (color == null || color.isEmpty()) return fallback;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
