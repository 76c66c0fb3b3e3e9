/*
 * Variant of PrivateNotificaiton for U conversations on the im_bc channel. It keeps the parent's
 * constructor, banner view and click flow. It changes two things: the bundle and URI built for a
 * click, and the analytics events, which use a fixed Type label and a sync^bc^ pushId prefix.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

public class WxPrivateNotification extends PrivateNotificaiton {

    /**
     * The parent constructor calls performUT(1), so this class's override commits the send event
     * during construction.
     */
    public WxPrivateNotification(String title, String content, Conversation conversation, Bundle param, String msgId) {
        super(title, content, conversation, param, msgId);
    }

    @Override
    protected String assembleTargetUrl(Bundle bundle) {
        // Same fallback as the parent: with no conversation the bundle stays empty and the
        // category page opens.
        String finalUri = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;
        if (mConversation != null) {
            bundle.putString("targetId", mConversation.getConversationIdentifier().getTarget().getTargetId());
            // Unlike the parent, this also adds the conversation code under ccode.
            bundle.putString("ccode", mConversation.getConversationCode());
            bundle.putString("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType());
            bundle.putString("datasourceType", "im_bc");
            bundle.putString("entityType", mConversation.getConversationIdentifier().getEntityType());
            try {
                // bizType goes in as an int here, not as a string as in the parent. A null or
                // non-numeric value makes parseInt throw, and the key is left out.
                bundle.putInt("bizType", Integer.parseInt(mConversation.getConversationIdentifier().getBizType()));
            } catch (Exception e) {
                // non-numeric bizType is left out
            }
            // Stored as the string "false", not as a boolean extra.
            bundle.putString("needByPass", String.valueOf(Boolean.FALSE));
            // Uses the inherited getNavUrl, so a provider's custom URL applies here too.
            finalUri = getNavUrl();
        }
        return finalUri;
    }

    @Override
    public String performClick() {
        return super.performClick();
    }

    @Override
    public int performNotify() {
        return super.performNotify();
    }

    @Override
    public void performUT(int eventId) {
        // Same three branches as the parent (1 send, 2 show, 3 click), but with a fixed Type label
        // instead of the numeric bizType.
        if(eventId == 1) {
            TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage",
                    "Type=wangxin", "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }else if(eventId == 2) {
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show",
                    1, (Object) null,
                    new String[]{
                            "showTime=" + System.currentTimeMillis(),
                            "pushId=sync^bc^"+mMsgId,
                            "messageId=" + mMsgId,
                            "bizType=" + (mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null),
                            "innerPush=1",
                            "messageType="+ (mParam != null ? mParam.get("msg_type") : null)});

            TBS.Ext.commitEvent("Page_Extend", 2101, "ShowTaoMessage",
                    "Type=wangxin", "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }else if(eventId == 3) {
            TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click",
                    1, (Object) null,
                    new String[]{
                            "clickTime=" + System.currentTimeMillis(),
                            "pushId=sync^bc^"+mMsgId,
                            "messageId=" + mMsgId,
                            "bizType=" + (mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null),
                            "innerPush=1",
                            "messageType="+ (mParam != null ? mParam.get("msg_type") : null)});

            // As in the parent, the click passes these fields to the tracker as next-page utparam,
            // with an agoo^0^ pushId rather than sync^bc^.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clickTime", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("pushId", "agoo^0^"+mMsgId);
            jsonObject.put("messageId", mMsgId);
            jsonObject.put("bizType", mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null);
            jsonObject.put("messageType", mParam != null ? mParam.get("msg_type") : null);
            jsonObject.put("innerPush", "1");
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(jsonObject.toJSONString());

            TBS.Ext.commitEvent("Page_Extend", 2001, "ClickTaoMessage",
                    "Type=wangxin", "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }
    }
}
