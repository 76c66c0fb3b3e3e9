package com.alibaba.wireless.msg.messagev2.listener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.service.sound.VibratorAndMediaManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.extra.ShortcutManage;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.monitor.SpmMonitor;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import device.DeviceIdProvider;
import service.ServiceLocator;
import logging.TaskExecutor2;

public class NotifyPushMessageListener implements IMessageListener {
    private static transient ISurgeon $surgeonFlag;
    private static boolean sChecked;
    private static boolean sDegrade;

    private Notification createDefaultNotification(Context context, String channelId, CharSequence title, CharSequence message, List<String> urlList, PendingIntent pendIntent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Notification) surgeon.surgeon$dispatch("7", new Object[]{this, context, channelId, title, message, urlList, pendIntent});
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setTicker(message);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(NotifyUtils.getSmallNotificationIcon());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()));
        builder.setColor(NotifyUtils.getNotifySmallIconBackgroundColor());
        builder.setContentIntent(pendIntent);
        builder.setAutoCancel(true);
        if (DeviceUtil.isHuawei()) {
            // Huawei devices get a message category on the notification.
            builder.setCategory("CATEGORY_MESSAGE");
        }
        return builder.build();
    }

    private int getId(Context context, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this, context, name});
        }
        // Returns 0 when the layout has no view with this name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    // OPPO devices fall back to the plain notification without custom views
    private boolean needDegrade() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Both statics are written without synchronization, but a racing first call would only
        // repeat the same check and store the same result.
        if (!sChecked) {
            String model = Build.getMODEL();
            // The match is case-insensitive on the lowered model name, so "OPPO A5" and "oppo"
            // both degrade; a null or empty model never degrades.
            if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("oppo")) {
                sDegrade = true;
            } else {
                sDegrade = false;
            }
            // The model check runs once per process; later calls reuse the cached sDegrade value,
            // so a change of device model is never seen.
            sChecked = true;
        }
        return sDegrade;
    }

    private void playSoundIfNeeded(long messageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, messageId});
        } else if (android.os.Build.VERSION.SDK_INT >= 26 && AppUtil.isSeller()) {
            String userId = MemberServiceHolder.getInstance().getUserId();
            boolean isSound = WXDataPreferences.getInstance(Env.getApplication()).getIfUserSettingSound(userId);
            boolean isShake = WXDataPreferences.getInstance(Env.getApplication()).getIfUserSettingVibration(userId);
            // Message id 42257 plays the IM sound; every other id plays the system push sound.
            VibratorAndMediaManager.getInstance().vibrateAndRingInBackground(isShake, isSound, messageId == 42257L ? R.raw.im_push : R.raw.sys_push_sound);
        }
    }

    private void updateNotifyData(Notification notify) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, notify});
        } else if (notify != null) {
            boolean isSound = MessageServiceImpl.getInstance().getMessageNotificationSound();
            boolean isShake = MessageServiceImpl.getInstance().getMessageNotificationVibrate();
            Uri messageSoundUri;
            if (MessageServiceImpl.getInstance().getIfSystemRing()) {
                messageSoundUri = MessageServiceImpl.getInstance().getMobileSystemSoundUri();
            } else {
                messageSoundUri = MessageServiceImpl.getInstance().getPushSoundUri();
            }
            // The pattern alternates off and on durations in milliseconds: wait 0, vibrate 100,
            // pause 200, vibrate 300.
            long[] vibrate_pattern = {0L, 100L, 200L, 300L};
            // The four-way split: sound only sets sound, vibration only sets vibrate, both set
            // both, and neither leaves the notification untouched.
            if (!isSound || !isShake) {
                if (isSound) {
                    notify.sound = messageSoundUri;
                } else if (isShake) {
                    notify.vibrate = vibrate_pattern;
                }
            } else {
                notify.sound = messageSoundUri;
                notify.vibrate = vibrate_pattern;
            }
        }
    }

    private List<String> convertStringToList(String listString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this, listString});
        }
        if (TextUtils.isEmpty(listString)) {
            // Null or empty input returns null rather than an empty list, and callers treat null
            // as no images.
            return null;
        }
        List<String> urlList = new ArrayList<>(3);
        if (listString.contains(",")) {
            // Items are split on commas without trimming or filtering, so "a,,b" yields three
            // entries including an empty one; the small layout skips an empty first URL.
            urlList.addAll(Arrays.asList(listString.split(",")));
        } else {
            urlList.add(listString);
        }
        return urlList;
    }

    @TargetApi(16)
    private Notification createNotifaction(Context context, String channelId, CharSequence title, CharSequence message, List<String> urlList, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Notification) surgeon.surgeon$dispatch("6", new Object[]{this, context, channelId, title, message, urlList, intent});
        }
        Notification notification;
        // The flag value 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a reused request code
        // 0 updates the extras of the existing intent.
        final PendingIntent pendIntent = PendingIntentAdapter.getActivity(context, 0, intent, 134217728);
        if (needDegrade()) {
            return createDefaultNotification(context, channelId, title, message, urlList, pendIntent);
        }
        // more than two images use the expanded picture layout
        if (urlList == null || urlList.size() <= 2) {
            notification = createSmallNotification(context, channelId, title, message, urlList, pendIntent);
        } else {
            notification = createBigNotification(context, title, message, urlList, pendIntent);
        }
        return notification;
    }

    @SuppressLint({"NewApi"})
    private Notification createSmallNotification(Context context, String channelId, CharSequence title, CharSequence message, List<String> urlList, PendingIntent pendIntent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Notification) surgeon.surgeon$dispatch("8", new Object[]{this, context, channelId, title, message, urlList, pendIntent});
        }
        Bitmap bitmap = null;
        if (urlList != null && urlList.size() >= 1 && !TextUtils.isEmpty(urlList.get(0))) {
            // This download blocks the calling thread; onMessageArrive runs it on TaskExecutor2
            // rather than the caller.
            bitmap = ServiceLocator.get(ImageService.class).syncDownloadBitmap(urlList.get(0));
        }
        // If the download fails or no URL is given, the large app icon stands in for the picture.
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.custom_pic_notification_small_new);
        mContentView.setImageViewBitmap(R.id.logo, NotifyUtils.getRoundLogo(context));
        mContentView.setImageViewBitmap(R.id.pic, bitmap);
        mContentView.setTextViewText(R.id.title, title);
        mContentView.setTextViewText(R.id.content, message);
        mContentView.setTextViewText(R.id.time, NotifyUtils.getNotifyTime());
        mContentView.setTextColor(R.id.title, NotifyUtils.getNotificationTitleColor(context));
        mContentView.setTextColor(R.id.time, NotifyUtils.getNotificationTitleColor(context));
        mContentView.setTextColor(R.id.content, NotifyUtils.getNotificationContentColor(context));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setTicker(message);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(NotifyUtils.getSmallNotificationIcon());
        builder.setLargeIcon(bitmap);
        builder.setColor(NotifyUtils.getNotifySmallIconBackgroundColor());
        builder.setContentIntent(pendIntent);
        builder.setAutoCancel(true);
        builder.setContent(mContentView);
        if (DeviceUtil.isHuawei()) {
            builder.setCategory("CATEGORY_MESSAGE");
        }
        return builder.build();
    }

    @TargetApi(16)
    private Notification createBigNotification(Context context, CharSequence title, CharSequence message, List<String> urlList, PendingIntent pendIntent) {
        Notification tempNotification;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Notification) surgeon.surgeon$dispatch("9", new Object[]{this, context, title, message, urlList, pendIntent});
        }
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.custom_pic_notification);
        contentViews.setImageViewResource(R.id.logo, NotifyUtils.getLargeNotificationIcon());
        contentViews.setTextColor(R.id.title, NotifyUtils.getNotificationTitleColor(context));
        contentViews.setTextColor(R.id.content, NotifyUtils.getNotificationContentColor(context));
        contentViews.setTextViewText(R.id.title, title);
        contentViews.setTextViewText(R.id.content, message);
        contentViews.setTextViewText(R.id.time, NotifyUtils.getNotifyTime());
        ImageService imageService = ServiceLocator.get(ImageService.class);
        // Each URL is fetched at 98dp square; a failed download leaves its slot at its layout
        // default, and URLs beyond the number of pic_N ids in the layout resolve to id 0.
        for (int i2 = 0; i2 < urlList.size(); i2++) {
            Bitmap bitmap = imageService.syncDownloadBitmap(urlList.get(i2), DensityUtil2.dpToPx(98.0f), DensityUtil2.dpToPx(98.0f));
            if (bitmap != null) {
                // image slots in the layout are named pic_1, pic_2, ...
                int id = getId(context, "pic_" + (i2 + 1));
                // The value 0 is View.VISIBLE.
                contentViews.setViewVisibility(id, 0);
                contentViews.setImageViewBitmap(id, bitmap);
            }
        }
        // The big layout always uses the activity channel and ignores the channel chosen by the
        // caller.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "alibaba_activity_notification");
        mBuilder.setContentIntent(pendIntent);
        int icon = NotifyUtils.getLargeNotificationIcon();
        mBuilder.setSmallIcon(icon);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        if (DeviceUtil.isHuawei()) {
            mBuilder.setCategory("CATEGORY_MESSAGE");
        }
        tempNotification = mBuilder.build();
        // The custom view is set only as the expanded content; the collapsed view keeps the
        // standard title and text.
        tempNotification.bigContentView = contentViews;
        return tempNotification;
    }

    public void notifyAgooMessageForAgoo(Context context, SystemMessage content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, content});
        } else if ((AppUtil.isSeller() || KeepLiveABTestManager.getInstance().isNewPush()) && 42257L == content.getMessageId() && !Env.isAppBackground()) {
        } else {
            // The skip check above already calls content.getMessageId(), so it runs before this
            // null check is reached.
            if (content != null) {
                String title = "示例应用";
                if (!TextUtils.isEmpty(content.getTitle())) {
                    title = content.getTitle();
                }
                content.getDetailUrl();
                String message = content.getContent();
                Intent intent = NotifyUtils.getHomeIntent(context, content);
                intent.putExtra("AliAgooMsgID", content.getAgooMessageId());
                // A missing extra map becomes an empty string, which convertStringToList turns
                // into null, meaning no images.
                List<String> imgUrls = convertStringToList(content.getExtra() != null ? content.getExtra().get("img_list") : "");
                // Sellers post on the silent channel; sound and vibration then come from
                // playSoundIfNeeded instead of the channel.
                Notification mNotification = createNotifaction(context, AppUtil.isSeller() ? "alibaba_silent_notification_2" : "alibaba_activity_notification", title, message, imgUrls, intent);
                updateNotifyData(mNotification);
                // The unread badge is applied to the notification before it is posted, so the
                // posted notification carries the count.
                ShortcutManage.getInstance().applyNotification(context, mNotification, ShortcutManage.getUnreadCount());
                ((NotificationManager) AppUtil.getApplication().getSystemService("notification")).notify(123, mNotification);
                playSoundIfNeeded(content.getMessageId());
            }
        }
    }

    @Override // com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener
    public void onMessageArrive(MessageContext messageContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageContext});
            return;
        }
        final SystemMessage message = messageContext.getMessage();
        String channelId = message.getChannelId();
        // The device id is added to the trace only for the "yunying" channel; other channels log
        // without it.
        String deviceId = "yunying".equals(channelId) ? "deviceId=" + DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication()) + ", " : "";
        StringBuilder sb = new StringBuilder();
        sb.append(deviceId);
        sb.append("channel_id=" + channelId + ", ");
        sb.append("message_id=" + message.getMessageId() + ", ");
        sb.append("timeModified=" + message.getTimeModified() + ", ");
        TraceUtil.instance().traceMessageNotify(message, sb.toString());
        UTLog.customEvent("message_diagonose_on_notify_push", new HashMap<String, String>());
        message.getChannelId();
        // Notification building downloads images synchronously, so it runs off the calling thread.
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                } else if (message.isNotify() == 0) {
                    NotifyPushMessageListener.this.notifyAgooMessageForAgoo(AppUtil.getApplication(), message);
                    HashMap<String, String> ut = new HashMap<>();
                    ut.put("消息通知成功", message.toString());
                    MsgMonitor.finishPhase("message_notify", ut);
                    SpmMonitor.traceSpmMessageNotify(message);
                } else {
                    HashMap<String, String> ut2 = new HashMap<>();
                    ut2.put("message id", message.getMessageId() + "");
                    ut2.put("message channelId", message.getChannelId() + "");
                    ut2.put("error notify", "消息定义为空");
                    MsgMonitor.finishPhaseError("message_occur_fail", ut2);
                }
            }
        });
    }
}
