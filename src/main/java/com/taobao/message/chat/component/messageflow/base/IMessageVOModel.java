// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.IMessageVOModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the stand-ins it names (IDataProviderHook,
// IMessageLoadHook), which name the tree's ListDataProvider and Message, so stubs/ cannot compile it alone.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;
import java.util.Map;

public interface IMessageVOModel {
    void addEventListener(EventListener p0);
    void addMessageHook(IDataProviderHook p0);
    void addOnListChangedCallback(Object p0);
    void addOnListChangedCallback(OnListChangedCallback p0);
    void addOnListChangedStickyCallback(OnListChangedEvent p0);
    void clearData();
    void clearSelectedMessages();
    void componentWillMount(Object p0, Object p1);
    Object getMergeMessage(MsgCode p0);
    IMessageLoadHook getMessageLoadHook();
    Object getMessageVOConverter();
    List getMessageVOList();
    int getPageSize();
    List getSelectedMessages();
    boolean getSpecificRangeMessageFlag();
    void loadLastMessage(Object p0);
    void loadMessage();
    void loadMoreMessage(Object p0);
    void loadMoreMessage(int p0, Object p1);
    void notifyMessageDataChanged();
    void onDestroy();
    void onStart();
    void removeMemoryMessage(Object p0);
    void removeMessageHook(IDataProviderHook p0);
    void selectedMessage(Object p0, boolean p1);
    void sendMemoryMessage(Object p0);
    void sendOldMemoryMessage(Object p0);
    void setMessageDataProvider(Object p0);
    Object setMessageLoadHook(IMessageLoadHook p0);
    void setMessageVOConverter(IMessageVOConverter p0);
    void setPageSize(int p0);
    boolean smartReloadMessage();
    void loadSpecificRangeMessage(FetchType p0, int p1, Map<String, Object> p2, MsgCode p3, Object p4);
}
