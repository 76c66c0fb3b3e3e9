/*
 * Converts a throwable into the text its printStackTrace produces by writing it through a
 * PrintWriter into an in-memory StringWriter; a null throwable gives an empty string.
 */
package com.taobao.windmill;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LogUtils {

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  public static String getStackTrace(@Nullable Throwable aThrowable) {
    if (aThrowable == null) {
      return "";
    }

    final StringWriter result = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(result);
    try {
      aThrowable.printStackTrace(printWriter);
      // Flushed before the finally block closes both writers, so every printed line is in the
      // buffer that toString reads afterwards.
      printWriter.flush();
      result.flush();
    } finally {
      try {
        result.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      printWriter.close();
    }
    return result.toString();
  }
}
