/*
 * Carries the menu rows, the long-pressed message and the itemId-to-plugin map from dialog
 * creation to the moment a row is picked. It then forwards everything to
 * InteractiveDetailPresenter.dispatchMenuItemClick.
 */
package com.taobao.message.chat.interactive.presenter;

import android.view.View;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;

import java.util.List;
import java.util.Map;

/**
* MenuItem 点击事件处理回调
*/
public final class MenuItemSelectionCallback implements TBMaterialDialog.ListCallback {
    public final List menuItems;
    public final Message message;
    public final Map pluginMap;

    public MenuItemSelectionCallback(final List items, final Message message, final Map pluginMap) {
        super();
        this.menuItems = items;
        this.message = message;
        this.pluginMap = pluginMap;
    }

    @Override
    public final void onSelection(final TBMaterialDialog dialog, final View view, final int which, final TBSimpleListItem text) {
        // which is the picked row position, and it indexes menuItems because the dialog rows were
        // built in the same order.
        InteractiveDetailPresenter.dispatchMenuItemClick(this.menuItems, this.message, this.pluginMap, dialog, view, which, text);
    }
}
