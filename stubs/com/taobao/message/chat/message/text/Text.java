// Stand-in for the message SDK class com.taobao.message.chat.message.text.Text (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.text;

public class Text {
    public boolean canQuote;
    public String text;
    public Text() {
    }
    public Text(String p0) {
        this.text = p0;
    }
}
