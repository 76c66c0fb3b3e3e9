/*
 * Forwards a view click to the menu item's click listener together with that item's id.
 */
package com.alibaba.wireless.widget.layout;

import android.view.View;

public final class MenuInfoClickListener implements View.OnClickListener {

    public final MenuInfo menuInfo;

    public MenuInfoClickListener(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped.
        if (menuInfo.getClickListener() != null) {
            menuInfo.getClickListener().OnClickListener(menuInfo.getItemId());
        }
    }
}
