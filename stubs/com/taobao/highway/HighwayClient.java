// Stand-in for the outside class HighwayClient (com.taobao.highway, not served): the members that the app calls, with plain default answers.
package com.taobao.highway;

import org.json.JSONObject;

public class HighwayClient {
    public HighwayClient() {
    }

    public java.lang.String getName(String a0) {
        return null;
    }

    public void sendEvent(String a0, JSONObject a1) {
    }

    public void sendEvent(String a0, boolean a1, JSONObject a2) {
    }

    public void sendBatchEvents(String a0) {
    }

    public void sendSceneEvents(String a0) {
    }

    public void sendSceneEvents(String a0, String a1) {
    }
}
