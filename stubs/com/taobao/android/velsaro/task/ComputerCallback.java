// Stand-in for the outside interface ComputerCallback (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

import com.alibaba.fastjson.JSONObject;

public interface ComputerCallback {
    void onError(String a0, String a1, String a2, JSONObject a3);

    void onSuccess(String a0, JSONObject a1);
}
