// Stand-in for the message SDK class com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuState (outside code, not in the tree):
// the drawer menu's state; a BaseState (state text and payload bundle), as its view is typed on it.
package com.taobao.message.uibiz.chat.drawermenu;

import com.taobao.message.container.common.mvp.BaseState;

public class MPDrawerMenuState extends BaseState {
}
