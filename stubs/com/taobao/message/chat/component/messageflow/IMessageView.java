// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow;

import android.widget.RelativeLayout;

public interface IMessageView {
    void componentWillUnmount();
    String getName();
    Object getParentComponent();
    Object getPresenterImpl();
    int getVersion();
    Object getViewImpl();
    boolean isSupportType(Object p0);
    void onBindContentHolder(Object p0, Object p1, int p2);
    Object onCreateContentHolder(RelativeLayout p0, int p1);
}
