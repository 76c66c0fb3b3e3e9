// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.IntentSupport: reads a Serializable extra of an
// intent as the given type (null when missing or of another type).
package com.taobao.taopai.utils;

public class IntentSupport {
    private IntentSupport() { }

    public static <T> T getSerializableExtra(android.content.Intent intent, String name, Class<T> type) {
        if (intent == null) {
            return null;
        }
        java.io.Serializable value = intent.getSerializableExtra(name);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
