// Stand-in for the outside class BaseConnection (com.taobao.tao.messagekit.base.model, not served): the message kit's
// connection: told what arrives on it (onReceive) and the answers to what it sent (onResponse). The message kit's
// dispatch behind it is not here, so both are logged.
package com.taobao.tao.messagekit.base.model;

import android.util.Log;

import java.util.Map;

public class BaseConnection {
    private static final String TAG = "MessageKitConnection";

    public BaseConnection() {
    }

    public void onReceive(Received a0) {
        Log.d(TAG, "received " + a0);
    }

    public void onResponse(String a0, int a1, Map<String, Object> a2) {
        Log.d(TAG, "response to " + a0 + ": " + a1 + " " + a2);
    }

    /** Data that arrived: its id, kind, tag and bytes. */
    public static class Received {
        public final String dataId;
        public final int type;
        public final String tag;
        public final byte[] data;

        public Received() {
            this(null, 0, null, null);
        }

        public Received(String messageId, int messageType, String messageTag, byte[] payload) {
            dataId = messageId;
            type = messageType;
            tag = messageTag;
            data = payload;
        }

        @Override
        public String toString() {
            return "Received{" + dataId + ", " + type + ", " + tag + ", " + (data == null ? 0 : data.length) + " bytes}";
        }
    }
}
