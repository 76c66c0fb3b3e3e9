/*
 * Adds a withdraw entry to the message menu and sends the revoke request when it is clicked. check
 * applies NewWithDrawService's withdraw rules with a two-minute window and also requires headType
 * 2, and onBind supplies item id 2. handleEvent builds a NewWithDrawService for the stored
 * identifier and data source, asks it to revoke the message, and bubbles a menuRevoke event.
 * componentWillMount must run before either method, because it fills those two fields.
 */
package com.taobao.message.chat.component.messageflow.menuitem.revoke;

import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(name = "component.message.menuitem.revoke", register = true)
public class RevokeMenuPlugin extends AbsMessageMenuPlugin {

    private String mIdentify;
    private String mDataSource;

    /**
     * Withdraw window of 2 × 60 × 1000 = 120000, passed into the service check as its duration.
     */
    private static final int WITHDRAW_DURATION = 2 * 60 * 1000;

    /**
     * Null yields false. Otherwise the message must pass the withdraw rules and the view object
     * must have headType 2. The long nick of the account for mIdentify is read here, so that
     * account must exist.
     */
    @Override
    public boolean check(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        boolean isWithdraw = NewWithDrawService.isSupportWithdrawMessage(AccountContainer.getInstance().getAccount(mIdentify).getLongNick(), (Message) messageVO.originMessage, WITHDRAW_DURATION);
        return isWithdraw && messageVO.headType == 2;
    }

    @Override
    public boolean handleEvent(BubbleEvent eventArgs) {
        // Item id 2 matches onBind. A new service is built for each click, and the menuRevoke
        // event is bubbled as soon as the request is issued, before any result arrives.
        if ("event.message.msgflow.menuitem.click".equals(eventArgs.name) &&
                2 == eventArgs.intArg0) {
            MessageVO messageVO = (MessageVO) eventArgs.object;
            final Message originMessage = (Message) messageVO.originMessage;
            NewWithDrawService service = new NewWithDrawService(mIdentify, mDataSource);
            service.sendWithDrawService(originMessage.getConversationCode(), originMessage);
            dispatch(new BubbleEvent<>("event.message.chat.menuRevoke"));
            return true;
        }
        return super.handleEvent(eventArgs);
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        messageMenuItem.itemId = 2;
        messageMenuItem.name = "撤回";
        messageMenuItem.icon = "repeal";
        return messageMenuItem;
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
        return "component.message.menuitem.revoke";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
