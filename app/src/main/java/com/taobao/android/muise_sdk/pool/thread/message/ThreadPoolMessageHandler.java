/*
 * Runs messages on an AsyncHandler instead of a looper and emulates removeMessages with one
 * CancelFlag per what code. Posting takes the live flag for that code, and the queued runnable
 * checks it before forwarding the message to the callback. Cancelling detaches and cancels the
 * flag, so runnables already queued with it are skipped, while later posts get a fresh flag. The
 * fair lock guards the flag array shared by posting and cancelling threads.
 */
package com.taobao.android.muise_sdk.pool.thread.message;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.pool.thread.AsyncHandler;
import com.taobao.android.muise_sdk.pool.thread.CancelFlag;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPoolMessageHandler implements IMessageHandler {
  /**
   * May be null; handleMessage then drops messages.
   */
  private final Handler.Callback callback;
  private final SparseArray<CancelFlag> flagArray = new SparseArray<>();
  private final AsyncHandler handler;
  private final Lock lock = new ReentrantLock(true);

  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  public ThreadPoolMessageHandler(Handler.Callback callback, AsyncHandler handler) {
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void postMessage(final Message msg) {
    // 获取（或新建）当前 what 对应的 CancelFlag，后续操作在线程切换中都可以通过此 Flag 的引用共享
    final CancelFlag cancelFlag = getFlag(msg.what, false);

    handler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            // The flag is only checked at start; a message already being handled is not
            // interrupted.
            if (cancelFlag.isCancelled()) return;
            handleMessage(msg);
          }
        });
  }

  @Override
  public void cancelMessages(int what) {
    // Removing the flag means the next post for this code creates a new one, so only
    // already-queued messages are suppressed.
    CancelFlag flag = getFlag(what, true);
    if (flag != null) {
      flag.cancel();
    }
  }

  /**
   * With remove false, a missing or cancelled flag is replaced so new posts are never born
   * cancelled; with remove true, the flag is detached and returned, or null if none exists.
   */
  private CancelFlag getFlag(int what, boolean remove) {
    lock.lock();
    CancelFlag flag = flagArray.get(what);
    if (remove) {
      if (flag != null) {
        flagArray.remove(what);
      }
    } else {
      if (flag == null || flag.isCancelled()) {
        flag = new CancelFlag();
        flagArray.put(what, flag);
      }
    }
    lock.unlock();
    return flag;
  }

  @Override
  public void postMessageDelayed(final Message message, long delay) {
    // Immediate and delayed posts with the same what share one flag, so one cancel suppresses both
    // kinds.
    final CancelFlag cancelFlag = getFlag(message.what, false);
    handler.postDelayed(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            if (cancelFlag.isCancelled()) return;
            handleMessage(message);
          }
        },
        delay);
  }

  @Override
  public void handleMessage(Message msg) {
    if (callback != null) {
      callback.handleMessage(msg);
    }
  }

  @Override
  public void cancelAllMessages() {
    lock.lock();
    // Each flag is cancelled before the array is cleared, so every queued runnable skips, and
    // later posts start with fresh flags.
    if (flagArray.size() != 0) {
      for (int i = 0, count = flagArray.size(); i < count; i++) {
        CancelFlag flag = flagArray.valueAt(i);
        if (flag != null) {
          flag.cancel();
        }
      }
    }
    flagArray.clear();
    lock.unlock();
  }
}
