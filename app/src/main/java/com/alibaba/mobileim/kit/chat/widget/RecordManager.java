/*
 * Wraps voice recording behind a single API with two backends, an Audio2TextManager or a
 * ChattingRecorder. isSupportNls() picks one of them once, in the constructor. Each later call is
 * routed to whichever backend was built, and the other backend stays null.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.media.Audio2TextManager;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.common.ChattingRecorder;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecordManager {

  private Audio2TextManager mAudio2TextManager;
  private ChattingRecorder mChattingRecorder;
  private boolean mIsSupportNls;
  private UserContext mUserContext;

  static {
    ReportUtil.addClassCallTime(-185980121);
  }

  /**
   * The same callback and ids go to whichever backend is built, and mIsSupportNls records the
   * choice for every later call.
   */
  public RecordManager(UserContext context, IWxCallback callback, long ownerId,
                       long sessionId, long lastUserId) {
    mUserContext = context;
    mIsSupportNls = isSupportNls();
    if (mIsSupportNls) {
      mAudio2TextManager = new Audio2TextManager(callback, ownerId, sessionId,
          lastUserId);
    } else {
      mChattingRecorder = new ChattingRecorder(callback, ownerId, sessionId,
          lastUserId);
    }
  }

  /**
   * 是否支持语音识别
   */
  private boolean isSupportNls() {
    //不支持语音识别
    if (!TextUtils.isEmpty("0")) {
      return false;
    }
    if (!YWAPI.getYWSDKGlobalConfig().enableRecognizeAudio2Text(mUserContext)) {
      return false;
    }
    //判断是否存在语音识别的类
    Class clazz = null;
    try {
      clazz = Class.forName("com.alibaba.idst.nls.NlsClient");
      WxLog.e("RecordManager", "class = " + clazz);
    } catch (ClassNotFoundException e) {
      WxLog.e("RecordManager", "ClassNotFoundException", e);
    }
    return (clazz != null);
  }

  public void startRecord() {
    if (mIsSupportNls) {
      mAudio2TextManager.StartRecording();
    } else {
      mChattingRecorder.startRecorder();
    }
  }

  public void stopRecord() {
    if (mIsSupportNls) {
      mAudio2TextManager.StopRecording();
    } else {
      mChattingRecorder.stop();
    }
  }

  public void cancelRecord() {
    if (mIsSupportNls) {
      mAudio2TextManager.cancelRecording();
    } else {
      mChattingRecorder.cancel();
    }
  }

  /**
   * Only ChattingRecorder has a recycle step, so this call does nothing when Audio2TextManager is
   * in use.
   */
  public void recycleRecord() {
    if (!mIsSupportNls) {
      mChattingRecorder.recycle();
    }
  }

  /**
   * The level comes from whichever backend is active; the method adds no scaling of its own.
   */
  public int getVolume() {
    if (mIsSupportNls) {
      return mAudio2TextManager.getVolume();
    } else {
      return mChattingRecorder.getVolume();
    }
  }
}
