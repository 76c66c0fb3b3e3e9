/*
 * Runs a message list through three handlers in turn, each taking the previous handler's output:
 * action-message reporting, show-type handling, then template handling. The final list is
 * delivered through a single onData followed by onComplete, synchronously inside handle. The
 * constructor takes identityType before identity and passes them in that order to each handler.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public class BCCustomReportMessageImpl implements IMessageViewMapOpenPoint {

    private static final String TAG = "im_chat_load_message";
    private ActionMenuMsgReportHandler mActionMenuService;
    private BcMessageShowTypeReportHandler mBcMessageShowTypeReportHandler;
    private BcTemplateMessageHandler mBcTemplateMessageHandler;
    public BCCustomReportMessageImpl(String identityType,String identity) {
        mActionMenuService = new ActionMenuMsgReportHandler(identityType,identity);
        mBcMessageShowTypeReportHandler = new BcMessageShowTypeReportHandler(identityType,identity);
        mBcTemplateMessageHandler = new BcTemplateMessageHandler(identityType,identity);
    }

    @Override
    public boolean handle(List<Message> messages, Map<String, Object> context, DataCallback<List<Message>> callback) {
        // A null callback is rejected along with an empty list, since the result can only be
        // returned through it.
        if (messages == null || messages.size() == 0 || callback == null) {
            return false;
        }
        // The input size is kept so the log can compare it with the size after the handlers.
        int size = messages.size();
        //上报Action消息
        List<Message> list = mActionMenuService.handleReportActionMessage(messages);
        //处理消息展示类型
        List<Message> showTypeList = mBcMessageShowTypeReportHandler.handleReportShowTypeMessage(list);
        //处理bctemplate
        List<Message> handledMessage = mBcTemplateMessageHandler.handleMessage(showTypeList);
        MsgLog.d(TAG, "BCCustomReportMessageImpl size " + size + " - "+handledMessage.size());
        callback.onData(handledMessage);
        callback.onComplete();
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}
