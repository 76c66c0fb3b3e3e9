/*
 * Adapts an Android Handler to IMessageHandler by mapping each interface call onto the matching
 * Handler send or remove method, on the given looper.
 */
package com.taobao.android.muise_sdk.pool.thread.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.belrevia.Dog;

public class OSMessageHandler extends Handler implements IMessageHandler {
  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  /**
   * The inherited handleMessage is not overridden, so Handler dispatch offers each message to this
   * callback first.
   */
  public OSMessageHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }

  @Override
  public void postMessage(Message msg) {
    sendMessage(msg);
  }

  @Override
  public void cancelMessages(int what) {
    removeMessages(what);
  }

  @Override
  public void postMessageDelayed(Message message, long delay) {
    this.sendMessageDelayed(message, delay);
  }

  @Override
  public void cancelAllMessages() {
    // A null token makes Handler drop every pending message and callback, whatever its what code.
    removeCallbacksAndMessages(null);
  }
}
