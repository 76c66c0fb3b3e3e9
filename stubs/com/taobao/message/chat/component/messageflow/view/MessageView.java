// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view;

import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

public class MessageView<K, V> {
    public void componentWillMount(Object p0) { }
    public void dispatch(Object p0) { }
    public Object getModelImpl() { return null; }
    public String getName() { return null; }
    public Object getPresenterImpl() { return null; }
    public Object getRuntimeContext() { return null; }
    public int getVersion() { return 0; }
    public Object getViewImpl() { return null; }
    public boolean handleEvent(Object p0) { return false; }
    public void onBindContentHolder(Object p0, Object p1, int p2) { }
    public void onBindViewHolder(RecyclerView.ViewHolder p0, Object p1, int p2) { }
    public Object onCreateContentHolder(RelativeLayout p0, int p1) { return null; }
    public void setMarkReadAuto(boolean p0) { }
}
