/*
 * Supplies a notification advice whose answers are all fixed: each method ignores its
 * conversation, message and flag arguments and returns a constant. Only needNotification answers
 * true; the vibrate, sound and quiet checks answer false, both resource ids are 0, and every text
 * and Intent getter returns null. No state is kept, so the methods can be called in any order.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.notification.CustomerNotificationAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMNotification extends BaseAdvice implements CustomerNotificationAdvice {
    static {
        // Runs once when the class is loaded, passing two fixed ints to
        // ReportUtil.addClassCallTime; nothing else in the class reads them.
        ReportUtil.addClassCallTime(-269041768);
        ReportUtil.addClassCallTime(1833235586);
    }

    public IMNotification(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage yWMessage) {
        return false;
    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage yWMessage) {
        return false;
    }

    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage yWMessage) {
        return false;
    }

    @Override
    public boolean needNotification(YWConversation conversation, YWMessage yWMessage) {
        // This is the only method that answers true, whatever conversation or message is passed.
        return true;
    }

    @Override
    public int getNotificationSoundResId() {
        // 0 is never a valid Android resource id, so no sound resource is named here; the icon id
        // below is 0 as well.
        return 0;
    }

    @Override
    public int getNotificationIconResID() {
        return 0;
    }

    @Override
    public String getTicker(YWConversation conversation, YWMessage yWMessage, int notificationFlag) {
        return null;
    }

    @Override
    public String getNotificationTips(YWConversation conversation, YWMessage yWMessage, int notificationFlag) {
        return null;
    }

    @Override
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage yWMessage, int notificationFlag, IMSmilyCache imSmilyHelper) {
        // The overload that takes an IMSmilyCache also returns null and never reads the cache.
        return null;
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage yWMessage, int i) {
        return null;
    }

    @Override
    public Intent getCustomNotificationIntent(Intent customIntent, YWConversation conversation, YWMessage yWMessage, int i) {
        // A customIntent passed in is not handed back; this overload returns null too.
        return null;
    }
}
