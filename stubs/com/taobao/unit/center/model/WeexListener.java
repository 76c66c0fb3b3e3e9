// Stand-in for the outside interface WeexListener (com.taobao.unit.center.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public interface WeexListener {
    void onAppear(JSONObject a0, JSONObject a1, String a2, WeexCallback a3);

    void onClick(JSONObject a0, JSONObject a1, String a2, WeexCallback a3);

    void onCreate(JSONObject a0, JSONObject a1, String a2, WeexCallback a3);

    void onDestroyed();

    void onDisAppear(JSONObject a0, JSONObject a1, String a2, WeexCallback a3);

    void onEvent(JSONObject a0);

    void onLongClick(JSONObject a0, JSONObject a1, String a2, WeexCallback a3);
}
