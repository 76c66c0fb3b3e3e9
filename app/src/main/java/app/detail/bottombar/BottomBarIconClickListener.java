/*
 * Click handler for a left-side bottom-bar icon. It keeps its listener, view, bar, model and icon
 * item, and forwards them with the clicked view to BottomBar.onLeftIconClick.
 */
package app.detail.bottombar;

import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;

import bottombar.BottomBarItem2;

public final class BottomBarIconClickListener implements View.OnClickListener {
    public final BottomBarItem2 listener;
    public final View view;
    public final BottomBar bottomBar;
    public final BottomBarModel model;
    public final IconItemModel iconItem;

    public BottomBarIconClickListener(BottomBarItem2 listener, View view, BottomBar bottomBar, BottomBarModel model, IconItemModel iconItem) {
        this.listener = listener;
        this.view = view;
        this.bottomBar = bottomBar;
        this.model = model;
        this.iconItem = iconItem;
    }

    @Override
    public final void onClick(View v) {
        // v is the view that was clicked, which may differ from the view captured at construction.
        BottomBar.onLeftIconClick(listener, view, bottomBar, model, iconItem, v);
    }
}
