/*
 * Inner banner notification for U conversations on the im_cc channel, and the base class that
 * WxPrivateNotification extends. The constructor takes time, title and icon from the conversation,
 * and content too when none was passed, then reports a send event. On click, assembleTargetUrl
 * fills a bundle with the conversation's identifiers and picks the chat URL, and performClick
 * navigates with that bundle. Subclasses change the target by overriding assembleTargetUrl.
 * isRemind combines a user preference with the conversation's remind bit, and performUT commits
 * send, show and click analytics.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

public class PrivateNotificaiton extends MsgCenterInnerNotification {

    /**
     * 会话类
     */
    protected Conversation mConversation;
    /**
     * 时间戳
     */
    protected long mTime;

    public PrivateNotificaiton(String title, String content,
                               Conversation conversation, Bundle param, String msgId) {
        super(null, title, content, param, msgId);
        mConversation = conversation;
        if( conversation!=null &&
                mConversation.getConversationContent() != null && mConversation.getConversationContent().getLastMessageSummary() != null){
            // Shows the send time of the conversation's last message; without a summary it falls
            // back to the AmpTimeStampManager clock.
            mTime = mConversation.getConversationContent().getLastMessageSummary().getSendTime();
        }else{
            mTime = AmpTimeStampManager.instance().getCurrentTimeStamp();
        }
        if (mConversation != null
                && mConversation.getViewMap() != null) {
            // Unlike the content, a passed title is always replaced by displayName whenever a view
            // map exists, even if that value is null.
            mTitle = (String) mConversation.getViewMap().get("displayName");
            mIconUrl = (String) mConversation.getViewMap().get("avatarURL");
        }
        //参数优先
        if(TextUtils.isEmpty(mContent)) {
            // Content passed in takes priority; only an empty one is filled from the last message
            // summary.
            if (mConversation != null && mConversation.getConversationContent() != null &&
                    mConversation.getConversationContent().getLastMessageSummary() != null) {
                mContent = mConversation.getConversationContent().getLastMessageSummary().getContent();
            }
        }
        // Fires the send event once construction is done; in a subclass, its overriding performUT
        // is the one that runs here.
        performUT(1);
    }


    /**
     * A non-empty URL from the registered notify provider wins; otherwise the fixed chat page URL
     * is returned.
     */
    protected String getNavUrl() {
        String result = null;
        if(NotificationProviderManager.getInstance().getNotifyProvider()!=null) {
            result = NotificationProviderManager.getInstance().getNotifyProvider().customNavUrl();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        result = "http://nav.example/n/im/dynamic/chat.html";
        return result;
    }
    /**
     * 点击跳转链接
     */
    protected String assembleTargetUrl(Bundle bundle) {
        // Without a conversation the bundle stays empty and the click opens the message-center
        // category page.
        String finalUri = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;
        if (mConversation != null) {
            bundle.putString("targetId", mConversation.getConversationIdentifier().getTarget().getTargetId());
            bundle.putString("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType());
            // Marks the source as the im_cc channel; WxPrivateNotification writes im_bc here
            // instead.
            bundle.putString("datasourceType", "im_cc");
            bundle.putString("entityType", mConversation.getConversationIdentifier().getEntityType());
            bundle.putString("bizType", mConversation.getConversationIdentifier().getBizType());
            finalUri = getNavUrl();
        }
        return finalUri;
    }
    /**
     * 用户点击步骤
     */

    @Override
    public String performClick() {
        Bundle bundle = new Bundle();
        // assembleTargetUrl must run first because it both fills the bundle and picks the URI; a
        // subclass override changes both.
        String uri = assembleTargetUrl(bundle);
        Activity activity = null;
        if (Env.getCurrentActivity() != null) {
            activity = Env.getCurrentActivity();
        }

        if (activity != null) {
            if (activity.isFinishing()) {
                // If the foreground activity is finishing, nothing is opened, but the URI is still
                // returned.
                return uri;
            }
            Nav.from(activity).withExtras(bundle).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).disableTransition().toUri(uri);
        } else {
            // With no current activity, navigation starts from the application context.
            Nav.from(Env.getApplication()).withExtras(bundle).disableTransition().withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).toUri(uri);
        }

        return uri;
    }

    @Override
    protected View assembleContentView() {
        return DefaultBannerView.build(Env.getApplication(), mIconUrl, mTitle,
                mContent, mTime).getView();
    }

    @Override
    protected boolean isRemind() {
        boolean remind = true;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(Env.getApplication());
        // The default of 1 means the user switch counts as on when it was never stored.
        int switchSettings = sharedPreferences.getInt("is_im_notification", 1);
        boolean isChecked = switchSettings == 1;
        // The user switch is honoured only when this sampling check passes. Example: setting 0 and
        // sampled gives false; setting 0 and not sampled falls through to the remind bit.
        if (ConfigurableInfoManager.getInstance().isSamplingRate(
                "mpm_business_switch", "is_im_notification", 10000l)) {
            if (!isChecked) {
                return false;
            }
        }
        if (mConversation != null) {
            // Bit 0 set in the remind type silences the banner: remindType 1 gives false, 2 gives
            // true.
            remind = (mConversation.getRemindType() & 1) == 0;
        }
        return remind;
    }

    @Override
    public void performUT(int eventId) {
        if(eventId == 1) {
            TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage",
                    "Type=" + getType(), "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }else if(eventId == 2) {
            // Show event with a sync^cc^ pushId prefix; messageType is read with Bundle.get under
            // msg_type, so it is whatever object was stored there.
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show",
                    1, (Object) null,
                    new String[]{
                            "showTime=" + System.currentTimeMillis(),
                            "pushId=sync^cc^"+mMsgId,
                            "messageId=" + mMsgId,
                            "bizType=" + (mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null),
                            "innerPush=1",
                            "messageType="+ (mParam != null ? mParam.get("msg_type") : null)});

            TBS.Ext.commitEvent("Page_Extend", 2001, "ShowTaoMessage",
                    "Type=" + getType(), "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }else if(eventId == 3) {
            TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click",
                    1, (Object) null,
                    new String[]{
                            "clickTime=" + System.currentTimeMillis(),
                            "pushId=sync^cc^"+mMsgId,
                            "messageId=" + mMsgId,
                            "bizType=" + (mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null),
                            "innerPush=1",
                            "messageType="+ (mParam != null ? mParam.get("msg_type") : null)});

            // The click also passes these fields as JSON to the default tracker as the next page's
            // utparam.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clickTime", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("pushId", "agoo^0^"+mMsgId);
            jsonObject.put("messageId", mMsgId);
            jsonObject.put("bizType", mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null);
            jsonObject.put("messageType", mParam != null ? mParam.get("msg_type") : null);
            jsonObject.put("innerPush", "1");
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(jsonObject.toJSONString());

            TBS.Ext.commitEvent("Page_Extend", 2101, "ClickTaoMessage",
                    "Type=" + getType(), "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }
    }

    /**
     * Returns bizType as an int for the Type label. "10002" gives 10002, while null or a
     * non-numeric value leaves -1, because parseInt throws and the catch keeps the default.
     */
    private int getType(){
        int type = -1;
        try{
            if(mConversation != null && mConversation.getConversationIdentifier() != null) {
                type = Integer.parseInt(mConversation.getConversationIdentifier().getBizType());
            }
        }catch(Exception e){
            // non-numeric bizType keeps -1
        }
        return type;
    }

    /**
     * Exposes the conversation this notification was built from.
     */
    public Conversation getConversaton() {
        return mConversation;
    }

}
