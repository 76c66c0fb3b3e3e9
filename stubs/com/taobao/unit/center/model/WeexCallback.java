// Stand-in for the outside interface WeexCallback (com.taobao.unit.center.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public interface WeexCallback {
    void onData(JSONObject a0, boolean a1, boolean a2);
}
