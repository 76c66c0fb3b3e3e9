/*
 * Variant of PrivateNotificaiton for another conversation kind that keeps the inherited remind,
 * banner and click flow. It changes only the navigation payload and the tracking events. The
 * bundle gains ccode, userId, sellerNick, an integer bizType and needByPass, and its datasource is
 * "im_bc". Every tracking event carries the fixed Type=wangxin and the pushId prefix sync^bc^.
 * Because the parent constructor calls performUT(1), this class's override logs the arrival.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.a_2;

import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

public class WxPrivateNotification extends PrivateNotificaiton {

    public WxPrivateNotification(String msgid, String title, Conversation conversation,
                                 Bundle extras, String content,String userId) {
        // The parent constructor invokes performUT(1), which dispatches to the override below.
        super(msgid, title, conversation, extras, content,userId);

    }

    /**
     * Navigation is inherited; it calls the overridden assembleTargetUrl below for the bundle and
     * URL.
     */
    @Override
    public String performClick() {
        return super.performClick();
    }

    @Override
    public int performNotify() {
        return super.performNotify();
    }

    @Override
    public String assembleTargetUrl(Bundle bundle) {
        String url = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;

        // Requires a non-null identifier, target and conversation content once a conversation
        // exists, or it throws.
        if (mConversation != null) {
            bundle.putString("targetId", mConversation.getConversationIdentifier().getTarget().getTargetId());
            bundle.putString("ccode", mConversation.getConversationCode());
            bundle.putString("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType());
            bundle.putString("datasourceType", "im_bc");
            bundle.putString("entityType", mConversation.getConversationIdentifier().getEntityType());
            bundle.putString("userId",selfId);
            bundle.putString("sellerNick",mConversation.getConversationContent().getConversationName());
            try {
                // bizType is stored as an int here, e.g. "11" gives 11; a non-numeric value leaves
                // the key unset.
                bundle.putInt("bizType", Integer.parseInt(mConversation.getConversationIdentifier().getBizType()));
            }catch (Exception e){}
            // Stored as the string "false", not as a boolean.
            bundle.putString("needByPass",String.valueOf(false));
            url = "http://nav.example/n/im/chatlayer";
        }
        return url;
    }

    @Override
    public void performUT(int step) {
        // Step 1 is arrival, 2 show, 3 click; other values log nothing.
        if(step==1){
            //推送到达App
            TBS.Ext.commitEvent("Page_Extend", 2201,
                    "SendTaoMessage", "Type=wangxin","msgid="+mMsgId,
                    "isBackground="+ Env.isAppBackground());
        }else if(step==2){
            //前台展示
            TBS.Ext.commitEvent("Page_Push", 2201,
                    "Page_Push_TBMSGPush_Show", 1, null,

                    a_2.a(new StringBuilder("showTime=")),
                    "pushId=sync^bc^"+mMsgId);
            TBS.Ext.commitEvent("Page_Extend",2101,
                    "ShowTaoMessage", "Type=wangxin","msgid="+mMsgId,
                    "isBackground="+ Env.isAppBackground());
        }else if(step==3){
            //点击
            TBS.Ext.commitEvent("Page_Push", 2101,
                    "Page_Push_TBMSGPush_Click", 1, null,
                    a_2.a(new StringBuilder("clickTime=")),
                    "pushId=sync^bc^" + mMsgId);
            TBS.Ext.commitEvent("Page_Extend", 2001,
                    "ClickTaoMessage", "Type=wangxin","msgid="+mMsgId,
                    "isBackground="+ Env.isAppBackground());
        }
    }


}
