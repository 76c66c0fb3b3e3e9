// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.MVVM (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

import com.taobao.message.zhouyi.databinding.image.DataBindingImageAdapter;

public class MVVM {
    private DataBindingImageAdapter mImageAdapter;
    public DataBindingImageAdapter getImageAdapter() { return mImageAdapter; }
    private static final MVVM INSTANCE = new MVVM();
    public static MVVM instance() { return INSTANCE; }
    public static void setApplication(Object p0) { }
    public void setImageAdapter(DataBindingImageAdapter p0) { this.mImageAdapter = p0; }
}
