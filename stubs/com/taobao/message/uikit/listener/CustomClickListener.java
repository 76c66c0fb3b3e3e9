// Stand-in for the message SDK class com.taobao.message.uikit.listener.CustomClickListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.listener;

public class CustomClickListener {
    public CustomClickListener() {
    }
    public CustomClickListener(int p0) {
    }
    public void onFastClick() { }
    public void onSingleClick() { }
}
