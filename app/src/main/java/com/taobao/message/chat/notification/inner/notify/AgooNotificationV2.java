package com.taobao.message.chat.notification.inner.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.statistic.TBS;

import java.util.Map;

/**
 * In-app banner for a push that came without a conversation: its title and content are shown as
 * given, and the parsed push body is kept beside the raw body text.
 */
public class AgooNotificationV2 extends MsgCenterInnerNotification {

    /** The push body parsed into its fields. */
    protected Map<String, String> mBodyMap;
    /** The push body as it came. */
    protected String mBody;
    protected long mTime;
    private String mActionUrl;

    public AgooNotificationV2(String title, String content, Map<String, String> bodyMap, Bundle param,
                              String msgId, String body) {
        super(null, title, content, param, msgId);
        mBodyMap = bodyMap;
        mBody = body;
        mTime = TimeStamp.getCurrentTimeStamp();
        if (param != null && param.containsKey("inAppPushActionUrl")) {
            mActionUrl = param.getString("inAppPushActionUrl");
        }
        performUT(1);
    }

    @Override
    protected View assembleContentView() {
        DefaultBannerView defaultBannerView = DefaultBannerView.build(Env.getApplication(),
                mIconUrl, mTitle, mContent, mTime);
        defaultBannerView.hideReplyView();
        return defaultBannerView.getView();
    }

    /**
     * The push's own in-app action url when it has one, else the message center's category page.
     */
    @Override
    public String performClick() {
        String uri = TextUtils.isEmpty(mActionUrl) ? NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY : mActionUrl;
        Activity activity = Env.getCurrentActivity();
        if (activity != null) {
            if (activity.isFinishing()) {
                return uri;
            }
            Nav.from(activity).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).disableTransition().toUri(uri);
        } else {
            Nav.from(Env.getApplication()).disableTransition().withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).toUri(uri);
        }
        return uri;
    }

    @Override
    protected boolean isRemind() {
        return true;
    }

    @Override
    public void performUT(int eventId) {
        if (eventId == 2) {
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 1, (Object) null,
                    new String[]{
                            "showTime=" + System.currentTimeMillis(),
                            "pushId=agoo^0^" + mMsgId,
                            "messageId=" + mMsgId,
                            "innerPush=1"});
        } else if (eventId == 3) {
            TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click", 1, (Object) null,
                    new String[]{
                            "clickTime=" + System.currentTimeMillis(),
                            "pushId=agoo^0^" + mMsgId,
                            "messageId=" + mMsgId,
                            "innerPush=1"});
        }
    }
}
