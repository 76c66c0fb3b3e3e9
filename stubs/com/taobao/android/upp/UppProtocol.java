// Stand-in for the outside class UppProtocol (com.taobao.android.upp, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp;

import com.alibaba.fastjson.JSONObject;

public class UppProtocol {
    public UppProtocol() {
    }

    public static class Callback {
        public Callback() {
        }

        public void onResult(JSONObject a0) {
        }
    }

    public static class Callback2 {
        public Callback2() {
        }
    }

    public static class SceneCallback {
        public SceneCallback() {
        }
    }
}
