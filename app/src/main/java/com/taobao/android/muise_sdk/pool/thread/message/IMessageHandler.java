/*
 * Common contract for posting, delaying, cancelling by what code, and dispatching Android
 * messages.
 */
package com.taobao.android.muise_sdk.pool.thread.message;

import android.os.Message;

public interface IMessageHandler {
  void handleMessage(Message msg);

  void postMessage(Message msg);

  void cancelMessages(int what);

  void cancelAllMessages();

  void postMessageDelayed(Message message, long delay);
}
