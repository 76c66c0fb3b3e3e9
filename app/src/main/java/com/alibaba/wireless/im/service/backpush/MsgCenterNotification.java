/*
 * Serves as the template for message-centre notifications. performNotify checks the preferences
 * and the subclass's isRemind, runs the assemble steps in a fixed order on the shared builder, and
 * posts the result through doNotification. It returns the notification id, or -1 when nothing is
 * shown. Subclasses must create mBuilder before performNotify is called, since it starts as null,
 * and must supply isRemind and putIntentSendParam. The push trace id in mParam is used to record
 * each stage with PushUtility, and the app's foreground state decides priority, sound and
 * vibration.
 */
package com.alibaba.wireless.im.service.backpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.taobao.windvane.file.ParamsBuilder;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.chat.notification.VibratorAndMediaManager;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Random;

import message.monitor.PushUtility;

public abstract class MsgCenterNotification implements INotification {

    static final protected String TAG = "MsgCenterNotification";
    /**
     * Shared by all instances; supplies the notification ids when there is no conversation and the
     * request codes for the pending intents.
     */
    protected static Random notificationRandom = new Random();
    public static final String ACTION_EXTRA_JUMP_CONVERSATION = NotificationConstant.ACTION_EXTRA_JUMP_CONVERSATION;
    protected NotificationCompat.Builder mBuilder = null;//通知builder
    protected String mTitle;
    protected String mContent;
    protected Conversation conversation;
    protected static long[] VIBRATE = new long[]{0, 140, 80, 140};
    protected FullLinkPushContext mFullContext;
    /**
     * Starts as an empty bundle and is replaced only by a non-null one, in the constructor or in
     * setPara.
     */
    protected Bundle mParam = new Bundle();

    /**
     * Exclusive upper bound for random draws, so random ids fall in 0 to 999999.
     */
    protected static final int RANDOM_MAX = 1000000;

    public MsgCenterNotification(String title, String content) {
        this.mTitle = title;
        this.mContent = content;
    }

    public MsgCenterNotification(String title, String content, Conversation conversation, Bundle extra) {
        this(title, content);
        this.conversation = conversation;
        if (extra != null) {
            mParam = extra;
        }
    }

    public MsgCenterNotification(String title, String content, Conversation conversation, Bundle extra,
                                 FullLinkPushContext fullLinkPushContext) {
        this(title, content, conversation, extra);
        this.mFullContext = fullLinkPushContext;
    }

    /***
     * 设置通知点击后自动关闭Notification
     */
    public void assembleAutoCancel() {
        mBuilder.setAutoCancel(true);
    }

    /***
     * 通知传递的扩展字段
     */
    public void assembleExtsJson() {

    }

