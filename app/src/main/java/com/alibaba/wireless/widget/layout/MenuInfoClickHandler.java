/*
 * Forwards a view click to the menu item's click listener, passing that item's id.
 */
package com.alibaba.wireless.widget.layout;

import android.view.View;

/**
 * 监听menu事件
 */
public final class MenuInfoClickHandler implements View.OnClickListener {

    public final MenuInfo menuInfo;

    public MenuInfoClickHandler(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when the menu item has no listener set.
        if (menuInfo.getClickListener() != null) {
            menuInfo.getClickListener().OnClickListener(menuInfo.getItemId());
        }
    }
}
