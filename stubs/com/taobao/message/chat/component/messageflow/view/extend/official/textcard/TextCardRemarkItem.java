// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardRemarkItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

public class TextCardRemarkItem {
    public String value;
    public String color;
    public String icon;

    public TextCardRemarkItem() {
    }

    public TextCardRemarkItem(String value, String color, String icon) {
        this.value = value;
        this.color = color;
        this.icon = icon;
    }
}
