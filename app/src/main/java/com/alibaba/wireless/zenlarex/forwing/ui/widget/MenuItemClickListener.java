/*
 * Click handler attached to each menu row. It closes the popup first and then hands the row's
 * model to the menu's item callback if one is registered. A null menu makes the click do nothing.
 */
package com.alibaba.wireless.zenlarex.forwing.ui.widget;

import android.view.View;

import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuView menuView;
    public final MenuModle modle;

    public MenuItemClickListener(MenuView menuView,MenuModle menuModle){
        this.menuView=menuView;
        this.modle=menuModle;
    }

    @Override
    public void onClick(View view) {
        if(this.menuView!=null){
            this.menuView.dismiss();
            // The callback is read at click time, so a listener registered after the rows were
            // built is still used.
            if (this.menuView.getMenuItemClick() != null) {
                this.menuView.getMenuItemClick().OnMenuItemClick(this.modle);
            }

        }
    }
}
