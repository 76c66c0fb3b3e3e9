/*
 * Reads and writes the app's message notification settings and builds notification sound URIs
 * through one lazily created instance. Sound and vibrate flags are kept in MsgPreference under a
 * key made of the current login id followed by a fixed suffix, so each account has its own values.
 * The system-ring flag is one app-wide value. Sound URIs come either from the phone's default
 * notification ringtone or from a raw resource bundled with the app. Every method except
 * getAllMessages first offers the call to the ISurgeon in $surgeonFlag by its key and returns the
 * surgeon's result if it supports that key.
 */
package com.alibaba.wireless.msg.messagev2.impl;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.msg.messagev2.dao.MessageDAO;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageServiceImpl implements IMessageService {
    private static transient ISurgeon $surgeonFlag;
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private static MessageServiceImpl instance;

    /**
     * Double-checked creation. The unsynchronized check skips the lock once the instance exists,
     * and the second check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MessageServiceImpl getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MessageServiceImpl) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (MessageServiceImpl.class) {
                if (instance == null) {
                    instance = new MessageServiceImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean getIfSystemRing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Not keyed by login id, so it reads the same value whichever account is signed in, and
        // also when nobody is.
        return MsgPreference.getInstance(AppUtil.getApplication()).getMsgSystemRing();
    }


    @Override
    public boolean getMessageNotificationSound() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // With no signed-in account there is no key to read, so the result is false. With one, an
        // unset value defaults to true. Example: login id u1 reads the key u1 followed by
        // KEY_MSG_SOUND.
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(new StringBuilder(
                userId).append(MsgPreference.KEY_MSG_SOUND).toString(), true);
    }

    @Override
    public boolean getMessageNotificationVibrate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Keyed the same way as the sound flag but with the KEY_MSG_VIRBATE suffix: false with
        // nobody signed in, and true when the account never set it.
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return MsgPreference.getInstance(AppUtil.getApplication()).getBoolean(new StringBuilder(
                userId).append(MsgPreference.KEY_MSG_VIRBATE).toString(), true);
    }

    @Override
    public Uri getMobileSystemSoundUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Uri) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Asks Android for the default notification ringtone chosen in the phone's settings, not a
        // sound bundled with the app.
        return RingtoneManager.getActualDefaultRingtoneUri(AppUtil.getApplication(),
                RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    public Uri getPushSoundUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Uri) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Builds an android.resource URI from the package name and the numeric id of
        // R.raw.im_push, so the path ends in that integer id rather than in a file name.
        return Uri.parse("android.resource://"
                + AppUtil.getApplication().getPackageName() + "/"
                + R.raw.im_push);
    }

    @Override
    public Uri getSoundUri() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Uri) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Builds exactly the same URI as getPushSoundUri.
        return Uri.parse("android.resource://"
                + AppUtil.getApplication().getPackageName() + "/"
                + R.raw.im_push);
    }

    @Override
    public void setIfSystemRing(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, enabled});
            return;
        }
        // Written app-wide, so it applies to every account, unlike the sound and vibrate flags.
        MsgPreference.getInstance(AppUtil.getApplication()).setMsgSystemRing(enabled);
    }

    @Override
    public void setMessageNotificationSound(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, enabled});
            return;
        }
        // With nobody signed in, the call returns without writing anything. A later read after
        // login then sees the default of true.
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(new StringBuilder(
                userId).append(MsgPreference.KEY_MSG_SOUND).toString(), enabled);
    }

    @Override
    public void setMessageNotificationVibrate(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, enabled});
            return;
        }
        // Same rule as the sound setter: with no login id nothing is written. Otherwise the key is
        // the login id plus KEY_MSG_VIRBATE, matching the getter.
        String userId = UserInfoManager.getInstance().getLoginId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MsgPreference.getInstance(AppUtil.getApplication()).setBoolean(new StringBuilder(
                userId).append(MsgPreference.KEY_MSG_VIRBATE).toString(), enabled);
    }

    /**
     * One page (1-based, newest first) of the messages stored for a channel; pageIndex and
     * pageSize are decimal numbers. Null when nothing is stored for that page.
     */
    public List<AgooPullMessage> getAllMessages(String channelId, String pageIndex, String pageSize) {
        // Integer.parseInt throws NumberFormatException for a null or non-decimal pageIndex or
        // pageSize before the DAO is reached. Unlike the other methods, this one is never offered
        // to the surgeon.
        return MessageDAO.instance().findMessageWithChannelIdByPage(channelId,
                Integer.parseInt(pageIndex), Integer.parseInt(pageSize));
    }
}
