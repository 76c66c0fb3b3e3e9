// Stand-in for the IM SDK class ImLongConnectionProcessor (com.taobao.tao.amp.service): takes the AMP pushes that arrive over the IM long connection; with no AMP engine here a push is logged and dropped (only the members that the app calls).
package com.taobao.tao.amp.service;

import android.util.Log;

import java.util.Map;

public class ImLongConnectionProcessor {
    private static final String TAG = "ImLongConnProcessor";

    public void onData(String ownerId, byte[] body, Map<String, String> header) {
        Log.i(TAG, "no AMP engine: push of " + (body == null ? 0 : body.length) + " bytes for " + ownerId + " dropped");
    }
}
