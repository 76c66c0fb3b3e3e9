/*
 * Reads and writes the current user's IM notification switches for sound and vibration, and builds
 * the sound URIs used for alerts. Each switch method first looks up the login id and keys the
 * stored boolean per user, so one account's settings don't carry over to another. With no login id
 * the getters answer false and the setters store nothing. The instance comes from getInstance and
 * is created on first use.
 */
package com.alibaba.wireless.im.service.message;

import android.media.RingtoneManager;
import android.net.Uri;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageServiceImpl {

    private static MessageServiceImpl instance;
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    public static MessageServiceImpl getInstance() {
        if (instance == null) {
            synchronized (MessageServiceImpl.class) {
                if (instance == null) {
                    instance = new MessageServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取是否播放提示音
     */
    public boolean getMessageNotificationSound() {
        boolean result = false;
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return result;
        }
        // The key is the result of b_2.d on the login id with KEY_MSG_SOUND appended. true is
        // passed as the default, so a logged-in user who never changed the switch gets sound on.
        return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(b_2.d(userId).append(MsgPreference.KEY_MSG_SOUND).toString(), true);
    }

    /**
     * 获取是否振动
     */
    public boolean getMessageNotificationVibrate() {
        boolean result = false;
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return result;
        }
        // Same per-user key scheme as the sound switch, but with KEY_MSG_VIRBATE, and also
        // defaulting to true.
        return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(b_2.d(userId).append(MsgPreference.KEY_MSG_VIRBATE).toString(), true);
    }

    /**
     * 设置是否播放提示音
     */
    public void setMessageNotificationSound(boolean mode) {
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Writes under the same key the getter reads, so both must build it the same way.
        MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(b_2.d(userId).append(MsgPreference.KEY_MSG_SOUND).toString(), mode);
    }

    /**
     * 设置是否振动
     */
    public void setMessageNotificationVibrate(boolean mode) {
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(b_2.d(userId).append(MsgPreference.KEY_MSG_VIRBATE).toString(), mode);
    }

    /**
     * 获取消息提示音
     */
    public Uri getMobileSystemSoundUri() {
        // Returns the system's default notification sound, not the app's bundled one.
        return RingtoneManager.getActualDefaultRingtoneUri(AppUtil.getApplication(), RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Points at the bundled raw resource im_push inside this app's package. getSoundUri builds
     * exactly the same URI.
     */
    public Uri getPushSoundUri() {
        return Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push);
    }

    public Uri getSoundUri() {
        return Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push);
    }


}
