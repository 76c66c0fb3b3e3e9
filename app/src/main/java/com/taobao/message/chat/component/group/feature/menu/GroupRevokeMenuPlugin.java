/*
 * Adds a revoke entry to the message long-press menu for group messages and sends the revoke
 * request. check decides whether the entry appears, using the account identifier stored at mount,
 * so componentWillMount must run before check. onBind supplies item 2. handleEvent reacts to a
 * click with that id by parsing the group and message ids, sending an asynchronous revoke whose
 * callback only logs, and bubbling the revoke event.
 */
package com.taobao.message.chat.component.group.feature.menu;

import androidx.annotation.NonNull;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.NewWithDrawService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.inter.IGroupMessageServiceFacade;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.RevokeMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

/**
 * plugin for group message revoke menu item
 */
@ExportComponent(name = "component.group.menuitem.revoke", register = true)
public class GroupRevokeMenuPlugin extends AbsMessageMenuPlugin {
    // constants
    private static final int WITHDRAW_DURATION = 2 * 60 * 1000;
    /**
     * Runtime identifier set in componentWillMount and used by check to look up the current
     * account.
     */
    private String mIdentify;
    private String mDataSource;

    @Override
    public boolean check(MessageVO messageVo) {
        // A null view object never offers revoke.
        if (null == messageVo) {
            return false;
        }
        // Both conditions must hold: the withdraw service accepts the message for this account's
        // long nick within WITHDRAW_DURATION (2 × 60 × 1000 = 120000), and headType is 2.
        return NewWithDrawService.isSupportWithdrawMessage(AccountContainer.getInstance().getAccount(mIdentify).getLongNick(),
                (Message) messageVo.originMessage, WITHDRAW_DURATION) && messageVo.headType == 2;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Item id 2 must match the id set in onBind; other clicks and events go to the superclass.
        if ("event.message.msgflow.menuitem.click".equals(event.name) && 2 == event.intArg0) {
            final Message originMessage = (Message) ((MessageVO) event.object).originMessage;
            IGroupMessageServiceFacade iGroupMessageServiceFacade = MsgSdkAPI.getInstance().getDataService(
                    TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()),
                    "im_bc").getGroupMessageService();
            RevokeMessageParam revokeMessageParam = new RevokeMessageParam();
            // If either code does not parse as a long, the method returns false, so the click is
            // not consumed, no request is sent and no event is bubbled.
            try {
                revokeMessageParam.groupId = Long.parseLong(originMessage.getConversationCode());
                revokeMessageParam.messageId = Long.parseLong(originMessage.getCode().getMessageId());
            } catch (Exception e) {
                return false;
            }

            iGroupMessageServiceFacade.revokeMessage(revokeMessageParam, new HashMap<>(), new DataCallback<Boolean>() {
                @Override
                public void onComplete() {
                    MsgLog.i("DeleteMenu", "onComplete");
                }

                @Override
                public void onData(Boolean data) {
                    MsgLog.i("DeleteMenu", data);
                }

                @Override
                public void onError(String errorCode, String msg, Object data) {
                    MsgLog.e("DeleteMenu", "onError:" + errorCode + msg + data);
                }
            });
            // Bubbled right after the request is issued, whether or not the revoke later succeeds.
            dispatch(new BubbleEvent<Object>(GroupRevokeMenuContract.Event.EVENT_MENU_REVOKE));
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem item = new MessageMenuItem();
        item.itemId = 2;
        item.name = "撤回";

        item.icon = "repeal";
        return item;
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);

        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @NonNull
    @Override
    public String getName() {
        return GroupRevokeMenuContract.NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
