/*
 * Builds and posts the system tray notification for an incoming message, with subclasses supplying
 * the remind decision and the intent extras. performNotify is the entry point. It records a trace,
 * then runs a chain of checks, each of which can end the attempt with -1: the global switch,
 * isRemind, the message list page, whether app notifications are enabled, and the Do Not Disturb
 * state. It then fills the shared mBuilder through the assemble* steps in a fixed order and posts
 * the result in doNotification. The notification id comes from the conversation, so repeat
 * messages in one conversation replace each other in the tray.
 */
package com.taobao.message.chat.notification.system.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.chat.notification.VibratorAndMediaManager;
import com.taobao.message.chat.notification.system.MsgNotifyManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;
import com.taobao.taobao.message.pelviren.PushUtility;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.Map;
import java.util.Random;

/**
 * Description : Wangxin notify class
 */
public abstract class MsgCenterNotification implements INotification {
    public static final String ACTION_EXTRA_JUMP_CONVERSATION = NotificationConstant.ACTION_EXTRA_JUMP_CONVERSATION;
    protected static final String TAG = "MsgCenterNotification";
    public static final String NOTIFICATION_CHANNEL_ID = "taobao_agoo_channel_id";
    public static final String NOTIFICATION_CHANNEL_NAME = "消息";
    public static final String NOTIFICATION_CHANNEL_DESC = "taobao_agoo_channel_push";
    /**
     * Vibration pattern of alternating off/on durations in milliseconds, starting with no delay;
     * it is applied to the channel on API 26+.
     */
    protected static long[] VIBRATE = {0, 140, 80, 140};
    /**
     * One Random is shared by every instance; it supplies notify ids when there is no conversation
     * and the PendingIntent request codes.
     */
    protected static Random notificationRandom = new Random();
    protected static final int RANDOM_MAX = 1000000;
    protected NotificationCompat.Builder mBuilder = null;
    protected Conversation conversation;
    protected String mTitle;
    protected String mContent;
    protected Bundle mParam = new Bundle();
    protected FullLinkPushContext mFullContext;

    /**
     * Every construction on API 26+ calls createNotificationChannel with the same id, so the
     * builder is always bound to that single channel; older versions use the channel-less builder.
     */
    public MsgCenterNotification(String title, String content) {
        mTitle = title;
        mContent = content;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setDescription(NOTIFICATION_CHANNEL_DESC);
            channel.setVibrationPattern(VIBRATE); //设置震动频率
            channel.setBypassDnd(true);
            MsgNotifyManager.getInstance().getNotifyManager().createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(Env.getApplication(), NOTIFICATION_CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(Env.getApplication());
        }
    }

    /**
     * A null param keeps the empty Bundle from the field initializer, so these constructors and
     * setPara never leave mParam null.
     */
    public MsgCenterNotification(String title, String content, Conversation conversation, Bundle param) {
        this(title, content);
        this.conversation = conversation;
        if (param != null) {
            mParam = param;
        }
    }

    public MsgCenterNotification(String title, String content, Conversation conversation, Bundle param, FullLinkPushContext fullLinkPushContext) {
        this(title, content, conversation, param);
        this.mFullContext = fullLinkPushContext;
    }

    public void setPara(Bundle param) {
        if (param != null) {
            mParam = param;
        }
    }

