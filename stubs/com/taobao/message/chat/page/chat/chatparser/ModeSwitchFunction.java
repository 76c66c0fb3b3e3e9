// Stand-in for the message SDK class com.taobao.message.chat.page.chat.chatparser.ModeSwitchFunction (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.page.chat.chatparser;

public class ModeSwitchFunction {
    public ModeSwitchFunction() {
    }
    public ModeSwitchFunction(int p0) {
    }
}
