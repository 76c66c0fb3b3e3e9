// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them: one text line of an official
// text card, its text and its colour.
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

public class TextCardItem {
    public String value;
    public String color;

    public TextCardItem() {
    }

    public TextCardItem(String value, String color) {
        this.value = value;
        this.color = color;
    }
}
