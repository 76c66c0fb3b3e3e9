// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

public class TextCardListItem {
    public String name;
    public String value;
    public String color;

    public TextCardListItem() {
    }

    public TextCardListItem(String name, String value, String color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }
}
