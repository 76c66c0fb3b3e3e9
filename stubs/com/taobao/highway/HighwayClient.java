// Stand-in for the outside class HighwayClient (com.taobao.highway, not served): the members that the app calls, with plain default answers.
package com.taobao.highway;

import org.json.JSONObject;

public class HighwayClient {
    public HighwayClient() {
    }

    public <T> T getName(Object a0) {
        return null;
    }

    public void sendEvent(Object a0, JSONObject a1) {
    }

    public void sendSceneEvents(Object a0) {
    }

    public void sendSceneEvents(Object a0, Object a1) {
    }
}
