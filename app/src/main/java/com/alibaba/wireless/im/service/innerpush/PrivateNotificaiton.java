/*
 * Builds and drives an in-app banner notification for one chat conversation, on top of
 * MsgCenterInnerNotification. The constructor derives time, title, icon and content from the
 * conversation, falling back to the server timestamp and the passed values, then logs arrival with
 * performUT(1). isRemind decides whether the banner may show. performClick takes the URL and
 * bundle from assembleTargetUrl and navigates. assembleContentView renders the banner from the
 * fields the constructor set, and performUT logs arrival, show and click.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.taobao.windvane.jsbridge.api.a_2;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

public class PrivateNotificaiton extends MsgCenterInnerNotification {

    /**
     * Source of all derived fields; may be null, in which case the passed values and the server
     * timestamp are kept.
     */
    protected Conversation mConversation;
    /**
     * Banner time: send time of the conversation's last message summary, else the current server
     * timestamp.
     */
    protected long mTime;
    /**
     * Caller-supplied user id; the WxPrivateNotification bundle passes it on as "userId".
     */
    protected String selfId;
    public PrivateNotificaiton(String msgid, String title, Conversation conversation,
                               Bundle extras, String content,String userId) {
        super(null, msgid, title, extras, content);

        this.mConversation = conversation;
        this.selfId = userId;
        // Each link of the chain is null-checked, so a missing content or summary falls back to
        // the server time instead of throwing.
        if(mConversation!=null && mConversation.getConversationContent()!=null && mConversation.getConversationContent().getLastMessageSummary()!=null){
            mTime = mConversation.getConversationContent().getLastMessageSummary().getSendTime();
        }else{
            mTime = AmpTimeStampManager.instance().getCurrentTimeStamp();
        }
        if(mConversation!=null) {
            // Whenever a view map exists, title and icon are replaced by whatever it holds for
            // these keys, even a missing entry; a non-String value throws ClassCastException.
            if (mConversation.getViewMap() != null) {
                mTitle = (String) mConversation.getViewMap().get("displayName");
                mIconUrl = (String) mConversation.getViewMap().get("avatarURL");

            }
        }
        // Only an empty (null or "") passed content is replaced by the last message summary.
        if(TextUtils.isEmpty(mContent)){
            if(mConversation!=null && mConversation.getConversationContent()!=null && mConversation.getConversationContent().getLastMessageSummary()!=null){
                mContent =  mConversation.getConversationContent().getLastMessageSummary().getContent();
            }
        }
        // performUT is overridable, so a subclass's version runs here before the subclass
        // constructor body.
        performUT(1);
    }
    /**
     * Parses the conversation's bizType, e.g. "11" gives 11; a null conversation or identifier, or
     * a non-numeric value such as "abc", gives -1 because the exception is swallowed.
     */
    private int getType(){
        int type = -1;
        try {
            if(mConversation!=null && mConversation.getConversationIdentifier()!=null ) {
                type = Integer.parseInt(mConversation.getConversationIdentifier().getBizType());
            }
        }catch (Exception e){
        }
        return type;
    }

    /**
     * With a conversation, fills the bundle with its target and type keys and returns the chat
     * layer URL; without one, the bundle stays empty and the category URL is returned. When a
     * conversation exists, its identifier and target must be non-null, or this throws.
     */
    public String assembleTargetUrl(Bundle bundle) {
        String url = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;

        if (mConversation != null) {
            bundle.putString("targetId", mConversation.getConversationIdentifier().getTarget().getTargetId());
            bundle.putString("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType());
            bundle.putString("datasourceType", "im_cc");
            bundle.putString("entityType", mConversation.getConversationIdentifier().getEntityType());
            bundle.putString("bizType", mConversation.getConversationIdentifier().getBizType());
            url = "http://nav.example/n/im/chatlayer";
        }
        return url;
    }

    @Override
    public boolean isRemind() {
        SharedPreferences mSPreference = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        // Default 1 keeps reminders on unless the preference was saved as 0.
        int isMsgOn = mSPreference.getInt("is_im_notification", 1);
        if (isMsgOn == 0)
            return false;
        // Bit 0 of remindType suppresses the banner: 3 & 1 = 1 gives false, while 2 & 1 = 0 falls
        // through to true.
        if(mConversation!=null && (mConversation.getRemindType() & 1) != 0){
            return false;
        }
        return true;
    }

    @Override
    public String performClick() {
        Bundle bundle = new Bundle();
        String url = assembleTargetUrl(bundle);
        Activity activity = null;
        if (Env.getCurrentActivity() != null) {
            activity = Env.getCurrentActivity();
        }
        if (activity != null) {
            // A finishing activity gets no navigation, but the URL is still returned.
            if (activity.isFinishing()) {
                return url;
            }
            Nav navigator = new Nav(activity);
            navigator.f(bundle);
            navigator.c.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            navigator.e(url);
        } else {
            // With no current activity, navigation starts from the application context.
            Application application = Env.getApplication();
            Nav navigator = new Nav(application);
            navigator.f(bundle);
            navigator.c.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            navigator.e(url);
        }
        return url;
    }

   @Override
    public void performUT(int step){
       // Step 1 is arrival, 2 foreground show, 3 click; any other value logs nothing. The Type
       // field comes from getType, so it can read -1.
       if(step==1){
           //推送到达App
           TBS.Ext.commitEvent("Page_Extend", 2201,
                   "SendTaoMessage", "Type=" + getType(),"msgid="+mMsgId,
                   "isBackground="+ Env.isAppBackground());
       }else if(step==2){
           //前台展示
           TBS.Ext.commitEvent("Page_Push", 2201,
                   "Page_Push_TBMSGPush_Show", 1, null,
                   a_2.a(new StringBuilder("showTime=")),
                   "pushId=sync^cc^"+mMsgId);
           TBS.Ext.commitEvent("Page_Extend", 2001,
                   "ShowTaoMessage", "Type=" + getType(),"msgid="+mMsgId,
                   "isBackground="+ Env.isAppBackground());
       }else if(step==3){
           //点击
           TBS.Ext.commitEvent("Page_Push", 2101,
                   "Page_Push_TBMSGPush_Click", 1, null,
                   a_2.a(new StringBuilder("clickTime=")),
                   "pushId=sync^cc^" + mMsgId);
           TBS.Ext.commitEvent("Page_Extend", 2101,
                   "ClickTaoMessage", "Type=" + getType(),"msgid="+mMsgId,
           "isBackground="+ Env.isAppBackground());
       }
   }

    @Override
    public View assembleContentView() {
        // Uses the icon, title, content and time fixed in the constructor.
        DefaultBannerView view = DefaultBannerView.build(Env.getApplication(),mIconUrl,mTitle,mContent,mTime);
        return view.getView();
    }

    public Conversation getConversaton(){
        return mConversation;
    }


}
