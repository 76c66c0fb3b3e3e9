// Stand-in for the outside class BaseJsChannel (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

import com.alibaba.fastjson.JSONObject;

public class BaseJsChannel {
    public BaseJsChannel() {
    }

    /** Answers a canvas call (the token is what the caller gave); a channel that reaches a page overrides it. */
    public void sendResultToJs(Object token, java.util.Map<String, Object> result) {
    }

    /** Sends a canvas event to the page; a channel that reaches a page overrides it. */
    public void sendEventToJs(String eventName, java.util.Map<String, Object> data) {
    }
}
