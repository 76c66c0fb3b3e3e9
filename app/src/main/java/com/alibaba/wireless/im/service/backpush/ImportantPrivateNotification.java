/*
 * Builds a status-bar notification for one conversation on top of MsgCenterNotification's assembly
 * flow. The constructor creates the builder, on a named channel from Android O onward. The
 * overrides take the title from the conversation's display name and the text from the message
 * content, and decide whether to remind. They also skip notifying while the app is in the
 * foreground, and put the serialized conversation into the tap intent so the opened screen knows
 * which conversation to show.
 */
package com.alibaba.wireless.im.service.backpush;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.DeviceUtil;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

import java.util.Properties;

/**
 * 重要会话的通知
 */
public class ImportantPrivateNotification extends MsgCenterNotification {
    /**
     * Holds the same conversation as the parent's field; the overrides here read this copy.
     */
    protected Conversation mConversation;

    public ImportantPrivateNotification(String title, String content, Conversation conversation, Bundle
            extra, FullLinkPushContext fullLinkPushContext) {
        super(title, content, conversation, extra, fullLinkPushContext);
        this.mConversation = conversation;
        // Notification channels exist only from Android O, so older versions get a builder with no
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(Env.getApplication(),
                    "alibaba_im_business_notification");
        } else {
            mBuilder = new NotificationCompat.Builder(Env.getApplication(), (String) null);
        }
    }

    @Override
    public void assembleTickerAndContent() {
        // Without a view map there is no display name, and the builder's title and text are left
        // unset.
        if (this.mConversation.getViewMap() == null) {
            return;
        }
        String name = (String) this.mConversation.getViewMap().get("displayName");

        String content = null;
        String ticker = null;
        boolean isBC = "im_bc".equals(this.mConversation.getChannelType());//是不是Bc消息
        boolean isCC = "im_cc".equals(this.mConversation.getChannelType());//是不是Cc消息

        // For channels other than im_bc and im_cc, the text is the raw content with no unread
        // prefix. A fixed generic text is used when the content is empty.
        if (!isBC && !isCC) { // 既不是bc 又不是cc
            if (!TextUtils.isEmpty(mContent)) {
                ticker = name + ": " + mContent;
                content = this.mContent;
            } else {
                content = ticker = "您有新消息";
            }
        } else if (isCC) {//cc消息上报耗时,打点
            // Only im_cc messages record a PushArrived event with their arrival time before the
            // text is built.
            Properties properties = new Properties();
            long timeOut = System.currentTimeMillis();
            try {
                // Prefers the configured time provider and keeps the system time already taken if
                // the provider throws.
                timeOut = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            } catch (Exception e) {

            }
            properties.put("ArrivedTime", timeOut);
            properties.put("MsgType", "IMPushMsg");
            TBS.Ext.commitEvent("PushArrived", properties);
            if (!TextUtils.isEmpty(mContent)) {
                ticker = name + ": " + mContent;
                content = this.mContent;
                // With more than one unread message, the content is prefixed by the unread count
                // in square brackets, followed by a counter character.
                if (mConversation != null && mConversation.getConversationContent().getUnReadNumber() > 1) {
                    content = "[" + mConversation.getConversationContent().getUnReadNumber() + "\u6761" + "]" + mContent;
                }
            } else {
                content = ticker = "您有新消息";
            }
        } else {//bc消息
            if (!TextUtils.isEmpty(mContent)) {
                ticker = name + ": " + mContent;
                content = this.mContent;
                // Uses the same unread-count prefix as the im_cc branch.
                if (mConversation != null && mConversation.getConversationContent().getUnReadNumber() > 1) {
                    content = "[" + mConversation.getConversationContent().getUnReadNumber() + "\u6761" + "]" + mContent;
                }
            } else {
                content = ticker = "您有新消息";
            }
        }
        mBuilder.setTicker(ticker);
        mBuilder.setContentText(content);// 设置通知内容
        mBuilder.setContentTitle(name); // 设置通知标题
        // On Huawei devices a message category is set as well.
        if (DeviceUtil.isHuawei()) {
            mBuilder.setCategory("CATEGORY_MESSAGE");
        }
    }

    @Override
    public boolean isRemind() {
        boolean allow = false;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(Env.getApplication());
        // The global switch defaults to 1 (on) when never stored; any other stored value turns off
        // all reminders.
        int imNotification = sharedPreferences.getInt("is_im_notification", 1);// 总开关,是否提示
        if (imNotification == 1) {
            allow = true;
        } else {
            allow = false;
        }
        if (!allow) {
            return false;
        }
        if (null != mConversation) {
            // A set lowest bit in the conversation's remind type mutes it. For example, remind
            // type 1 or 3 returns false, while 2 returns true.
            if (mConversation != null && (mConversation.getRemindType() & 1) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int performNotify() {
        // While the app is in the foreground, no notification is posted and -1 is returned, the
        // same value the parent uses when nothing is shown.
        if (!Env.isAppBackground()) {
            return -1;
        }
        return super.performNotify();
    }

    @Override
    public void putIntentSendParam(Intent intent) {
        // A null conversation puts an empty string in the extra rather than leaving the extra out.
        String conversationStr = mConversation == null ? "" : JSON.toJSONString(mConversation);
        intent.putExtra(MsgCenterNotification.ACTION_EXTRA_JUMP_CONVERSATION, conversationStr);
    }


}
