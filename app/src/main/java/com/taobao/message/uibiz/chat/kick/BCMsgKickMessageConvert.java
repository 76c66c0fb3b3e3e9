/*
 * Attaches a 27dp downvote icon beside a message bubble while it is converted for display, behind
 * the same config switch as the chat feature, read once in the constructor. The kick type comes
 * from the message's server ext, with local ext overriding it. Type 2 gets the default drawable
 * and type 3 gets the kicked drawable. Messages without the server key, or with any other type,
 * get no ext place, and the after-conversion hook does nothing.
 */
package com.taobao.message.uibiz.chat.kick;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.IAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Description :  点踩 message convet
 */
public class BCMsgKickMessageConvert implements IAdvMessageConvert {

    private boolean isOpenMessageKick;

    public BCMsgKickMessageConvert() {
        // The switch is fixed for this converter's lifetime. The default "1" means enabled.
        isOpenMessageKick = ConfigCenterManager.getConfig("message_box_switch", "downvoteMsgEnable", "1").equalsIgnoreCase("1");
    }

    @Override
    public void onConvertBodyBefore(Message messageDO, ConvertContext convertContext, MessageVO messageVO) {
        if (!isOpenMessageKick) {
            return;
        }
        // The local value is considered only when the server ext already has the key. Without it
        // the message never shows an icon.
        if (!messageDO.getExt().containsKey(BCMsgKickHelper.MSG_KICK_TYPE)) {
            return;
        }
        int msgKickType = ((Long) messageDO.getExt().get(BCMsgKickHelper.MSG_KICK_TYPE)).intValue();
        if (messageDO.getLocalExt().containsKey(BCMsgKickHelper.MSG_KICK_TYPE)) {
            msgKickType = ((Long) (messageDO.getLocalExt().get(BCMsgKickHelper.MSG_KICK_TYPE))).intValue();
        }
        if (BCMsgKickHelper.MSG_KICK_TYPE_SHOW_DEF == msgKickType || BCMsgKickHelper.MSG_KICK_TYPE_SHOW == msgKickType) {
            MessageViewExtPlace messageViewExtPlace = new MessageViewExtPlace();
            // Place and type are both set to 1 for either icon, and the sizes are converted from
            // dp to pixels.
            messageViewExtPlace.place = 1;
            messageViewExtPlace.type = 1;
            messageViewExtPlace.width = DisplayUtil.dip2px(27f);
            messageViewExtPlace.height = DisplayUtil.dip2px(27f);
            switch (msgKickType) {
                case BCMsgKickHelper.MSG_KICK_TYPE_SHOW_DEF:
                    messageViewExtPlace.resourceId = R.drawable.mp_chat_message_kick_def;
                    break;
                case BCMsgKickHelper.MSG_KICK_TYPE_SHOW:
                    messageViewExtPlace.resourceId = R.drawable.mp_chat_message_kick;
                    break;
            }
            messageVO.extPlace = messageViewExtPlace;
        }
    }

    @Override
    public void onConvertBodyAfter(Message messageDO, ConvertContext convertContext, MessageVO messageVO) {

    }
}
