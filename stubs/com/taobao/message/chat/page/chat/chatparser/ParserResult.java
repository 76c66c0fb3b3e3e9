// Stand-in for the message SDK class com.taobao.message.chat.page.chat.chatparser.ParserResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.page.chat.chatparser;

import android.os.Bundle;
import java.util.HashMap;

public class ParserResult {
    public int code;
    public Bundle result;
    public ParserResult() {
    }
    public ParserResult(int p0, Bundle p1, Object p2) {
        this.code = p0;
        this.result = p1;
    }
    public ParserResult(int p0, Bundle p1, HashMap p2) {
        this.code = p0;
        this.result = p1;
    }
}
