// Stand-in for the message SDK interface com.taobao.message.chat.message.text.ITextMessageViewHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.view.View;
import java.util.List;

public interface ITextMessageViewHandler {
    View getView(Object p0, SpannableString p1, Object p2, Object p3, Object p4, boolean p5);
    boolean needRecognize(Object p0);
    void onReceive(Object p0);
    View getView(Object p0, SpannableString p1, List<String> p2, Object p3, Object p4, boolean p5);
    boolean needRecognize(List<String> p0);
}
