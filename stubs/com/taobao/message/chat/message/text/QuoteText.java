// Stand-in for the message SDK class com.taobao.message.chat.message.text.QuoteText (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.text;

public class QuoteText {
    public Object canQuote;
    public static Object text;
    public QuoteText() {
    }
    public QuoteText(Text p0, Object p1) {
    }
}
