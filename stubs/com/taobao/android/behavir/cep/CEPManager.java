// Stand-in for the BehaviR/BehaviX user-behaviour SDK class CEPManager: only what the app calls.
package com.taobao.android.behavir.cep;

public class CEPManager {
    public static void updateCEPFeatureWithString(String arg0, com.alibaba.fastjson.JSONObject arg1) { }
}
