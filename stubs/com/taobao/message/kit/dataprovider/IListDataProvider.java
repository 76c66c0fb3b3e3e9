// Stand-in for the message SDK interface com.taobao.message.kit.dataprovider.IListDataProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.dataprovider;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import java.util.List;

public interface IListDataProvider<K, V> {
    boolean addData(Object p0, FetchType p1);
    boolean addData(List p0, FetchType p1);
    void addDataProviderHook(IDataProviderHook p0);
    Object getListData();
    void notifyDataSetChanged(Object p0);
    void notifyDataSetChanged(List p0);
    void onDestroy();
    void onStart();
    void removeDataByIndex(Object p0);
    boolean removeDataList(Object p0);
    boolean removeDataList(List p0);
    void removeDataProviderHook(IDataProviderHook p0);
    void setEventListener(EventListener p0);
    boolean updateData(Object p0);
    boolean updateData(List p0);
    void removeDataByIndex(List<Integer> p0);
}
