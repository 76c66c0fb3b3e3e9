/*
 * Wraps fastjson so neither parsing nor serializing throws. If parsing throws, the raw text comes
 * back, or an empty string when the text is null. A null object, or one that fails to serialize,
 * becomes an empty string.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

@Keep
class JsonParser {
    public JsonParser() {
    }

    public static Object parse(@Nullable String text) {
        try {
            return JSON.parse(text);
        } catch (Exception ignored) {
            return null == text ? "" : text;
        }
    }

    public static String toJSONString(@Nullable Object object) {
        try {
            return null != object ? JSON.toJSONString(object) : "";
        } catch (Exception ignored) {
            return "";
        }
    }
}
