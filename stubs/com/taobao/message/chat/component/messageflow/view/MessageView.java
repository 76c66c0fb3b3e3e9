// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.MessageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view;

import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

public class MessageView<K, V> {
    private Object mRuntimeContext;
    private Object mModelImpl;
    private boolean mMarkReadAuto;
    private Object mViewImpl;
    private Object mPresenterImpl;
    private int mVersion;
    private String mName;
    public void componentWillMount(Object p0) { }
    public void dispatch(Object p0) { }
    public Object getModelImpl() { return mModelImpl; }
    public String getName() { return mName; }
    public Object getPresenterImpl() { return mPresenterImpl; }
    public Object getRuntimeContext() { return mRuntimeContext; }
    public int getVersion() { return mVersion; }
    public Object getViewImpl() { return mViewImpl; }
    public boolean handleEvent(Object p0) { return false; }
    public void onBindContentHolder(Object p0, Object p1, int p2) { }
    public void onBindViewHolder(RecyclerView.ViewHolder p0, Object p1, int p2) { }
    public Object onCreateContentHolder(RelativeLayout p0, int p1) { return null; }
    public void setMarkReadAuto(boolean p0) { this.mMarkReadAuto = p0; }
}
