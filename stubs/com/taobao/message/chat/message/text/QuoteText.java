// Stand-in for the message SDK class com.taobao.message.chat.message.text.QuoteText (outside code, not in the tree):
// only the members that the app's files use, in the form they use them: the text of a reply and the message it quotes.
package com.taobao.message.chat.message.text;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

public class QuoteText {
    public boolean canQuote;
    public Text text;
    public Quote quote;
    public QuoteText() {
    }
    public QuoteText(Text text, Quote quote) {
        this.text = text;
        this.quote = quote;
    }
}
