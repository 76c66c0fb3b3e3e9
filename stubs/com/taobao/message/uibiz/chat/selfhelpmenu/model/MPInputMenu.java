// Stand-in for the message SDK class com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import java.util.List;

public class MPInputMenu {
    private String mQueryKey;
    private String mLabel;
    private String mIdentifierType;
    private long mLastUpdateTime;
    private int mRequestInterval;
    private List<MPInputMenuItem> mMenuItemList;
    public String getLabel() { return mLabel; }
    public long getLastUpdateTime() { return mLastUpdateTime; }
    public List<MPInputMenuItem> getMenuItemList() { return mMenuItemList; }
    public String getQueryKey() { return mQueryKey; }
    public int getRequestInterval() { return mRequestInterval; }
    public void setIdentifierType(String p0) { this.mIdentifierType = p0; }
    public void setLabel(String p0) { this.mLabel = p0; }
    public void setLastUpdateTime(long p0) { this.mLastUpdateTime = p0; }
    public void setMenuItemList(Object p0) { Object v = p0; if (v instanceof List) { this.mMenuItemList = (List<MPInputMenuItem>) v; } }
    public void setQueryKey(String p0) { this.mQueryKey = p0; }
    public void setRequestInterval(int p0) { this.mRequestInterval = p0; }
    public void setMenuItemList(List<MPInputMenuItem> p0) { this.mMenuItemList = p0; }
}
