// Stand-in for the outside class Callback1Arg (com.taobao.android.pie.aki.callback, not served): the members that the app calls, with plain default answers.
package com.taobao.android.pie.aki.callback;

import com.alibaba.fastjson.JSONObject;

public class Callback1Arg<T, U> {
    public Callback1Arg() {
    }

    public void call(JSONObject a0) {
    }

    public void call(Object a0) {
    }

    public void call(String a0) {
    }
}
