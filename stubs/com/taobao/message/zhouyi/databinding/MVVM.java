// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.MVVM (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

public class MVVM {
    private Object mImageAdapter;
    public Object getImageAdapter() { return mImageAdapter; }
    public static MVVM instance() { return null; }
    public static void setApplication(Object p0) { }
    public void setImageAdapter(Object p0) { this.mImageAdapter = p0; }
}
