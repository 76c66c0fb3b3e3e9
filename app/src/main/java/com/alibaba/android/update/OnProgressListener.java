/*
 * Reports the progress of an operation as one integer.
 */
package com.alibaba.android.update;

public interface OnProgressListener {

    public void onProgress(int progress);
}
