/*
 * Base class for in-app message banners. performNotify applies its checks in order: the
 * performNotifyBefore hook, the subclass's isRemind switch, and the message-center check. If all
 * pass, it picks a sound and calls showNotification, which posts the banner to the UI thread with
 * click and dismiss listeners. Subclasses supply the view, the remind switch, the click action and
 * UT reporting through performUT. The mParam bundle carries the PushTraceId and flags to every
 * step, and mTraceId ties the show and click steps of full-link tracing together.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.RawRes;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.sound.VibratorAndMediaManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.InnerPushFullLink;
import com.taobao.message.chat.notification.inner.NotificationBannerHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.HashMap;
import java.util.Map;

import message.monitor.PushUtility;

public abstract class MsgCenterInnerNotification implements INotification {
    private static final String TAG = "MsgCenterInnerNotification";
    /**
     * State codes passed to performUT: show sends 2, click sends 3 and dismiss sends 4.
     */
    public static final int STATE_SEND = 1;
    public static final int STATE_SHOW = 2;
    public static final int STATE_CLICK = 3;
    public static final int STATE_DISMISS = 4;
    /**
     * Only stored and returned here; nothing in this class reads it to delay the banner.
     */
    private long mDelayTime;
    protected String mIconUrl;
    protected String mTitle;
    protected String mContent;
    protected String mMsgId;
    /**
     * The constructor keeps this empty Bundle when given null, so the shown code never leaves
     * mParam null.
     */
    protected Bundle mParam = new Bundle();
    private String mTraceId;

    public MsgCenterInnerNotification(String iconUrl, String title, String content, Bundle param, String msgId) {
        this.mTitle = title;
        this.mIconUrl = iconUrl;
        this.mContent = content;
        this.mMsgId = msgId;
        if (param != null) {
            mParam = param;
        }
    }

    @Override
    public int performNotify() {
        if (!performNotifyBefore()) {
            MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: performNotifyBefore return false, abort follow steps!");
            return 0;
        }
        // With reminding off, a "CheckSwitch" record marked "ConvRemindOff" with hitFilter=1 is
        // committed, and the method returns before any sound or banner.
        if (!this.isRemind()) {
            Map<String, String> stepInfo = new HashMap<>();
            stepInfo.put("filter", "convRemindOff");
            stepInfo.put("hitFilter", "1");
            if (mParam != null) {
                PushUtility.commitRecord(mParam.getString("PushTraceId"),
                        "CheckSwitch",
                        "ConvRemindOff",
                        stepInfo, false);
            }
            MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: settingTrigger is return");
            return 0;
        }
        if (mParam != null) {
            PushUtility.touchRecord(mParam.getString("PushTraceId"), "CheckSwitch");
        }
        // While inside the message center, the banner is suppressed unless remindType is 2. A
        // missing key reads as -1, so it is suppressed too.
        if (MsgInnerNotifyManager.isInMsgCenterCondition() && 2 != mParam.getInt("remindType", -1)) {
            MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: isInMsgCenterCondition is return");
            return 0;
        }
        String loginToken = MemberServiceHolder.getInstance().getUserId();
        // Picks the sound. The important tone plays only when partnerCustom holds
        // businessBuyer=true and the user has the VIP sound enabled for the current user id. Every
        // other case, including a missing map or key, plays the normal im_push tone.
        if(getParam().getSerializable("partnerCustom") != null){
            Map customInfo = (Map) getParam().getSerializable("partnerCustom");
            if (customInfo != null && (customInfo.containsKey("businessBuyer"))){
                Boolean businessBuyer = (Boolean) customInfo.get("businessBuyer");
                if(businessBuyer && WXDataPreferences.getInstance(Env.getApplication()).getIfUserSettingVipSound(loginToken)){
                    vibrateAndRing(R.raw.im_push_important);
                    MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: vibrateAndRing im_push_important");
                } else {
                    vibrateAndRing(R.raw.im_push);
                    MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: im_push");
                }
            } else {
                vibrateAndRing(R.raw.im_push);
                MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: im_push");
            }
        } else {
            vibrateAndRing(R.raw.im_push);
            MsgLog.i("im_chain_message", "MsgCenterInnerNotification#performNotify: im_push");
        }
        showNotification();
        return 0;
    }

    public boolean performNotifyAfter() {
        MessageLog.d(TAG, "performNotifyAfter");
        return true;
    }

    public boolean performNotifyBefore() {
        MessageLog.d(TAG, "performNotifyBefore");
        return true;
    }

    public abstract View assembleContentView();

    public boolean enableFullLink() {
        return false;
    }

    public long getDelayTime() {
        return mDelayTime;
    }

    public Bundle getParam() {
        return mParam;
    }

    public abstract boolean isRemind();

    public abstract String performClick();

    public String performDismiss() {
        return null;
    }

    public void showNotification() {
        // The banner is built later on the UI thread, so the show UT and full-link step below run
        // before the banner actually appears.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean show = NotificationBannerHelper.instance().showNotification(assembleContentView(), mParam, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performClick();
                        performUT(STATE_CLICK);
                        if (enableFullLink()) {
                            InnerPushFullLink.notificationClickStep(mMsgId, mTraceId, mParam);
                        }
                    }
                }, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        performDismiss();
                        performUT(STATE_DISMISS);
                    }
                });
                // "ShowView" is committed only when the helper reports the banner was really
                // displayed.
                if (show && mParam != null) {
                    PushUtility.commitRecord(mParam.getString("PushTraceId"),
                            "ShowView", null, null, true);
                }
            }
        });
        // Show reporting is skipped while the app is in the background, even though the banner
        // runnable was already posted.
        if (!Env.isAppBackground()) {
            performUT(STATE_SHOW);
            if (enableFullLink()) {
                // The trace id is created once and reused, so the click step in the listener
                // carries the same id as this show step.
                if (mTraceId == null) {
                    mTraceId = InnerPushFullLink.buildTraceId();
                }
                InnerPushFullLink.notificationShowStep(mMsgId, mTraceId, mParam);
            }
        }
        // Runs right after posting, not after the banner appears or is dismissed.
        performNotifyAfter();
    }

    public void vibrateAndRing() {
        VibratorAndMediaManager.getInstance().vibrateAndRing();
    }

    /**
     * Delegates to the shared VibratorAndMediaManager with a raw sound resource; the no-argument
     * overload above uses its default sound.
     */
    public void vibrateAndRing(@RawRes int resId) {
        VibratorAndMediaManager.getInstance().vibrateAndRing(resId);
    }

    public abstract void performUT(int state);

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setDelayTime(long delayTime) {
        this.mDelayTime = delayTime;
    }
}
