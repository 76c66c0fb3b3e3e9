// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.grid.GridOverviewWidgetPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.component.groupjoin.grid;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.kit.tools.event.Event;

public class GridOverviewWidgetPresenter {
    private ObservableExArrayList<OverviewListItemDataObject> mListData;
    private RecyclerView.Adapter mListAdapter;
    private Object mData;
    public void addOperationButton(int p0, String p1) { }
    public Object getData() { return mData; }
    public RecyclerView.Adapter getListAdapter() { return mListAdapter; }
    public ObservableExArrayList<OverviewListItemDataObject> getListData() { return mListData; }
    public String getOperationContent(int p0) { return null; }
    public void onEvent(Event p0) { }
    public void removeOperationButton(int p0) { }
}
