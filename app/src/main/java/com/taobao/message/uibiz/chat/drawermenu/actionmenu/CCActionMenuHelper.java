/*
 * Opens a drawer action for a new message whose ext asks for dialog-style display, then records on
 * that message that the drawer was shown. A message-service listener sets a volatile flag when
 * messages arrive. The message-flow insert callback checks each inserted item only while that flag
 * is set, and clears it after every insert. A qualifying message has its extActionUrl run with
 * conversation parameters and is then updated with a shown marker. The listener is registered in
 * the constructor and removed in both onDestroy and unInit.
 */
package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCActionMenuHelper extends BaseActionMenuHelper {

    private static final String TAG = "CCActionMenuHelper";

    private static final String AMP_SHOW_TYPE = "ampShowType";//服务通知弹窗类型
    private static final String HAS_SHOWN_DRAWER = "hasShownDrawer";// 记录消息是否已经显示过抽屉的ext
    /**
     * Default used when a message ext lacks the hasShownDrawer key, so messages never marked count
     * as not yet shown.
     */
    private static final int NON_SHOWN_DRAWER = 0;
    /**
     * Value written by markShown; any value other than 0 fails the check in
     * checkMsgAndShowDrawerMenu.
     */
    private static final int SHOWN_DRAWER = 1;

    /**
     * Volatile because the event listener writes it and the list callback reads it, and these
     * callbacks may run on different threads.
     */
    private volatile boolean receiveNewMsg;

    private IAccount account;

    /**
     * Read once in the constructor and used by markShown to address the message update.
     */
    private String convCode;

    /**
     * Kept in a field so onDestroy and unInit can remove the same instance they registered.
     */
    private MessageService.EventListener eventListener;

    public CCActionMenuHelper(ChatContract.IChat componentGroup) {
        super((BaseComponentGroup) componentGroup);

        MessageFlowContract.IMessageFlow messageFlow = componentGroup.getMessageFlowInterface();
        convCode = messageFlow.getRuntimeContext().getParam().getString("conversation_code");

        eventListener = new MessageService.EventListener() {
            @Override
            public void onMessageArrive(List<Message> list) {
                // Only arrival sets the flag; send, read, update, revoke and delete events leave
                // it untouched.
                receiveNewMsg = true;
            }

            @Override
            public void onMessageSend(List<SendMessageProgress> list) {}

            @Override
            public void onMessageReadStatus(List<NtfMessageReadState> list) {}

            @Override
            public void onMessageUpdate(List<NtfMessageUpdate> list) {}

            @Override
            public void onMessageDeleteByTag(List<TagInfo> tagInfoList) {}

            @Override
            public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {}

            @Override
            public void onMessageRevoke(List<NtfMessageStatusUpdate> list){}

            @Override
            public void onMessageDelete(List<NtfMessageStatusUpdate> list){}
        };
        // Registered during construction, so arrivals are tracked even before init runs.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType)
            .getMessageService().addEventListener(eventListener);

        messageFlow.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
            @Override
            public void onItemRangeInserted(List<MessageVO> messageVOList, int positionStart, int itemCount) {
                if (receiveNewMsg) { // 是服务号新消息，才弹窗
                    // The loop stops at whichever comes first, the range end or the list size;
                    // e.g. positionStart 8, itemCount 5 and size 10 visit only 8 and 9.
                    for (int i = positionStart; i < positionStart + itemCount && i < messageVOList.size(); i++) {
                        // Assumes every inserted view object carries a Message as its
                        // originMessage; any other type fails the cast.
                        Message message = (Message)messageVOList.get(i).originMessage;
                        checkMsgAndShowDrawerMenu(message);
                    }
                }
                // Cleared after every insert, processed or not, so one arrival opens the check for
                // only the next inserted range.
                receiveNewMsg = false;

            }

            @Override
            public void onItemLoad(int count) {
            }
            @Override
            public void onChanged(List<MessageVO> sender) {
            }
            @Override
            public void onItemRangeMoved(List<MessageVO> sender, int fromPosition, int toPosition) {
            }
            @Override
            public void onItemRangeChanged(List<MessageVO> sender, int positionStart, int itemCount) {
            }
            @Override
            public void onItemRangeRemoved(List<MessageVO> sender, int positionStart, int itemCount) {
            }
        });
    }

    @Override
    public void init() {
        // Lets action URLs routed to "menu" be parsed by a Menu bound to this chat's component
        // group.
        ActionRuleManager.getInstance().bindActionParser("menu", new Menu(componentGroup));
        account = AccountContainer.getInstance().getAccount(identifier);
    }

    /**
     * Fires at most one action per message, only when the display type, the shown marker and the
     * source all match.
     */
    private void checkMsgAndShowDrawerMenu(Message message) {
        Map<String, Object> messageExt = message.getExt();
        int ampType = ValueUtil.getInteger(messageExt, AMP_SHOW_TYPE);// 服务通知弹窗类型
        int hasShownDrawer = ValueUtil.getInteger(messageExt, HAS_SHOWN_DRAWER, NON_SHOWN_DRAWER);// 是否已经显示过抽屉
        int msgSource = ValueUtil.getInteger(messageExt, "messageSource");
        // All three must hold: show type equals the DIALOG value, the marker is still 0, and
        // messageSource is 1.
        if (ampType == WxEnum.MessageShowType.DIALOG.getValue()
                && hasShownDrawer == NON_SHOWN_DRAWER && msgSource == 1) {// 抽屉模式且未显示过抽屉
            // Serializes the original data and parses it back, so extActionUrl can be read as a
            // JSON string field whatever type the data holds.
            JSONObject dataObject = JSONObject.parseObject(JSON.toJSONString(message.getOriginalData()));
            String actionUrl = dataObject.getString("extActionUrl");
            // An empty or missing URL skips the action, but the message is still marked shown
            // below.
            if (!TextUtils.isEmpty(actionUrl)) {
                Map<String, Object> params = new HashMap<>();;
                params.put("identifier", componentGroup.getRuntimeContext().getIdentifier());
                // The bizType is passed as a string; a missing bizType becomes "-1".
                params.put("bizType", "" + componentGroup.getRuntimeContext().getParam().getInt("bizType", -1));
                params.put("targetId", componentGroup.getRuntimeContext().getParam().getString("targetId"));
                params.put("targetType", componentGroup.getRuntimeContext().getParam().getString("targetType"));
                ActionUtils.callSingleAction(context, actionUrl, params);
            }
            markShown(message);
        }
    }

    /**
     * Persists the marker through the data SDK message service; nothing is changed locally before
     * the call returns.
     */
    private void markShown(Message message) {
        IMessageServiceFacade messageService = GlobalContainer.getInstance()
                .get(IDataSDKServiceFacade.class,identifier, identifierType).getMessageService();
        // If no message service is available, the message stays unmarked and can qualify again on
        // a later insert.
        if (messageService != null) {
            //update hasShownDrawer
            Map<String, Object> extInfo = new HashMap<>(1);
            Map<String, Object> ext = new HashMap<>(1);
            extInfo.put(HAS_SHOWN_DRAWER, SHOWN_DRAWER);
            // The marker is nested as ext → extInfo → hasShownDrawer = 1 and written as the "ext"
            // update value.
            ext.put("extInfo", extInfo);
            MessageUpdateData messagesUpdateData = new MessageUpdateData();
            messagesUpdateData.setConversationCode(convCode);
            messagesUpdateData.setCode(message.getCode());
            messagesUpdateData.setUpdateValue("ext", ext);
            // The callback only logs, so a failed update leaves the message unmarked with no
            // retry.
            messageService.updateMessage(Collections.singletonList(messagesUpdateData), null, new DataCallback<List<MessageUpdateData>>() {

                @Override
                public void onData(List<MessageUpdateData> messageUpdateData) {
                }

                @Override
                public void onComplete() {
                    MessageLog.d(TAG, "markShown success!");
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    MessageLog.e(TAG, "markShown error!--" + errorCode);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Both onDestroy and unInit remove the listener, so either teardown path stops arrival
        // tracking.
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType)
                .getMessageService().removeEventListener(eventListener);
    }

    @Override
    public void unInit() {
        // Parent teardown runs before the listener is removed.
        super.unInit();
        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType)
                .getMessageService().removeEventListener(eventListener);
    }
}
