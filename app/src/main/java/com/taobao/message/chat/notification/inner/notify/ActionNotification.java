/*
 * Implements a banner with an icon, title, content and action button, and opens a target URL when
 * it is clicked. Construction loads the frequency limits from the config center and immediately
 * reports a send event. Before showing, it drops expired notifications and lets positive-priority
 * ones through. All others face a fatigue limit whose window start and count are kept in shared
 * preferences, so the limit spans instances. After showing, it holds the calling thread for the
 * banner duration.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.inner.ActionBannerView;
import com.taobao.message.chat.notification.inner.NotificationBannerHelper;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.statistic.TBS;

/**
 * 消息中心统一弹窗类
 */
public class ActionNotification extends MsgCenterInnerNotification {
  private static final String TAG = "ActionNotification";

  //点击按钮文案
  protected String mButtonText;
  //扩展字段，开发者可以根据自己需求适当添加，比如因为想在点击某一类型弹窗的时候调起特定逻辑
  protected String mBizSubType;
  //跳转的URL
  protected String mTargetUrl;
  //超时时间
  protected long mExpTime;
  //弹窗优先级 0无效 > 0为有效 有效弹窗不受疲劳度控制
  protected int mPriority;

  //频控基本信息
  private static final String NOTIFY_RANGE_START_TIME_IN_MILLIS_KEY = "notifyRangeStartTimeInMillis";
  private static final String NOTIFY_RANGE_SHOW_COUNT_KEY = "notifyRangeShowCount";
  private static final long NOTIFY_RANGE_TIME_DEFAULT = 1 * 60 * 1000;
  /**
   * The window is compared against differences of AmpTimeStampManager timestamps; the default is
   * 1*60*1000 = 60000.
   */
  private long mNotifyRangeTime = NOTIFY_RANGE_TIME_DEFAULT;
  private static final int NOTIFY_RANGE_SHOW_COUNT_DEFAULT = 1;
  private int mNotifyRangeShowCount = NOTIFY_RANGE_SHOW_COUNT_DEFAULT;

  public ActionNotification(String iconUrl, String title, String content, Bundle param, String buttonText,
                            String targetUrl, String msgId, String subType, long timeout, int priority) {
    super(iconUrl, title, content, param, msgId);
    mButtonText = buttonText;
    mTargetUrl = targetUrl;
    mBizSubType = subType;
    mExpTime = timeout;
    mPriority = priority;
    // The limits must be loaded before any fatigue check. The send event fires here, so it is
    // reported even for notifications that are filtered out later.
    initNotifyRangeInfo();
    performUT(STATE_SEND);
  }

  @Override
  protected View assembleContentView() {
    ActionBannerView bannerView = null;
    bannerView = ActionBannerView.build(Env.getApplication(), mIconUrl, mTitle, mContent, 0, mButtonText);
    return bannerView.getView();
  }

  @Override
  public boolean performNotifyBefore() {
    //过期的通知不予弹窗
    if (mExpTime > 0) {
      if (TimeStamp.getCurrentTimeStamp() > mExpTime) {
        MessageLog.d(TAG, "performNotifyBefore, out of valid time");
        return false;
      }
    }

    MessageLog.d(TAG, "performNotifyBefore, in valid time, priority=", mPriority);
    // Priority notifications skip the fatigue check entirely and do not use up the shown count.
    if (mPriority > 0) {//有效弹窗不受疲劳度控制
      return true;
    }

    // This runs before performNotify's switch and message-center checks, so a notification dropped
    // there has still used a slot.
    if (isFatigueBlock()) {//受疲劳度控制
      return false;
    }

    return true;
  }

  @Override
  public boolean performNotifyAfter() {
    // Blocks the calling thread for the banner duration, so consecutive notifications on the same
    // thread are spaced by at least that long. An interrupt ends the wait early, is logged and
    // the thread's interrupt status is restored.
    synchronized (this) {
      try {
        this.wait(NotificationBannerHelper.instance().getDuration());
      } catch (InterruptedException e) {
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
    }
    // performNotify ignores this result.
    return false;
  }

  @Override
  public String performClick() {
    Nav.from(Env.getApplication()).toUri(mTargetUrl);

    return mTargetUrl;
  }

  @Override
  public void performUT(int state) {
    // Only send, show and click are committed, and dismiss or any other state reports nothing.
    // Each event carries the subtype and whether the app was in the background at that moment.
    if (state == STATE_SEND) {
      TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage", "Type=" + getType(),
          "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
    } else if (state == STATE_SHOW) {
      TBS.Ext.commitEvent("Page_Extend", 2001, "ShowTaoMessage", "Type=" + getType(),
          "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
    } else if (state == STATE_CLICK) {
      TBS.Ext.commitEvent("Page_Extend", 2101, "ClickTaoMessage", "Type=" + getType(),
          "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
    }
  }

  @Override
  protected boolean isRemind() {
    return true;
  }

  private String getType() {
    return mBizSubType;
  }

  //判断当前消息是否出发疲劳度
  private boolean isFatigueBlock() {
    long lastNotifyTime = SharedPreferencesUtil.getLongSharedPreference(NOTIFY_RANGE_START_TIME_IN_MILLIS_KEY);
    int showCount = SharedPreferencesUtil.getIntSharedPreference(NOTIFY_RANGE_SHOW_COUNT_KEY, 0);

    //超过频控时间范围，重新计数
    if (AmpTimeStampManager.instance().getCurrentTimeStamp() - lastNotifyTime > mNotifyRangeTime) {
      SharedPreferencesUtil.addLongSharedPreference(NOTIFY_RANGE_START_TIME_IN_MILLIS_KEY,
          AmpTimeStampManager.instance().getCurrentTimeStamp());
      SharedPreferencesUtil.addIntSharedPreference(NOTIFY_RANGE_SHOW_COUNT_KEY, 1);
      MessageLog.d(TAG, "isFatigueBlock, exceed time range, passed");
      return false;
    }

    //没超过频控时间范围，但在允许的有限次数内
    if (showCount < mNotifyRangeShowCount) {
      SharedPreferencesUtil.addIntSharedPreference(NOTIFY_RANGE_SHOW_COUNT_KEY, showCount + 1);
      MessageLog.d(TAG, "isFatigueBlock, not reach max count, passed, notifyRangeShowCount=", showCount + 1);
      return false;
    }

    MessageLog.d(TAG, "isFatigueBlock, exceed max count, blocked");
    return true;
  }

  private void initNotifyRangeInfo() {
    String notifyRangeTime = ConfigCenterManager.getConfig("message_box_switch",
        "innerPushRangeTime", String.valueOf(NOTIFY_RANGE_TIME_DEFAULT));
    String notifyRangeShowCount = ConfigCenterManager.getConfig("message_box_switch",
        "innerPushRangeShowCount", String.valueOf(NOTIFY_RANGE_SHOW_COUNT_DEFAULT));

    MessageLog.d(TAG, "initNotifyRangeInfo, notifyRangeTime=", notifyRangeTime, " | notifyRangeShowCount=", notifyRangeShowCount);

    // A value that fails to parse is logged and the default stays in place.
    try {
      mNotifyRangeTime = Long.valueOf(notifyRangeTime);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // No range check is applied, so a count of 0 or less lets only the window-opening notification
    // through in each window.
    try {
      mNotifyRangeShowCount = Integer.valueOf(notifyRangeShowCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
