// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.helper.ScrollAlignmentHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollAlignmentHelper {
    private String mScrollAlignment;
    public static void alignToPosition(RecyclerView p0, int p1, LinearLayoutManager p2, int p3) { }
    public void scrollToPositionWithOffset(int p0, int p1) { }
    public void setScrollAlignment(String p0) { this.mScrollAlignment = p0; }
}
