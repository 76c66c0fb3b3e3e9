/*
 * Inserts a space after each quote-colon-quote sequence, so "a":"b" becomes "a": "b".
 */
package com.taobao.taopai.util;

public class JsonCompat {

    public static final String fixTypeKey(String json) {
        return json.replace("\":\"", "\": \"");
    }
}
