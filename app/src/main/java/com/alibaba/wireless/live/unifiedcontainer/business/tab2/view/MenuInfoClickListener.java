/*
 * Click adapter with the same behavior as MenuClickListener2: the view click goes to the
 * MenuInfo's listener with its item id.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2.view;

import android.view.View;

import com.alibaba.wireless.widget.layout.MenuInfo;

public final class MenuInfoClickListener implements View.OnClickListener {

    public final MenuInfo menuInfo;

    public MenuInfoClickListener(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public void onClick(View w) {
        // A null listener means the click does nothing.
        if (menuInfo.getClickListener() != null) {
            menuInfo.getClickListener().OnClickListener( menuInfo.getItemId());
        }
    }
}
