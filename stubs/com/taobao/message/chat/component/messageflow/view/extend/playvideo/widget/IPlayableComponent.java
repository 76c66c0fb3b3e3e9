// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.IPlayableComponent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget;

import android.view.View;

public interface IPlayableComponent {
    boolean click(Object p0);
    void onAttachPlayableView(View p0);
    void onDettachPlayableView(View p0);
    boolean shouldStop(Object p0);
}
