/*
 * Receives badge-count updates for a menu item and copies them into the matching entry of a
 * TitleMenuController's menu; once the controller has a popup, it rebuilds the popup items from
 * the updated list and refreshes the menu so the new counts show.
 */
package com.alibaba.wireless.shop.ext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopItem;

import java.util.ArrayList;

public final class MenuInfoChangeHandler implements AlibabaTitleBarView.MenuInfoChangeCallBack {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public final TitleMenuController controller;

    public MenuInfoChangeHandler(TitleMenuController titleMenuController) {
        this.controller = titleMenuController;
    }

    @Override // com.alibaba.wireless.widget.layout.AlibabaTitleBarView.MenuInfoChangeCallBack
    public final void onMenuInfoChangeCallBack(MenuInfo menuInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, menuInfo});
            return;
        }
        // The changed item's id must be present in the controller's menu list, because
        // findMenuInfo returns null when no entry matches.
        MenuInfo findMenuInfo = this.controller.findMenuInfo(menuInfo.getItemId());
        findMenuInfo.setNoRedPointNum(menuInfo.getNoRedPointNum());
        findMenuInfo.setRedPointNum(menuInfo.getRedPointNum());
        // Without a popup only the stored counts change; showPop picks them up when it first
        // builds the items.
        if (this.controller.popManager == null) {
            return;
        }
        ArrayList<PopItem> arrayList = new ArrayList<>();
        this.controller.buildPopItems(arrayList);
        this.controller.popManager.updateItems(arrayList);
        this.controller.refreshMenu();
    }
}
