// Stand-in for the message SDK class com.taobao.message.chat.component.group.model.GroupMessageVOModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the stand-ins it names (IDataProviderHook,
// IMessageLoadHook), which name the tree's ListDataProvider and Message, so stubs/ cannot compile it alone.
package com.taobao.message.chat.component.group.model;

import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;
import java.util.Map;

public class GroupMessageVOModel implements IMessageVOModel {
    private Object mMessageDataProvider;
    private IMessageVOConverter mMessageVOConverter;
    private int mPageSize;
    private List mMessageVOList;
    private List mSelectedMessages;
    private boolean mSpecificRangeMessageFlag;
    private IMessageLoadHook mMessageLoadHook;
    public Object addEventListener(Object p0) { return null; }
    public void addEventListener(EventListener p0) { }
    public void addMessageHook(IDataProviderHook p0) { }
    public void addOnListChangedCallback(Object p0) { }
    public void addOnListChangedCallback(OnListChangedCallback p0) { }
    public void addOnListChangedStickyCallback(OnListChangedEvent p0) { }
    public void clearData() { }
    public void clearSelectedMessages() { }
    public void componentWillMount(Object p0, Object p1) { }
    public static void dispatchEvent(Object p0, Object p1) { }
    public Object getMergeMessage(MsgCode p0) { return null; }
    public IMessageLoadHook getMessageLoadHook() { return mMessageLoadHook; }
    public Object getMessageVOConverter() { return mMessageVOConverter; }
    public List getMessageVOList() { return mMessageVOList; }
    public int getPageSize() { return mPageSize; }
    public List getSelectedMessages() { return mSelectedMessages; }
    public boolean getSpecificRangeMessageFlag() { return mSpecificRangeMessageFlag; }
    public void loadLastMessage(Object p0) { }
    public void loadMessage() { }
    public void loadMoreMessage(Object p0) { }
    public void loadMoreMessage(int p0, Object p1) { }
    public void loadSpecificRangeMessage(FetchType p0, int p1, Object p2, MsgCode p3, Object p4) { }
    public void notifyMessageDataChanged() { }
    public void onDestroy() { }
    public void onStart() { }
    public void removeMemoryMessage(Object p0) { }
    public void removeMessageHook(IDataProviderHook p0) { }
    public void selectedMessage(Object p0, boolean p1) { }
    public void sendMemoryMessage(Object p0) { }
    public void sendOldMemoryMessage(Object p0) { }
    public void setMessageDataProvider(Object p0) { this.mMessageDataProvider = p0; }
    public Object setMessageLoadHook(IMessageLoadHook p0) { return null; }
    public void setMessageVOConverter(IMessageVOConverter p0) { this.mMessageVOConverter = p0; }
    public void setPageSize(int p0) { this.mPageSize = p0; }
    public boolean smartReloadMessage() { return false; }
    public void loadSpecificRangeMessage(FetchType p0, int p1, Map<String,Object> p2, MsgCode p3, Object p4) { }
}
