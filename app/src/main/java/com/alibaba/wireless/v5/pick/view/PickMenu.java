/*
 * A menu that on every setMenus call passes null to the parent first and then the given list.
 */
package com.alibaba.wireless.v5.pick.view;

import android.content.Context;

import com.alibaba.wireless.photopicker.popup.IOSMenu;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.List;

public class PickMenu extends IOSMenu {
    public PickMenu(Context context) {
        super(context);
    }

    @Override
    public void setMenus(List<MenuInfo> menus) {
        super.setMenus(null);
        super.setMenus(menus);
    }
}
