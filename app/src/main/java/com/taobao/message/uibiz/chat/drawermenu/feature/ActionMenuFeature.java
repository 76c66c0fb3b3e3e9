/*
 * Builds a chat action-menu helper once the chat component with id DefaultChatComponent is
 * emitted, picks the helper type from the data source, initialises it, and uninitialises it when
 * the feature unmounts.
 */
package com.taobao.message.uibiz.chat.drawermenu.feature;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.BCActionMenuHelper;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.BaseActionMenuHelper;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.CCActionMenuHelper;

public class ActionMenuFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.actionMenu";
    private static final String TAG = "ActionMenuFeature";

    private BaseActionMenuHelper actionMenuHelper;

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription is kept in mDisposables; until the chat component is emitted,
        // actionMenuHelper stays null.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(chat -> {
            // For im_bc the target nick fills both of the first two constructor arguments and the
            // emitted chat is cast to BaseComponentGroup. Any data source other than im_bc or
            // im_cc leaves the helper unset, so nothing is initialised.
            if ("im_bc".equals(mDataSource)) {
                actionMenuHelper = new BCActionMenuHelper(mTargetNick, mTargetNick, (BaseComponentGroup) chat);
            } else if ("im_cc".equals(mDataSource)) {
                actionMenuHelper = new CCActionMenuHelper(chat);
            }
            if (actionMenuHelper != null) {
                actionMenuHelper.init();
            }
        }));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // This null check covers an unmount that happens before the chat component arrived, or one
        // under an unsupported data source.
        if (actionMenuHelper != null) {
            actionMenuHelper.unInit();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
