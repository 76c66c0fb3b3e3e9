/*
 * Builds and handles an in-app banner notification, which the factory in this package creates for
 * P, UU and PU conversations. The constructor takes the icon and title from the conversation's
 * view map and the click URL from the param bundle, stamps the current time, and reports a send
 * event. assembleContentView renders the banner without a reply view. performClick resolves a
 * target URI by priority and navigates to it. isRemind gates the banner on the conversation's
 * remind bit, and performUT commits analytics for send, show and click.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.Map;

/**
 * @Description: 店铺通知类型的notification
 */
public class ImbaNotification extends MsgCenterInnerNotification {
    private static final String TAG = "ImbaNotification";

    /**
     * 会话
     */
    protected Conversation mConversation;
    /**
     * 时间戳
     */
    protected long mTime;
    /**
     * Extra keys that performClick puts into the navigation bundle when it falls back to the
     * official message-center URL.
     */
    public static final String KEY_MSGTITLE = "msgTitle";
    public static final String KEY_MSGTYPEID = "msgTypeId";
    protected String msgTypeId;
    /**
     * Click target read from the param bundle under inAppPushActionUrl; when non-empty it
     * overrides every URI performClick would otherwise pick.
     */
    private String mActionUrl;

    public ImbaNotification(String title, String content,
                            Conversation conversation, Bundle param, String msgId) {
        super(null, title, content, param, msgId);
        mConversation = conversation;
        // Uses the time the notification is created rather than any time stored in the
        // conversation.
        mTime = TimeStamp.getCurrentTimeStamp();
        if (mConversation != null
                && mConversation.getViewMap() != null) {
            mIconUrl = (String) mConversation.getViewMap().get("avatarURL");
            // A title passed in wins; displayName from the view map is used only when that title
            // is null or empty.
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = (String) mConversation.getViewMap().get("displayName");
            }
        }
        if (param != null && param.containsKey("inAppPushActionUrl")) {
            mActionUrl = param.getString("inAppPushActionUrl");
        }
        // Runs last, so the send event is committed after the fields above are set.
        performUT(1);
    }

    @Override
    protected View assembleContentView() {
        DefaultBannerView defaultBannerView = DefaultBannerView.build(Env.getApplication(),
                mIconUrl, mTitle, mContent, mTime);
        // The reply area of the default banner is hidden for this type.
        defaultBannerView.hideReplyView();
        return defaultBannerView.getView();
    }

    @Override
    public String performClick() {
        // Resolution order: first actionUrl from the view map's profileExt. If that is empty or
        // the text "null" and an identifier exists, the official message-center URL is used. A
        // non-empty mActionUrl then replaces whatever was chosen, and the category URL is the last
        // fallback. Example: actionUrl "null", identifier present and no mActionUrl gives the
        // official URL.
        String uri = null;
        Bundle bundle = new Bundle();
        if (mConversation != null) {
            if (mConversation.getViewMap() != null && mConversation.getViewMap().containsKey("profileExt")) {
                Map<String,Object> profileExt = (Map<String, Object>) mConversation.getViewMap().get("profileExt");
                uri = (String)profileExt.get("actionUrl");
            }


            if ((TextUtils.isEmpty(uri) || TextUtils.equals("null",uri))
                    && mConversation.getConversationIdentifier() != null) {
                if (!TextUtils.isEmpty(mConversation.getConversationIdentifier().getTarget().getTargetId())) {
                    // The target id is parsed to a long, so the official page receives msgTypeId
                    // as a number rather than text.
                    bundle.putLong(KEY_MSGTYPEID, Long.parseLong(mConversation.getConversationIdentifier().getTarget().getTargetId()));
                }
                if (mConversation.getViewMap() != null && mConversation.getViewMap().get("displayName") != null
                        && !TextUtils.isEmpty(String.valueOf(mConversation.getViewMap().get("displayName")))) {
                    bundle.putString(KEY_MSGTITLE, String.valueOf(mConversation.getViewMap().get("displayName")));
                }
                uri = NotificationConstant.NAV_URL_MSG_CENTER_OFFICAL;
            }
        }

        // Applies after the fallback above, so extras put into the bundle there are still sent
        // along with mActionUrl.
        if (!TextUtils.isEmpty(mActionUrl)) {
            uri = mActionUrl;
        }

        if (TextUtils.isEmpty(uri)) {
            uri = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;
        }

        // Navigation starts from the foreground activity when there is one, otherwise from the
        // application context.
        Activity activity = null;
        if (Env.getCurrentActivity() != null) {
            activity = Env.getCurrentActivity();
        }

        if (activity != null) {
            if (activity.isFinishing()) {
                // A finishing activity gets no navigation, but the chosen URI is still returned to
                // the caller.
                return uri;
            }
            Nav.from(activity).withExtras(bundle).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).disableTransition()
                    .toUri(uri);
        } else {
            Nav.from(Env.getApplication()).withExtras(bundle).disableTransition()
                    .withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .toUri(uri);
        }

        return uri;
    }

    @Override
    public boolean performNotifyAfter() {
        return super.performNotifyAfter();
    }

    @Override
    protected boolean isRemind() {
        boolean remind = true;
        if (mConversation != null) {
            // Bit 0 of the remind type turns the reminder off: 0 or 2 gives true, 1 or 3 gives
            // false. With no conversation the result is true.
            remind = (mConversation.getRemindType() & 1) == 0;
        }
        return remind;
    }

    @Override
    public void performUT(int eventId) {
        // Branch 1 is the send event fired from the constructor. Branch 2 commits the show events
        // and branch 3 the click events, as their event names say.
        if (eventId == 1) {
            TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage",
                    "Type=" + getUTType(), "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        } else if (eventId == 2) {
            String bizCode = null;
            if (mConversation != null) {
                // Only the conversation is null-checked here; bizType goes into the event as text,
                // or as "null" when it is absent.
                bizCode = mConversation.getConversationIdentifier().getBizType();
            }

            String messageType = null;
            if (mParam != null) {
                // The message type comes from the param key "type", while the private
                // notifications read "msg_type".
                messageType = mParam.getString("type");
            }

            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show",
                    1, (Object) null,
                    new String[]{
                            "showTime=" + System.currentTimeMillis(),
                            "pushId=sync^imba^"+mMsgId,
                            "messageId=" + mMsgId,
                            "bizType=" + bizCode,
                            "innerPush=1",
                            "messageType="+ messageType});

            TBS.Ext.commitEvent("Page_Extend", 2001, "ShowTaoMessage",
                    "Type=" + getUTType(), "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        } else if (eventId == 3) {
            String bizCode = null;
            if (mConversation != null) {
                bizCode = mConversation.getConversationIdentifier().getBizType();
            }

            String messageType = null;
            if (mParam != null) {
                messageType = mParam.getString("type");
            }

            TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click",
                    1, (Object) null,
                    new String[]{
                            "clickTime=" + System.currentTimeMillis(),
                            "pushId=sync^imba^"+mMsgId,
                            "messageId=" + mMsgId,
                            "bizType=" + bizCode,
                            "innerPush=1",
                            "messageType="+ messageType});

            // The click also passes these fields as JSON to the default tracker as the next page's
            // utparam. This JSON's pushId uses the agoo^0^ prefix, not the sync^imba^ prefix of
            // the event above.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clickTime", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("pushId", "agoo^0^"+mMsgId);
            jsonObject.put("messageId", mMsgId);
            jsonObject.put("bizType", mConversation != null ? mConversation.getConversationIdentifier().getBizType() : null);
            jsonObject.put("messageType", mParam != null ? mParam.getString("type") : null);
            jsonObject.put("innerPush", "1");
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(jsonObject.toJSONString());

            TBS.Ext.commitEvent("Page_Extend", 2101, "ClickTaoMessage",
                    "Type=" + getUTType(), "msgid=" + mMsgId,
                    new String[]{"isBackground=" + Env.isAppBackground()});
        }
    }

    /**
     * Fixed Type label used in every Page_Extend event of this class.
     */
    private String getUTType() {
        return "pingtai";
    }

    @Override
    protected boolean enableFullLink() {
        return true;
    }


}
