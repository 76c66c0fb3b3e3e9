/*
 * Wraps native calls in one shared instance whose constructor fetches a native handle, which
 * listener registration and removal pass back to native code.
 */
package org.tensorflow.contrib.tmall.task;

public class TaskManager {
  private static TaskManager sInstance = null;

  /**
   * Builds the instance on first call, running nativeGetHandle once; later calls reuse it.
   */
  public static TaskManager getInstance(){
    if (null == sInstance){
      sInstance = new TaskManager();
    }
    return sInstance;
  }

  /**
   * Passes no handle, unlike the listener methods.
   */
  public void initializeAliFeature() {
    //call lib
    nativeInitializeAliFeature();
  }

  public void addListener(Listener paramListener){
    nativeAddListener(nativeHandle, paramListener);
  }
  
  public void removeListener(Listener paramListener){
    nativeRemoveListener(nativeHandle, paramListener);
  }

  private native static long nativeGetHandle();
  private native static void nativeInitializeAliFeature();
  private native static void nativeAddListener(long paramLong, Listener listener);
  private native static void nativeRemoveListener(long paramLong, Listener listener);

  private long nativeHandle = 0;

  private TaskManager(){
    nativeHandle = nativeGetHandle();
  }

}
