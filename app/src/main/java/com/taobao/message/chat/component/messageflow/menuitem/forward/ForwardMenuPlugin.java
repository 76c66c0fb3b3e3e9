/*
 * Adds a forward entry to the message menu and, when it is clicked, opens the forwarding page for
 * the selected message. check hides the entry for certain text messages, and onBind supplies item
 * id 7. handleEvent packs the message code, conversation code and account details into a Bundle,
 * navigates, and bubbles a menuForward event. componentWillMount must run first, since it stores
 * the context, identifier and data source that handleEvent reads.
 */
package com.taobao.message.chat.component.messageflow.menuitem.forward;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;

@ExportComponent(name = "component.message.menuitem.forward", register = true)
public class ForwardMenuPlugin extends AbsMessageMenuPlugin {
    /**
     * Context used to start navigation and to apply the transition animation; set in
     * componentWillMount.
     */
    private Activity mContext;
    private String mIdentify;
    private String mDataSource;
    /**
     * Returns false only for type-101 messages whose original data parse into a TextMsgBody whose
     * qt is valid and has a non-empty message id. A type-101 message without such a qt, or any
     * other type, returns true.
     */
    @Override
    public boolean check(Message message) {
        boolean isTrue = true;
        if (message.getMsgType() == 101) {
            if (message.getOriginalData() != null) {
                TextMsgBody data = new TextMsgBody(message.getOriginalData(), message.getExt());
                if (data.getQt() != null && data.getQt().checkIsValid() && !TextUtils.isEmpty(data.getQt().getMessageId())) {
                    isTrue = false;
                }
            }
        }
        return isTrue;
    }

    @Override
    public boolean handleEvent(BubbleEvent eventArgs) {
        // Only clicks whose intArg0 is 7, the id set in onBind, are handled here; everything else
        // goes to the superclass.
        if ("event.message.msgflow.menuitem.click".equals(eventArgs.name) &&
                7 == eventArgs.intArg0) {
            MessageVO messageVO = (MessageVO)eventArgs.object;
            final Message originMessage = (Message) messageVO.originMessage;
            Bundle bundle = new Bundle();
            bundle.putInt("controllerType", 0);
            bundle.putString("ccode", originMessage.getConversationCode());
            // The list holds the single message's MsgCode and is stored in the bundle as a
            // Serializable. The code's client id is passed separately as well.
            ArrayList forwardingList = new ArrayList();
            forwardingList.add(originMessage.getCode());
            bundle.putSerializable("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject", forwardingList);
            bundle.putString("msg_forward_client_id", originMessage.getCode().getClientId());
            bundle.putString("forwardingDataIdentifierType", mDataSource);
            // Owner id and user type are read from the account that AccountContainer holds for
            // mIdentify.
            bundle.putLong("ownerID", AccountContainer.getInstance().getAccount(mIdentify).getUserId());
            bundle.putInt("userType", AccountContainer.getInstance().getAccount(mIdentify).getTargetType());
            // The bundle is attached to the Nav before navigating to the forwarding URL, and the
            // slide animation is applied right after that call.
            Nav nav = new Nav(mContext);
            nav.f(bundle);
            nav.e("http://m.taobao.com/go/forwardingSend.htm");
            if (mContext instanceof Activity) {
                mContext.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
            }
            // Bubbled after the navigation call, and the click is then reported as handled.
            dispatch(new BubbleEvent<>("event.message.chat.menuForward"));
            return true;
        }
        return super.handleEvent(eventArgs);
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        messageMenuItem.itemId = 7;
        messageMenuItem.name = "转发";
        messageMenuItem.icon = "share";
        return messageMenuItem;
    }

    @Override
    public void  componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        mContext = getRuntimeContext().getContext();
    }
    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.forward";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
