/*
 * Click adapter that hands a view click to the MenuInfo's own listener, passing that menu item's
 * id.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2.view;

import android.view.View;

import com.alibaba.wireless.widget.layout.MenuInfo;

public final class MenuClickListener2 implements View.OnClickListener {

    public final MenuInfo menuInfo;

    public MenuClickListener2(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public void onClick(View v) {
        // With no listener set on the MenuInfo, the click is dropped.
        if (menuInfo.getClickListener() != null) {
            menuInfo.getClickListener().OnClickListener( menuInfo.getItemId());
        }
    }
}
