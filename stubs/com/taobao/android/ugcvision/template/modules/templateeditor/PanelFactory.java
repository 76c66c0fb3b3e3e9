// Stand-in for the class com.taobao.android.ugcvision.template.modules.templateeditor.PanelFactory of the UGC-vision template editor (not in the tree):
// keeps the editor's panels (fragments) by id and shows the one made active in the container, hiding the one shown before.
package com.taobao.android.ugcvision.template.modules.templateeditor;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PanelFactory {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final SparseArray<Fragment> panels = new SparseArray<>();
    private Fragment activePanel;

    public PanelFactory(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void registerPanel(int id, Fragment panel) {
        panels.put(id, panel);
    }

    public void activePanel(int id) {
        Fragment panel = panels.get(id);
        if (panel == null || panel == activePanel) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (activePanel != null) {
            transaction.hide(activePanel);
        }
        if (panel.isAdded()) {
            transaction.show(panel);
        } else {
            transaction.add(containerId, panel);
        }
        transaction.commitAllowingStateLoss();
        activePanel = panel;
    }
}
