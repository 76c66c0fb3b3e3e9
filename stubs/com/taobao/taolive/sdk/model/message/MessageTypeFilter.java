// Stand-in for the class com.taobao.taolive.sdk.model.message.MessageTypeFilter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.message;

public class MessageTypeFilter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MessageTypeFilter() {
    }

    public boolean filter(int p0) {
        return false;
    }
}
