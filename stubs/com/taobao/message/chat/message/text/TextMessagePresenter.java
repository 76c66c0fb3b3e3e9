// Stand-in for the message SDK class com.taobao.message.chat.message.text.TextMessagePresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.text;

public class TextMessagePresenter {
    public TextMessagePresenter() {
    }
    public TextMessagePresenter(Object p0, Object p1) {
    }
    public void setProps(Object p0, Object p1) { }
}
