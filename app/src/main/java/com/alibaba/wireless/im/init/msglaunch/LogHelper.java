/*
 * Static helpers that append text to the caller's StringBuilder and then log the builder's whole
 * content, so reusing one builder logs the accumulated text each time.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.taobao.message.kit.util.MessageLog;

public final class LogHelper {

  public static void appendAndLogError(final StringBuilder stringBuilder, String append,
      String key) {
    stringBuilder.append(append);
    MessageLog.e(key, stringBuilder.toString());
  }

  /**
   * Appends to the caller's builder in place, then logs the whole accumulated text as information.
   */
  public static void appendAndLog(final StringBuilder stringBuilder, String append, String key) {
    stringBuilder.append(append);
    MessageLog.i(key, stringBuilder.toString());
  }

  public static void appendThrowableAndLogError(final Throwable throwable, StringBuilder builder,
      String key, Throwable appendThrowable) {
    // Appends the first throwable's text but hands appendThrowable to the logger.
    builder.append(throwable.toString());
    LogCatUtil.error(key, builder.toString(), appendThrowable);
  }
}
