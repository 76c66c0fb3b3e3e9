// Stand-in for the outside class AliNNKitBaseNet (com.taobao.android.alinnkit.net, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.net;

import com.taobao.android.alinnkit.intf.NetPreparedListener;

public class AliNNKitBaseNet {
    /** The id and files of the model the net was made from, for its monitor records. */
    protected String mModelId;
    protected String mModelFiles;

    public AliNNKitBaseNet() {
    }

    public void release() {
    }

    /**
     * No native inference library is present here, so this always tells the listener that
     * preparing failed and returns true, and the caller stops.
     */
    protected static boolean checkIfNativeUnavailable(NetPreparedListener<?> listener) {
        listener.onFailed(new UnsupportedOperationException("AliNN native library is not available"));
        return true;
    }
}
