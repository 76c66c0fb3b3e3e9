/*
 * Base class for an op that native code receives: the constructor takes a native handle for this
 * object, subclasses implement func, and finalize releases the handle.
 */
package com.tmall.android.dai;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

public abstract class DBFSFunc {
  static {
    Dog.watch(522, "com.tmall.android:dai");
  }

  /**
   * Nonzero only between construction and finalize.
   */
  private long nativeHandle = 0;

  public DBFSFunc() {
    this.nativeHandle = nativeGetNativeHandle(this);
  }

  private native static void nativeFinalize(long nativeHandle);

  private native static long nativeGetNativeHandle(DBFSFunc context);

  @Keep public abstract Object[] func(String handle, String userId);

  @Override
  protected void finalize() {
    DBFSFunc.nativeFinalize(this.nativeHandle);
    this.nativeHandle = 0;
    try {
      super.finalize();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
