// Stand-in for the message SDK class com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsState (outside code, not in the tree):
// the state of the message more-options menu (its items and whether they are enabled); only the members that the app's files use.
package com.taobao.message.chat.component.pluginpanel;

public class MPMessageMoreOptionsState extends com.taobao.message.container.common.mvp.BaseState {
    public Object itemList;
    public boolean optionsEnable;
}
