// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.ScrollListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {
    public ScrollListener() {
    }
    public ScrollListener(Object p0) {
    }
}
