// Stand-in for the message SDK class com.taobao.message.zhouyi.base.ZyFeatureFragment (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.base;

import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;

public class ZyFeatureFragment {
    private int mLayoutResID;
    private IDomainModel mDomainModel;
    private boolean mUserVisibleHint;
    public IDomainModel getDomainModel() { return mDomainModel; }
    public int getLayoutResID() { return mLayoutResID; }
    public void loadData() { }
    public void onError(String p0, String p1, String p2, Object p3) { }
    public void onLoadEvent(DataLoadEvent p0, String p1) { }
    public void onLoadEvent(DataLoadEvent p0, String p1, Object p2) { }
    public boolean getUserVisibleHint() { return mUserVisibleHint; }
    public void setUserVisibleHint(boolean p0) { this.mUserVisibleHint = p0; }
}
