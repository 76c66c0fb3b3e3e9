// Stand-in for the network SDK interface com.alibaba.anynetwork.callback.IANAsyncProgressCallback (outside code, not in the tree):
// the progress of an upload, in bytes sent of the total.
package com.alibaba.anynetwork.callback;

public interface IANAsyncProgressCallback {
    void onProgress(long current, long total);
}
