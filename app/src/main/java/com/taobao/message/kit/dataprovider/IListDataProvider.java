// Stand-in for the message SDK interface com.taobao.message.kit.dataprovider.IListDataProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the stand-in it names
// (IDataProviderHook, which names the tree's ListDataProvider), so stubs/ cannot compile it alone.
// A list of items kept by their ids (K), in order, that tells its event listener of changes; the tree's
// ListDataProvider implements it.
package com.taobao.message.kit.dataprovider;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import java.util.List;

public interface IListDataProvider<K, V> {
    boolean addData(List<V> items, FetchType fetchType);
    void addDataProviderHook(IDataProviderHook hook);
    List<V> getListData();
    void notifyDataSetChanged(List<V> needFixData);
    void onDestroy();
    void onStart();
    void removeDataByIndex(List<Integer> indexes);
    boolean removeDataList(List<V> items);
    void removeDataProviderHook(IDataProviderHook hook);
    void setEventListener(EventListener eventListener);
    boolean updateData(List<V> items);
}
