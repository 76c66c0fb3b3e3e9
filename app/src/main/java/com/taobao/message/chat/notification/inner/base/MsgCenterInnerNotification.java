/*
 * Runs a fixed pipeline for showing an in-app message banner, and subclasses shape it through
 * hooks. performNotify applies the subclass filter, the user's banner switch, isRemind and
 * message-center suppression, then vibrates and rings. It then posts the banner to the UI thread,
 * with click and dismiss listeners wired to performClick, performDismiss and performUT, reports
 * the show when the app is in the foreground, and finally calls performNotifyAfter. Push trace
 * steps along the way are keyed by the PushTraceId extra in mParam.
 */
package com.taobao.message.chat.notification.inner.base;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;

import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.InnerPushFullLink;
import com.taobao.message.chat.notification.VibratorAndMediaManager;
import com.taobao.message.chat.notification.inner.MsgInnerNotifyManager;
import com.taobao.message.chat.notification.inner.NotificationBannerHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.taobao.message.pelviren.PushUtility;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.Map;

/**
 * 消息弹窗的基类，新增消息弹窗类型时，只需要从此类进行继承，并实现此类中的抽象方法即可
 */
public abstract class MsgCenterInnerNotification implements INotification {

  private static final String TAG = "MsgCenterInnerNotification";

  //消息弹窗被发送
  public static final int STATE_SEND = 1;
  //弹窗被展示
  public static final int STATE_SHOW = 2;
  //弹窗被点击
  public static final int STATE_CLICK = 3;
  //弹窗消失
  public static final int STATE_DISMISS = 4;

  //弹窗附带参数
  protected Bundle mParam = new Bundle();
  //弹窗title
  protected String mTitle;
  //弹窗icon（url类型）
  protected String mIconUrl;
  //弹窗内容
  protected String mContent;
  //消息唯一id
  protected String mMsgId;
  //延迟时间
  private long mDelayTime;

  //push全链路traceid
  private String mTraceId;

  /**
   * A null param keeps the empty Bundle created at field initialisation, so mParam starts out
   * non-null.
   */
  public MsgCenterInnerNotification(String iconUrl, String title, String content, Bundle param, String msgid) {
    mTitle = title;
    mIconUrl = iconUrl;
    mContent = content;
    mMsgId = msgid;
    if (param != null) {
      mParam = param;
    }
  }

  public Bundle getParam(){
    return mParam;
  }

  /**
   * 弹窗展示前调用的回调，可以用于过滤需要展示的弹窗，return false时，不会触发showNotification操作。
   * @return
   */
  public boolean performNotifyBefore() {
    MessageLog.d(TAG, "performNotifyBefore");
    return true;
  }

  /**
   * 弹窗提交展示之后调用，建议在此方法体中添加弹窗过后的后续处理
   *
   * @return
   */
  public boolean performNotifyAfter() {
    MessageLog.d(TAG, "performNotifyAfter");
    return true;
  }

  /**
   * 执行弹窗流程：过滤、震动铃声、展示弹窗及上报
   * @return 固定返回0
   */
  @Override
  public int performNotify() {

    // Marks the push as consumed in tracing before any filter runs, so notifications aborted below
    // are traced too.
    OpenTracing.complete(null, "Push", "pushType", "inner", "messageId", mMsgId, "content", mContent);
    // Every exit path returns 0, so callers cannot tell an aborted notification from a shown one
    // by the result.
    if (!performNotifyBefore()) {
      MessageLog.e(TAG, "performNotifyBefore return false, abort follow steps!");
      return 0;
    }
    // The banner switch counts as on when it was never stored. When it is off, or the subclass's
    // isRemind returns false, the trace is closed with a convRemindOff filter marker and nothing
    // is shown.
    if (!PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getBoolean(
        "settingAppBanner", true) || !isRemind()) {
      Map<String, String> filter = PushUtility.getMap("filter", "convRemindOff");
      filter.put("hitFilter", "1");
      if (mParam != null) {
        PushUtility.endTraceId(mParam.getString("PushTraceId"), "CheckSwitch", "ConvRemindOff", filter, false);
      }
      MessageLog.e(TAG, "settingTrigger is return ");
      return 0;
    }

    if (mParam != null) {
      PushUtility.traceId(mParam.getString("PushTraceId"), "CheckSwitch", null, null);
    }
    // While the message-center condition holds, only a remindType extra of 2 gets through; a
    // missing extra reads as -1 and is suppressed.
    if (MsgInnerNotifyManager.isInMsgCenterCondition()
        && 2 != mParam.getInt("remindType", -1)) {
      MessageLog.e(TAG, "isInMsgCenterCondition is return ");
      return 0;
    }

    vibrateAndRing();
    // The view is built and the banner shown later on the UI thread, so the code after this post
    // runs before the banner appears. The ShowView trace step ends only if showNotification
    // reports success.
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        if (NotificationBannerHelper.instance().showNotification(
            assembleContentView(),
            mParam,
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                performClick();
                performUT(STATE_CLICK);
                // Click tracing reuses mTraceId, which the foreground show step below creates on
                // first use.
                if (enableFullLink()) {
                  InnerPushFullLink.notificationClickStep(mMsgId, mTraceId, mParam);
                }
              }
            },
            new PopupWindow.OnDismissListener() {
              @Override
              public void onDismiss() {
                performDismiss();
                performUT(STATE_DISMISS);
              }
            })) {
          if (mParam != null) {
            PushUtility.endTraceId(mParam.getString("PushTraceId"), "ShowView", null, null, true);
          }
        }
      }
    });

    // The show event and full-link show step are reported without waiting for the posted show, and
    // only in the foreground. The trace id is created once per instance and reused afterwards.
    if (!Env.isAppBackground()) {
      performUT(STATE_SHOW);
      if (enableFullLink()) {
        if (mTraceId == null) {
          mTraceId = InnerPushFullLink.buildTraceId();
        }
        InnerPushFullLink.notificationShowStep(mMsgId, mTraceId, mParam);
      }
    }
    // Its result is ignored here; ActionNotification overrides it to block the calling thread.
    performNotifyAfter();

    return 0;
  }

  /**
   * 添加震动和铃声的回调
   */
  public void vibrateAndRing() {
    VibratorAndMediaManager.getInstance().vibrateAndRing();
  }

  public long getDelayTime() {
    return mDelayTime;
  }

  public void setDelayTime(long delayTime) {
    this.mDelayTime = delayTime;
  }

  /**
   * 外部进行弹窗内容的更新时调用此方法
   * @param content
   */
  public void setContent(String content) {
    this.mContent = content;
  }

  /**
   * 判断是否要弹窗
   * @return
   */
  abstract protected boolean isRemind();

  /**
   * showNotification调用时会调用此方法来进行弹窗view的组装
   *
   * @return 返回弹窗内容
   */
  abstract protected View assembleContentView();

  /**
   * 添加弹窗的调用轨迹，方便进行异常排查，用于UT上报
   *
   * @param state
   */
  abstract public void performUT(int state);

  /**
   * 弹窗点击回调
   *
   * @return
   */
  abstract public String performClick();

  /**
   * 弹窗消失回调
   *
   * @return
   */
  public String performDismiss() {
    // The default dismiss hook does nothing; performUT(STATE_DISMISS) still runs after it.
    return null;
  }

  /**
   * 是否可以开启push的消费者端的全链路跟踪
   * @return true表示开启，false表示不开
   */
  protected boolean enableFullLink() {
    // Full-link tracing stays off unless a subclass overrides this.
    return false;
  }
}
