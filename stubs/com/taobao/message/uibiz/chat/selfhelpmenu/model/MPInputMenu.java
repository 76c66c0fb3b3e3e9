// Stand-in for the message SDK class com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import java.util.List;

public class MPInputMenu {
    public String getLabel() { return null; }
    public long getLastUpdateTime() { return 0L; }
    public List<MPInputMenuItem> getMenuItemList() { return null; }
    public String getQueryKey() { return null; }
    public int getRequestInterval() { return 0; }
    public void setIdentifierType(String p0) { }
    public void setLabel(String p0) { }
    public void setLastUpdateTime(long p0) { }
    public void setMenuItemList(Object p0) { }
    public void setQueryKey(String p0) { }
    public void setRequestInterval(int p0) { }
    public void setMenuItemList(List<MPInputMenuItem> p0) { }
}
