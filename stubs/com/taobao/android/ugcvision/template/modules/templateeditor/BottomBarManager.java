// Stand-in for the class com.taobao.android.ugcvision.template.modules.templateeditor.BottomBarManager of the UGC-vision template editor (not in the tree):
// the tabs of the editor's bottom bar (the bar's children, in order): a tap or active(index) selects tab index and shows panel index
// of the PanelFactory; updateBottomBarState enables or disables a tab.
package com.taobao.android.ugcvision.template.modules.templateeditor;

import android.view.View;
import android.view.ViewGroup;

public class BottomBarManager {
    private final PanelFactory panelFactory;
    private final ViewGroup bottomBar;

    public BottomBarManager(PanelFactory panelFactory, View bottomBar) {
        this.panelFactory = panelFactory;
        this.bottomBar = bottomBar instanceof ViewGroup ? (ViewGroup) bottomBar : null;
        if (this.bottomBar != null) {
            for (int i = 0; i < this.bottomBar.getChildCount(); i++) {
                final int index = i;
                this.bottomBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        active(index);
                    }
                });
            }
        }
    }

    public void active(int index) {
        if (bottomBar != null) {
            for (int i = 0; i < bottomBar.getChildCount(); i++) {
                bottomBar.getChildAt(i).setSelected(i == index);
            }
        }
        panelFactory.activePanel(index);
    }

    public void updateBottomBarState(int index, boolean enabled) {
        if (bottomBar != null && index >= 0 && index < bottomBar.getChildCount()) {
            bottomBar.getChildAt(index).setEnabled(enabled);
        }
    }
}
