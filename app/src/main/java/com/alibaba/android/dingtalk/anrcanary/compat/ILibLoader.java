/*
 * Loads a native library by name; fixGetStacktrace uses it instead of System.loadLibrary.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface ILibLoader {
  void loadLibrary(String libName);
}
