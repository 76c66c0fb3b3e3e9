// Stand-in for the LWP (long-link IM protocol) SDK class MessageFactory: a message as a Bundle (for the link's service in another process) and back; ChunkedBundle gathers a payload that came in several bundles.
package com.selrovel.protocol.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageFactory {
    private MessageFactory() {}

    public static Bundle toBundle(Message2<?, ?> message) {
        Bundle bundle = new Bundle();
        if (message instanceof Request) {
            bundle.putString("url", ((Request) message).url());
        } else {
            bundle.putInt("status", (Integer) message.startLine());
        }
        MessageID mid = message.getMessageID();
        if (mid != null) {
            bundle.putString("mid", mid.getId());
            bundle.putInt("mid-seq", mid.getSeq());
        }
        Bundle headers = new Bundle();
        for (Map.Entry<String, List<String>> e : message.getHeaders().entrySet()) {
            headers.putStringArrayList(e.getKey(), new ArrayList<String>(e.getValue()));
        }
        bundle.putBundle("headers", headers);
        bundle.putByteArray("payload", message.payload());
        return bundle;
    }

    /** The Request (a bundle with a url) or Response (one with a status) that toBundle wrote. */
    public static Message2 fromBundle(Bundle bundle) {
        String id = bundle.getString("mid");
        MessageID mid = id == null ? null : new MessageID(id, bundle.getInt("mid-seq"));
        Message2 message = bundle.containsKey("url")
                ? new Request(bundle.getString("url"), mid)
                : new Response(bundle.getInt("status"), mid);
        Bundle headers = bundle.getBundle("headers");
        if (headers != null) {
            for (String name : headers.keySet()) {
                List<String> values = headers.getStringArrayList(name);
                if (values != null) for (String v : values) message.header(name, v);
            }
        }
        message.payload(bundle.getByteArray("payload"));
        return message;
    }

    /** The chunks of one payload, by sequence number; complete once all total chunks are in. */
    public static final class ChunkedBundle {
        public Bundle bundle;
        public int total;
        public final List<byte[]> chunks = new ArrayList<byte[]>();

        public void add(int seq, byte[] payload) {
            while (chunks.size() <= seq) chunks.add(null);
            chunks.set(seq, payload);
        }

        public boolean isComplete() {
            if (total <= 0 || bundle == null || chunks.size() < total) return false;
            for (int i = 0; i < total; i++) if (chunks.get(i) == null) return false;
            return true;
        }
    }
}
