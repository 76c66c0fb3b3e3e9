// Stand-in for the message SDK class com.taobao.message.container.common.layer.BaseLayer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layer;

import android.view.View;

public class BaseLayer<T> {
    private int mVersion;
    private String mName;
    private View mUIView;
    public void componentWillMount(T p0) { }
    public void componentWillReceiveProps(T p0) { }
    public T getChildProps(String p0, T p1) { return null; }
    public void componentWillUnmount() { }
    public long delayInitTime() { return 0L; }
    public boolean fullScreen() { return false; }
    public String getName() { return mName; }
    public View getUIView() { return mUIView; }
    public int getVersion() { return mVersion; }
    public boolean handleEvent(Object p0) { return false; }
    public void onCreate(Object p0) { }
    public void onReceive(Object p0) { }
    public T getRemoteInterface(Class<T> p0) { return null; }
}
