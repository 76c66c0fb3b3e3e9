/*
 * Model behind BizMessageView: it stores the data source, identifier, item list and presenter it
 * is handed, and marks bound messages read. markReadRemote sends a read mark to the message
 * service only for messages whose headType is 1, selfState is 0 and ext markRead is 1. Whenever
 * the presenter is a BaseReactPresenter, it then dispatches a markToRead event for any message it
 * is given.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

public class BizMessageViewModel implements BaseModel, IMessageViewModel {

    private List<MessageVO> messageVOList;
    protected IMessageViewPresenter presenter;
    private String identifier;
    private String source;

    /**
     * Looked up on first need from identifier and source, which must be set first, and kept once
     * it is non-null.
     */
    private IMessageServiceFacade mMessageService;

    @Override
    public void markReadRemote(MessageVO messageVO) {
        Message message = (Message) messageVO.originMessage;
        // Example: headType 1, selfState 0 and ext markRead 1 pass; any other value skips the
        // remote mark but not the event below.
        if (messageVO.headType == 1 && message.getSelfState() == 0) {
            if (needMarkRead(message)) {
                messageVO.readStatus = 1;
                List<Message> markList = new ArrayList<>(1);
                markList.add(message);
                if (mMessageService == null) {
                    mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, source).getMessageService();
                }
                if (mMessageService != null)
                    mMessageService.setMessageReaded(markList, null, null);
            }
        }
        if (presenter instanceof BaseReactPresenter) {
            BubbleEvent baseEvent = new BubbleEvent("event.component.msgflow.markToRead");
            baseEvent.object = message;
            ((BaseReactPresenter) presenter).dispatch(baseEvent);
        }
    }

    /**
     * ValueUtil.getInteger reads ext["markRead"], and only the value 1 counts.
     */
    private boolean needMarkRead(Message message) {
        return 1 == ValueUtil.getInteger(message.getExt(), "markRead");
    }

    @Override
    public void setDataSource(String s) {
        source = s;
    }

    @Override
    public void setIdentifier(String s) {
        identifier = s;
    }

    @Override
    public void setMessageVOList(List<MessageVO> messageVOList) {
        this.messageVOList = messageVOList;
    }

    @Override
    public void setViewEventHandler(IMessageViewPresenter messageViewPresenter) {
        presenter = messageViewPresenter;
    }
}