    @SuppressWarnings("deprecation")
    public void assembleContentIntent() {
        // Stays null when there is no full-link context, and the "context" extras then carry null.
        String fullContextJson = null;
        if (mFullContext != null) {
            // Writes the jump URL into the context's own extInfo before serializing, so both the
            // object and its JSON carry it.
            mFullContext.extInfo.put("url", NotificationConstant.URL_NOTIFY_JUMP);
            fullContextJson = JSON.toJSONString(mFullContext);
        }
        Intent newIntent = NtfStatusUpdateMapper.newActionIntent(Intent.ACTION_VIEW);
        newIntent.setPackage(Env.getApplication().getApplicationInfo().packageName);
        newIntent.setData(Uri.parse(NotificationConstant.URL_NOTIFY_JUMP));
        newIntent.putExtra("context", fullContextJson);
        // Subclasses add their extras here, before the flags are set and the pending intent is
        // built.
        putIntentSendParam(newIntent);

        // NEW_TASK is required because the activity is started from a notification, not from an
        // activity context. CLEAR_TOP closes any activities above an existing instance of the
        // target.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // This id is only written to the log; doNotification computes its own.
        int id = generateNotifyId();
        // Request codes fall in 999900 to 1999899. For example, a draw of 5 gives 999905 for the
        // tap intent and 999906 for the delete intent, so the two pending intents of one
        // notification differ.
        int requestCode = notificationRandom.nextInt(RANDOM_MAX) + 999900;
        MsgLog.d("im_chain_message", "MsgCenterNotification#assembleContentIntent: SendMsgTHread notifyId=", id, "; requestCode=", requestCode);

        PendingIntent contentIntent = PendingIntentAdapter.getActivity(
                Env.getApplication(), requestCode, newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(contentIntent);

        // Minimum priority while the app is in the foreground keeps the notification from drawing
        // attention.
        if (!Env.isAppBackground()) {// 应用在前台,则不在系统状态栏通知
            mBuilder.setPriority(-2);
        }

        // Dismissing the notification sends this broadcast with the same context JSON.
        Intent noNotifyIntent = new Intent();
        noNotifyIntent.setAction(NotificationConstant.ACTION_ACCS_MSG);
        noNotifyIntent.setPackage(Env.getApplication().getApplicationInfo().packageName);
        noNotifyIntent.putExtra("context", fullContextJson);

        PendingIntent deleteIntent = PendingIntentAdapter.getBroadcast(
                Env.getApplication(), requestCode + 1, noNotifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setDeleteIntent(deleteIntent);
    }

    /***
     * 设置通知栏图标，是否通知栏图标的大图标
     */
    public void assembleSmallAndLargeIcon() {
        // Uses the registered provider's icons when a provider is present, and the app's default
        // icons otherwise.
        if (NotificationProviderManager.getInstance().getNotifyProvider() != null) {
            mBuilder.setSmallIcon(NotificationProviderManager.getInstance().getNotifyProvider().getSmallIconRes());
            // If the large icon cannot be obtained, for example because the drawable is not a
            // bitmap, the error is printed and the notification keeps only its small icon.
            try {
                Bitmap bitmap = ((BitmapDrawable) Env.getApplication().getResources()
                        .getDrawable(NotificationProviderManager.getInstance().getNotifyProvider().getLargeIconRes()))
                        .getBitmap();
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mBuilder.setSmallIcon(R.drawable.default_mag_icon_white);
            try {
                Bitmap bitmap = ((BitmapDrawable) Env.getApplication().getResources().getDrawable(R.drawable.default_icon))
                        .getBitmap();
                mBuilder.setLargeIcon(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void assembleSound() {
        // Sound is set only while the app is in the background and the "ringOn" preference, on by
        // default, is enabled.
        if (Env.isAppBackground()) { // 只有在后台才播放声音
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
            if (sharedPreferences.getBoolean("ringOn", true)) { // 设置里是否启用了声音
                // The default stream, with the notification sound's audio attributes.
                mBuilder.setSound(Uri.parse("android.resource://" + Env.getApplication().getPackageName() + "/" + R.raw.im_push));
            }
        }

    }

    /**
     * Generic fallback title and text for subclasses that do not build their own.
     */
    public void assembleTickerAndContent() {
        String content = "您有新消息";
        String ticker = "您有新消息";
        mBuilder.setTicker(ticker);
        mBuilder.setContentText(content);// 设置通知内容
        mBuilder.setContentTitle("消息"); // 设置通知标题

    }

    /**
     * 设置震动效果
     */
    public void assembleVibrate() {
        // The real vibration pattern needs three things: the device allows vibration, the app is
        // in the background, and "is_VibrationOn", off by default, is set. Every other case sets
        // the silent pattern explicitly.
        if (VibratorAndMediaManager.canVibrate() && Env.isAppBackground()) { // 如果可以震动并且又在后台
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
            boolean isVibrationOn = sharedPreferences.getBoolean("is_VibrationOn", false);
            if (isVibrationOn) { // 设置里设置了允许震动提示
                mBuilder.setVibrate(VibratorAndMediaManager.CURRENT_MSG_VIBRATE_TIME);
            } else {
                mBuilder.setVibrate(VibratorAndMediaManager.SILENT_MSG_VIBRATE_TIME);
            }
        } else {
            mBuilder.setVibrate(VibratorAndMediaManager.SILENT_MSG_VIBRATE_TIME);
        }
    }

    /**
     * Hashing the conversation identifier gives every notification of a conversation the same id,
     * so a new message replaces the previous notification instead of stacking. Without a
     * conversation, each notification gets a random id.
     */
    public int generateNotifyId() {
        if (conversation == null) {
            return notificationRandom.nextInt(RANDOM_MAX);
        } else {
            return conversation.getConversationIdentifier().hashCode();
        }
    }

    public int doNotification() {
        int notifyId = generateNotifyId();

        try {
            NotificationManager notificationManagerLocal = MsgNotifyManager.getInstance().getNotifyManager();
            boolean exist = false;
            // Looks for an active notification with this id, so that replacing one is recorded as
            // a Page_Push event before it is overwritten.
            StatusBarNotification[] statusBarNotifications = notificationManagerLocal.getActiveNotifications();
            for (StatusBarNotification currNo : statusBarNotifications) {
                if (currNo.getId() == notifyId) {
                    exist = true;
                    break;
                }
            }
            if(exist){
                TBS.Ext.commitEvent("Page_Push",19999,"msg_flod");
            }

            // The ShowView record is committed before posting.
            if (mParam != null) {
                PushUtility.commitRecord(mParam.getString("PushTraceId"), "ShowView", null, null, true);
            }
            notificationManagerLocal.notify(notifyId, mBuilder.build());
            //添加一个打点
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 0, (Object) null, new String[]{"showTime=" + System.currentTimeMillis(), "pushId=sync^" + conversation.getChannelType().replace("im_", "") + "^" + getMessageId()});
        } catch (Exception e) {
            // Any failure while posting or recording is only logged, and the computed id is
            // returned either way.
            MsgLog.e("im_chain_message", "MsgCenterNotification#doNotification:msgNotifyError:" + e);
        }

        return notifyId;
    }

    /**
     * 获取Notification的MessageId
     *
     * @return
     */
    public String getMessageId() {
        // Returns the id of the first message in the full-link context, or an empty string when
        // there is no context or no messages.
        if (mFullContext != null && mFullContext.messages != null && mFullContext.messages.size() != 0) {
            return mFullContext.messages.get(0).getCode().getMessageId();
        }
        return "";
    }

    @Override
    public int performNotify() {
        // Both the "settingRing" preference, on by default, and the subclass's isRemind must allow
        // reminding. Otherwise the switch-check failure is recorded and -1 is returned.
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(Env.getApplication());
        // 设置里是否启用了提示, 和是否有权限发通知通知
        if (sharedPreferences.getBoolean("settingRing", true) && isRemind()) {
            // Inside the message-centre list, only a remindType of 2 in mParam still shows a
            // notification. Any other value, including a missing one read as -1, only vibrates and
            // rings and returns -1.
            if (MsgNotifyManager.isInMsgCenterListActivity()) {
                if (2 == mParam.getInt("remindType", -1)) {
                    //继续
                } else {
                    // 在留在消息页面, 即消息界面不发通知，只震动提示
                    VibratorAndMediaManager.getInstance().vibrateAndRing();
                    return -1;
                }
            }
            if (mParam != null) {
                PushUtility.touchRecord(mParam.getString("PushTraceId"), "CheckSwitch");
            }
            // Each step writes into the same builder, and all of them must run before
            // doNotification builds it.
            assembleSmallAndLargeIcon();
            assembleAutoCancel();
            assembleVibrate();
            assembleSound();
            assembleTickerAndContent();
            assembleContentIntent();
            assembleExtsJson();

            if (mParam != null) {
                PushUtility.touchRecord(mParam.getString("PushTraceId"), "CreateView");
            }
            return doNotification();
        } else {
            // Tags the record as filtered out by the conversation's remind switch.
            HashMap argsTemp = ParamsBuilder.mapOf("filter", "convRemindOff", "hitFilter", "1");
            if (mParam != null) {
                PushUtility.commitRecord(mParam.getString("PushTraceId"), "CheckSwitch", "ConvRemindOff", argsTemp, false);
            }
            return -1;
        }
    }

    /**
     * 修改这个通知需要的一些参数
     *
     * @param parameters
     */
    public void setPara(Bundle parameters) {
        // A null bundle leaves the current parameters in place.
        if (parameters != null) {
            mParam = parameters;
        }
    }

    /**
     * 是否需要提醒，例如会话通知可以设置 会话是否免打扰的功能
     *
     * @return
     */
    abstract public boolean isRemind();

    /**
     * Called from assembleContentIntent to add subclass extras to the tap intent before it is
     * wrapped in a PendingIntent.
     */
    abstract public void putIntentSendParam(Intent intent);
}
