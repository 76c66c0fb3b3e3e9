// Stand-in for the message SDK class com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuState (outside code, not in the tree):
// the self-help input menu's state (a BaseState, as its presenter and view are typed on it): the menu label and items.
package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;

import java.util.List;

public class MPInputMenuState extends BaseState {
    public String label;
    public List<MPInputMenuItem> mpInputMenuItems;
}
