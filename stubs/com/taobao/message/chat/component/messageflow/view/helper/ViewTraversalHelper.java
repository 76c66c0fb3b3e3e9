// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.helper.ViewTraversalHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewTraversalHelper {
    public ViewTraversalHelper() {
    }
    public ViewTraversalHelper(ViewGroup p0) {
    }
    public View findDeepestChildOfSameSize() { return null; }
}
