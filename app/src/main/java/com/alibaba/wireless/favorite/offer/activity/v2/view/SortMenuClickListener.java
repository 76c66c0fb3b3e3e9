/*
 * Opens or closes a DropDownMenu on each click and logs the tap first. The menu's isShowing flag
 * decides the direction and is flipped after the static show or hide call. The SelectCallback can
 * veto the click, and then nothing is logged or toggled.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

/**
 * 排序菜单点击
 */
public final class SortMenuClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final DropDownMenu menu;
    public final DropDownMenu.SelectCallback callback;

    public SortMenuClickListener(DropDownMenu menu, DropDownMenu.SelectCallback callback) {
        this.menu = menu;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }

        // Checked before logging, so blocked taps leave no click record.
        if (!callback.canClick()) {
            return;
        }

        UTLog.pageButtonClick("ListBtn_Sort");
        // 切换菜单的显示和隐藏
        if (menu.isShowing) {
            DropDownMenu.hideMenu(menu);
            // Set after hideMenu returns, so the next click takes the show branch.
            menu.isShowing = false;
        } else {
            DropDownMenu.showMenu(menu);
            menu.isShowing = true;
        }
    }
}
