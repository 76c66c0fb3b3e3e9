/*
 * Holds one JavaScript error and converts it to JSON, cutting message and stack to a length limit
 * while copying url and lineNumber as given.
 */
package com.alibaba.wireless.zenlarex.monitor.jserror;

import com.alibaba.fastjson.JSONObject;

public class WVJSErrorInfo {
    public final String url;
    public final String message;
    public final String lineNumber;
    public final String stack;

    public WVJSErrorInfo(String url, String message, String lineNumber, String stack) {
        this.url = url;
        this.message = message;
        this.lineNumber = lineNumber;
        this.stack = stack;
    }

    public JSONObject toJsonWithLimitSize(int limitSize) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", this.url);
        jsonObject.put("lineNumber", this.lineNumber);
        String subMessage = this.limitText(this.message, limitSize);
        if (subMessage != null) {
            jsonObject.put("message", subMessage);
        }
        String subStack = this.limitText(this.stack, limitSize);
        if (subStack != null) {
            jsonObject.put("stack", subStack);
        }
        return jsonObject;
    }

    private String limitText(String text, int maxLength) {
        // A limit of 0 returns null, so toJsonWithLimitSize leaves the key out. A limit of -1, or
        // null or empty text, returns the text unchanged. Otherwise a 300-character text with
        // limit 256 keeps its first 256 characters.
        if (maxLength == 0) return null;
        if (text == null || text.isEmpty() || maxLength == -1) {
            return text;
        }
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
