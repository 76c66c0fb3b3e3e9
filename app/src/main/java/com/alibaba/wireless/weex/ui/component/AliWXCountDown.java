/*
 * Shows a countdown driven by server time, counting toward either a start time or an end time and
 * ticking once per second on the main looper. The startTime and endTime properties store strings
 * on the view. Once both are non-empty, updateLayout restyles the view, parses both as GMT+8
 * timestamps and restarts the timer. A Handler runs the loop: each MSG_COUNT_DOWN tick calls
 * doActionCountDown, which updates the display and posts the next tick, while the trigger and
 * retry messages only stop pending work. Activity pause and stop clear queued messages and resume
 * restarts the count.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.ui.view.WXCountDownView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AliWXCountDown extends WXComponent<WXCountDownView> {


  /**
   * Message codes for mCountdownHandler; stopCountDown removes all three.
   */
  private static final int MSG_COUNT_DOWN = 0;
  private static final int MSG_TRIGGER_EVENT = 1;
  private static final int MSG_RETRY_TRIGGER_EVENT = 2;

  private WXCountDownView mCountdownView;
  private Handler mCountdownHandler;
  /**
   * Seconds to wait before the retry message when a non-resume start finds the end time already
   * passed. setRetryInterval replaces this value, and a value of zero or below schedules no retry.
   */
  private int retryInterval=60;


  public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, instanceId, isLazy, basicComponentData);
  }

  public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, isLazy, basicComponentData);
  }

  @Override
  protected WXCountDownView initComponentHostView(Context context) {
    WXCountDownView countDownView = new WXCountDownView(context);
    // Kept in a field so the property setters can write to it directly; they do not check it for
    // null, so they rely on the host view already existing.
    mCountdownView = countDownView;
    // The handler must exist before any timer call, because startCountDown and doActionCountDown
    // use it.
    setHandler();
    // Lets the onActivity overrides at the bottom receive the page's lifecycle callbacks.
    registerActivityStateListener();
    return countDownView;
  }

  private void setHandler() {

    // Bound to the main looper, so ticks and view updates run on the UI thread whichever thread
    // posts them.
    mCountdownHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_COUNT_DOWN:
            doActionCountDown();
            break;
          case MSG_TRIGGER_EVENT:
          // Both codes end the same way, by removing every pending message, which halts the tick
          // loop.
          case MSG_RETRY_TRIGGER_EVENT:
            stopCountDown();
            break;
          default:
            break;
        }
      }
    };
  }


  @WXComponentProp(name = "textColor")
  public void setTextColor(String color) {
    if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
      // The color is stored on the view only and takes effect when updateStyle runs in
      // updateLayout.
      mCountdownView.textColor = color;
    }
  }

  @WXComponentProp(name = "textFont")
  public void setTextFont(String font) {
    mCountdownView.textFont = font;
  }

  @WXComponentProp(name = "textSize")
  public void setFontSize(String fontSize) {
    int size = WXUtils.getInt(fontSize);
    mCountdownView.textSize = size;
  }

  @Override
  @WXComponentProp(name = "backgroundColor")
  public void setBackgroundColor(String color) {
    if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
      mCountdownView.backgroundColor = color;
    }
  }

  @WXComponentProp(name = "retryInterval")
  public void setRetryInterval(String interval){
    retryInterval=WXUtils.getInt(interval);
  }

  @WXComponentProp(name = "startTime")
  public void setStartTime(String startTime) {
    // Both startTime and endTime call updateLayout, so whichever arrives second starts the
    // countdown.
    mCountdownView.startTime = startTime;
    updateLayout();
  }

  @WXComponentProp(name = "endTime")
  public void setEndTime(String endTime) {
    mCountdownView.endTime = endTime;
    updateLayout();
  }

  @WXComponentProp(name = "textWidth")
  public void setTextWidth(String width) {
    int textWidth = WXUtils.getInt(width);
    mCountdownView.textViewWidth = textWidth;
  }

  @WXComponentProp(name = "textHeight")
  public void setTextHeight(String height) {
    int textHeight = WXUtils.getInt(height);
    mCountdownView.textViewHeight = textHeight;
  }

  @WXComponentProp(name = "splitPadding")
  public void setSplitPadding(String padding) {
    int splitPadding = WXUtils.getInt(padding);
    mCountdownView.splitPadding = splitPadding;
  }

  @WXComponentProp(name = "timePadding")
  public void setTimePadding(String padding) {
    int timePadding = WXUtils.getInt(padding);
    mCountdownView.timePadding = timePadding;
  }


  // Once both start and end time are known, restyle the view and restart the countdown
  public void updateLayout() {
    if (mCountdownView != null && !TextUtils.isEmpty(mCountdownView.startTime)
      && !TextUtils.isEmpty(mCountdownView.endTime)) {
      initTimeView();
      initTime();
      // Relayout runs after updateStyle so that size changes from the new style take effect.
      getHostView().requestLayout();
      // Resume mode means a time already past the end stops at zero at once instead of scheduling
      // a retry.
      onCountdownResume();
    }
  }

  private void initTimeView() {
    mCountdownView.updateStyle();
  }


  private long mStartTime;
  private long mEndTime;
  private void initTime() {
    mStartTime = convert2long(mCountdownView.startTime);
    mEndTime = convert2long(mCountdownView.endTime);
  }



  private long convert2long(String strDate){
    // A new formatter is built on each call, and it reads wall-clock strings as GMT+8 whatever the
    // device time zone is.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    // A parse failure returns -1, for which startCountDown shows no countdown.
    long currentTime = -1;
    try {
      currentTime = formatter.parse(strDate).getTime();
    } catch (ParseException e) {
    }
    return currentTime;
  }


  /**
   * Picks the target from server time. Before mStartTime it counts toward the start, between start
   * and end it counts toward the end, and at or after the end it shows zero and sends
   * MSG_TRIGGER_EVENT, which stops the loop. For example, with the server 5000 ms before the
   * start, it passes mStartTime and the current time to the view and posts the next tick 1000 ms
   * later.
   */
  public void doActionCountDown() {
    if(mCountdownView != null) {
      long curTime = TimeStampManager.getServerTime();
      if (curTime < mStartTime) {
        setTimeValue(mStartTime, curTime);
        mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
      } else if (curTime < mStartTime || curTime >= mEndTime){
        setTimeValue(0, 0);
        mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
      } else if (curTime >= mStartTime && curTime < mEndTime ) {
        setTimeValue(mEndTime, curTime);
        mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
      } else {
        setTimeValue(0, 0);
        mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
      }
    }
  }

  private void setTimeValue(long time, long curTime) {
    if (mCountdownView != null) {
      mCountdownView.setTimeValue(time, curTime);
    }
  }

  private void startCountDown(boolean isResume) {
    // Queued messages are cleared first, so repeated starts never leave two tick chains running.
    stopCountDown();
    // -1 is convert2long's parse-failure value; if either time is missing, there is no display
    // update and no tick.
    if (mStartTime == -1 || mEndTime == -1) {
      return;
    }
    long curTime = TimeStampManager.getServerTime();
    // Given the first test, this branch is taken only when the server time is at or past mEndTime.
    if (curTime >= mStartTime && (curTime < mStartTime || curTime >= mEndTime)) {
      setTimeValue(0, 0);

      if(isResume) {//bu zhi xing dao ji shi
        mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
      }else{
        if(retryInterval>0) {
          mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
          // The interval is in seconds, so the default of 60 becomes a 60000 ms delay. Removing
          // the old message first keeps only one retry pending.
          mCountdownHandler.sendEmptyMessageDelayed(MSG_RETRY_TRIGGER_EVENT, retryInterval * 1000);
        }
      }
    }else{
      // Otherwise the first tick runs immediately and schedules the ticks that follow it.
      doActionCountDown();
    }
  }

  private void stopCountDown() {
    // This does nothing if the handler has not been created yet.
    if (mCountdownHandler != null) {
      mCountdownHandler.removeMessages(MSG_COUNT_DOWN);
      mCountdownHandler.removeMessages(MSG_TRIGGER_EVENT);
      mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
    }
  }

  private void onCountdownPause() {
    stopCountDown();
  }

  private void onCountdownResume() {
    startCountDown(true);
  }

  private void onCountdownDestory() {
    stopCountDown();
  }

  @Override
  public void onActivityPause() {
    onCountdownPause();
  }

  @Override
  public void onActivityResume() {
    onCountdownResume();
  }

  @Override
  public void onActivityStop() {
    onCountdownPause();
  }

  @Override
  public void onActivityDestroy() {
    onCountdownDestory();
  }
}
