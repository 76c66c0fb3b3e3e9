// Stand-in for the BehaviR/BehaviX user-behaviour SDK class TryDecisionManager: only what the app calls.
package com.taobao.android.behavir.util.bridge;

public class TryDecisionManager {
    public interface BHRCallback {
        void callback(com.alibaba.fastjson.JSONObject result);
    }
}
