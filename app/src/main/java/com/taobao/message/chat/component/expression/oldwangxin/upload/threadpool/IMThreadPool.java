/*
 * Runs the upload library's background work on the app's ThreadPoolManager: each Runnable is
 * wrapped in a BaseRunnable whose execute() just calls run(), then queued with doAsyncRun.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.threadpool;

import com.alibaba.sharkupload.core.threadpool.IThreadPool;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

public class IMThreadPool implements IThreadPool {

  @Override
  public void execute(final Runnable runnable) {
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        runnable.run();
      }
    });
  }

}
