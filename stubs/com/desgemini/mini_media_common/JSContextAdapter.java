// Stand-in for the outside class JSContextAdapter (com.desgemini.mini_media_common, not served): the members that the app calls, with plain default answers.
package com.desgemini.mini_media_common;

import android.app.Activity;
import androidx.collection.ArrayMap;
import com.alibaba.fastjson.JSONObject;

public class JSContextAdapter {
    public JSContextAdapter() {
    }

    public JSContextAdapter(Object a0, Activity activity, Object a2) {
    }

    public JSContextAdapter(Object a0, Object a1) {
    }

    public JSContextAdapter(Object a0, Object a1, Object a2) {
    }

    public void failed(Object a0) {
    }

    /** The call failed with the status and the error data. */
    public void failed(com.taobao.windmill.module.base.Status status, Object data) {
        failed(data);
    }

    public android.content.Context getContext() {
        return null;
    }

    public void success(ArrayMap a0) {
    }

    public void success(JSONObject a0) {
    }
}
