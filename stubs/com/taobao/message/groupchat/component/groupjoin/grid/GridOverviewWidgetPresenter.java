// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.grid.GridOverviewWidgetPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.component.groupjoin.grid;

import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.kit.tools.event.Event;

public class GridOverviewWidgetPresenter {
    public void addOperationButton(int p0, String p1) { }
    public Object getData() { return null; }
    public Object getListAdapter() { return null; }
    public ObservableExArrayList<OverviewListItemDataObject> getListData() { return null; }
    public String getOperationContent(int p0) { return null; }
    public void onEvent(Event p0) { }
    public void removeOperationButton(int p0) { }
}