    /**
     * With no provider registered, the default icons are used. The large icon is cast to
     * BitmapDrawable, which throws if the drawable is of another kind; the catch lets the
     * notification go out without a large icon.
     */
    protected void assembleSmallAndLargeIcon() {
        if (NotificationProviderManager.getInstance().getNotifyProvider() == null) {
            mBuilder.setSmallIcon(R.drawable.default_mag_icon_white);
            try {
                Bitmap bitmap = ((BitmapDrawable) Env.getApplication().getResources().getDrawable(R.drawable.default_icon)).getBitmap();
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mBuilder.setSmallIcon(NotificationProviderManager.getInstance().getNotifyProvider().getSmallIconRes());

            try {
                Bitmap bitmap = ((BitmapDrawable) Env.getApplication().getResources().getDrawable(NotificationProviderManager.getInstance().getNotifyProvider().getLargeIconRes())).getBitmap();
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void assembleAutoCancel() {
        mBuilder.setAutoCancel(true);
    }

    /**
     * Vibration needs all three conditions: the device can vibrate, the app is in the background,
     * and "is_VibrationOn" is set, which defaults to false. Otherwise the silent pattern is set
     * explicitly.
     */
    protected void assembleVibrate() {
        if (VibratorAndMediaManager.canVibrate() && Env.isAppBackground() &&
                PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean("is_VibrationOn", false)) {
            mBuilder.setVibrate(VibratorAndMediaManager.CURRENT_MSG_VIBRATE_TIME);
        } else {
            mBuilder.setVibrate(VibratorAndMediaManager.SILENT_MSG_VIBRATE_TIME);
        }
    }

    /**
     * "ringOn" defaults to true. There is no else branch, so in the foreground no sound is set on
     * the builder at all.
     */
    protected void assembleSound() {
        if (Env.isAppBackground() &&
                PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean("ringOn", true)) {
            mBuilder.setSound(Uri.parse("android.resource://" + Env.getApplication().getPackageName() + "/" + R.raw.sound_push));
        }
    }

    protected void assembleTickerAndContent() {
        mBuilder.setTicker("您有新消息");
        mBuilder.setContentText("您有新消息");
        mBuilder.setContentTitle("消息");
    }

    /**
     * When mFullContext is absent, fullJson stays null and the "context" extra is put as null.
     * Otherwise the jump URL is written into its extInfo before serialization, so the receiver
     * sees the URL in the JSON.
     */
    protected void assembleContentIntent() { //发送具体消息点击跳转
        String fullJson = null;
        if (mFullContext != null) {
            mFullContext.extInfo.put("url", NotificationConstant.URL_NOTIFY_JUMP);
            fullJson = JSONObject.toJSONString(mFullContext);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(Env.getApplication().getApplicationInfo().packageName);
        intent.setData(Uri.parse(NotificationConstant.URL_NOTIFY_JUMP));//跳转到前台聊天页面
        intent.putExtra("context", fullJson);
        // Subclass extras are added before the flags are set and before the PendingIntent wraps
        // the intent, so they travel with the click.
        putIntentSendParam(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // This id only feeds the log. Without a conversation it is a fresh random draw and can
        // differ from the id doNotification posts.
        int notifyId = generateNotifyId();
        // The request code falls in 999900..1999899. Distinct codes keep each PendingIntent
        // separate, so FLAG_UPDATE_CURRENT does not overwrite the extras of another pending
        // notification.
        int requestCode = 999900 + notificationRandom.nextInt(RANDOM_MAX);
        MessageLog.d(TAG, "SendMsgTHread  notifyId=", notifyId, "; requestCode=", requestCode);
        PendingIntent pendingIntent = PendingIntentAdapter.getActivity(
                Env.getApplication(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
        //前台不展示横幅
        if (!Env.isAppBackground()) {
            mBuilder.setPriority(Notification.PRIORITY_MIN);
        }
    }

    /**
     * The same conversation identifier always hashes to the same id, so a new message replaces the
     * earlier tray entry. Without a conversation, the id is random in 0..999999.
     */
    protected int generateNotifyId() {
        int notifyId;
        if (conversation == null) {
            notifyId = notificationRandom.nextInt(RANDOM_MAX);
        } else {
            //转换后id可能重复，但是影响较小
            notifyId = conversation.getConversationIdentifier().hashCode();
        }
        return notifyId;
    }

    /**
     * Exceptions are caught and logged, and the id is returned even when posting failed.
     * performNotify returns this value, so callers cannot tell a failed post apart.
     */
    protected int doNotification() { //fire one
        int notifyId = generateNotifyId();
        try {
            NotificationManager nm = MsgNotifyManager.getInstance().getNotifyManager();
            //同一会话已有通知在展示时，上报折叠事件
            if (Build.VERSION.SDK_INT >= 23) {
                // An active notification with the same id means this post will fold into it, so
                // the fold event is reported before notify replaces it.
                StatusBarNotification[] sbs = nm.getActiveNotifications();
                for (StatusBarNotification sb : sbs) {
                    if (sb.getId() == notifyId) {
                        TBS.Ext.commitEvent("Page_Push", 19999, "msg_flod");
                        break;
                    }
                }
            }

            if (mParam != null) {
                String traceId = mParam.getString("PushTraceId");
                PushUtility.endTraceId(traceId, "ShowView", null, null, true);
            }
            nm.notify(notifyId, mBuilder.build());

            // pushId joins its parts with '^'. For example, channelType "im_cc" and messageId "m1"
            // give "sync^cc^m1". With no conversation, the middle part is "null".
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 0, null,
                    "showTime=" + System.currentTimeMillis(),
                    "pushId=sync" + '^' + (null != conversation ? conversation.getChannelType().replace("im_", "") : null) + '^' + getMessageId(),
                    "messageId=" + getMessageId(),
                    "bizType=" + (null != conversation ? conversation.getConversationIdentifier().getBizType() : null),
                    "innerPush=0",
                    "messageType=" + (null != mParam ? mParam.get("msg_type") : null)
            );
        } catch (Exception e) {
            MessageLog.e(TAG, e, "msgNotifyError:" + Log.getStackTraceString(e));
        }
        return notifyId;
    }

    /**
     * Returns -1 whenever a check suppresses the notification, otherwise the posted id. Only the
     * global-switch and isRemind exits end the push trace.
     */
    @Override
    public int performNotify() {
        OpenTracing.complete(null, "Push", "pushType", "local",
                "ccode", conversation == null ? "" : conversation.getConversationCode(),
                "content", mContent);

        //设置消息总开关
        if (!PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean("is_OpenService", true)) {
            Map<String, String> map = PushUtility.getMap("filter", "convRemindOff");
            map.put("hitFilter", "1");
            if (mParam != null) {
                String traceId = mParam.getString("PushTraceId");
                PushUtility.endTraceId(traceId, "CheckSwitch", "ConvRemindOff", map, false);
            }

            return -1;
        }

        //设置会话消息提醒方式
        if (!isRemind()) {
            Map<String, String> map = PushUtility.getMap("filter", "convRemindOff");
            map.put("hitFilter", "1");
            if (mParam != null) {
                String traceId = mParam.getString("PushTraceId");
                PushUtility.endTraceId(traceId, "CheckSwitch", "ConvRemindOff", map, false);
            }
            return -1;
        } else {
            // On the message list page only vibration and ring happen, unless remindType is 2.
            // This relies on mParam being non-null, as the constructors ensure.
            if (MsgNotifyManager.isInMsgCenterListActivity() && 2 != mParam.getInt("remindType", -1)) { //在消息列表页只震动响铃，不展示通知
                VibratorAndMediaManager.getInstance().vibrateAndRing();
                return -1;
            }
            if (!NotificationManagerCompat.from(Env.getApplication()).areNotificationsEnabled()) {
                return -1;
            }

            if (Build.VERSION.SDK_INT >= 23) {
                NotificationManager nm = MsgNotifyManager.getInstance().getNotifyManager();
                int interruptionFilter = nm.getCurrentInterruptionFilter();
                // Alarms-only and total-silence modes suppress the notification entirely.
                if (interruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALARMS
                        || interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE) {
                    return -1;
                }
                if (interruptionFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY) { //勿扰模式下判断渠道是否允许绕过勿扰
                    NotificationManager.Policy policy = nm.getNotificationPolicy();
                    // The check reads the Policy's string form for the bypass flag. If that text
                    // is absent, the notification is posted.
                    if (policy != null && policy.toString().contains("areChannelsBypassingDnd=false")) {
                        return -1;
                    }
                }
            }

            if (mParam != null) {
                String traceId = mParam.getString("PushTraceId");
                PushUtility.traceId(traceId, "CheckSwitch", null, null);
            }

            //各个模块自定义
            assembleSmallAndLargeIcon();
            assembleAutoCancel();
            assembleVibrate();
            assembleSound();
            assembleTickerAndContent();
            assembleContentIntent();
            assembleExtsJson();
            if (mParam != null) {
                String traceId = mParam.getString("PushTraceId");
                PushUtility.traceId(traceId, "CreateView", null, null);
            }
            return doNotification();
        }
    }

    /**
     * @return 是否提醒
     */
    protected abstract boolean isRemind();

    /**
     * Takes the id of the first message in the full-link context, or "" when there is no context
     * or its message list is null or empty.
     */
    protected String getMessageId() {
        if (mFullContext != null && mFullContext.messages != null && mFullContext.messages.size() != 0) {
            return mFullContext.messages.get(0).getCode().getMessageId();
        }

        return "";
    }

    /**
     * 传入参数，方便后续可继承扩展
     */
    protected abstract void putIntentSendParam(Intent intent);

    /**
     * 各种模块需要的扩展字段，可以在此设置
     */
    protected void assembleExtsJson() {
    }

}
