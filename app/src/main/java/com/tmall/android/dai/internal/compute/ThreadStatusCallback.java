package com.tmall.android.dai.internal.compute;

/**
 * Told by a worker thread when its run loop has ended, so its owner can replace it.
 */
public interface ThreadStatusCallback {

  void onDead(ComputeThread thread);
}
