package com.alibaba.wireless.media;

public class ResIdResolver {
 static {
  // The native method below resolves only after this library has loaded.
  System.loadLibrary("mobisec");
 }

 /**
  * resolves a resource id from its key in native code
  */
 public static native int getResId_native(String resIdKey);

 /**
  * resolves a resource id by removing the 65536 offset
  */
 public static int getResId_java(int resIdKey) {
  // For example, a key of 65537 gives id 1.
  return resIdKey - 65536;
 }
}
