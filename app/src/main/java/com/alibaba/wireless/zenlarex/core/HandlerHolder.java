/*
 * Lazily created process-wide holder of an optional Handler that callers set and read directly.
 */
package com.alibaba.wireless.zenlarex.core;

import android.os.Handler;

import androidx.annotation.Nullable;

public final class HandlerHolder {

  public static HandlerHolder instance;
  @Nullable
  public Handler handler;

  public static synchronized HandlerHolder getInstance() {
    if (instance == null) {
      instance = new HandlerHolder();
    }
    return instance;
  }
}
