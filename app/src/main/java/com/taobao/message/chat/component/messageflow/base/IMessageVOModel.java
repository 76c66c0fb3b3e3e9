// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.IMessageVOModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them and the tree's implementations
// (MergeMessageListVOModel, MessageVOModel, GroupMessageVOModel) declare them. It sits here, beside the stand-ins it names
// (IDataProviderHook, IMessageLoadHook), which name the tree's ListDataProvider, Message, MessageVO and MessageDataProvider,
// so stubs/ cannot compile it alone.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;
import java.util.Map;

public interface IMessageVOModel {
    void addEventListener(EventListener eventListener);
    <T> void addMessageHook(IDataProviderHook<T> hook);
    <T> void removeMessageHook(IDataProviderHook<T> hook);
    void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> callback);
    void addOnListChangedStickyCallback(OnListChangedEvent<MessageVO> event);
    void clearData();
    void clearSelectedMessages();
    void componentWillMount(MessageFlowContract.Props props, OpenContext openContext);
    Message getMergeMessage(MsgCode msgCode);
    IMessageLoadHook getMessageLoadHook();
    void setMessageLoadHook(IMessageLoadHook messageLoadHook);
    IMessageVOConverter getMessageVOConverter();
    void setMessageVOConverter(IMessageVOConverter messageVOConverter);
    List<MessageVO> getMessageVOList();
    int getPageSize();
    void setPageSize(int pageSize);
    List<MessageVO> getSelectedMessages();
    boolean getSpecificRangeMessageFlag();
    void setMessageDataProvider(MessageDataProvider dataProvider);
    void loadMessage();
    void loadLastMessage(MessageVO startMessageVO);
    void loadMoreMessage(MessageVO startMessageVO);
    void loadMoreMessage(int count, DataCallback<List<Message>> callback);
    void loadSpecificRangeMessage(FetchType fetchType, int count, Map<String, Object> ext, MsgCode startMsgCode, DataCallback<List<Message>> callback);
    boolean smartReloadMessage();
    void notifyMessageDataChanged();
    void selectedMessage(MessageVO messageVO, boolean isSelected);
    void sendMemoryMessage(MessageVO messageVO);
    void sendMemoryMessage(Message message);
    void sendOldMemoryMessage(MessageVO messageVO);
    void sendOldMemoryMessage(Message message);
    void removeMemoryMessage(MessageVO messageVO);
    void onStart();
    void onDestroy();
}
