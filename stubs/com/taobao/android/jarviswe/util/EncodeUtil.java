// Stand-in for the outside class EncodeUtil (com.taobao.android.jarviswe.util, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.util;

public class EncodeUtil {
    public EncodeUtil() {
    }

    public static EncodeUtil decodeOrangeCompressConfigToJSON(String a0) {
        return new EncodeUtil();
    }
}
