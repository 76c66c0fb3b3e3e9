// Stand-in for the outside interface TinyCanvasListener (com.alibaba.mobile.tinycanvas.widget, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.widget;

import android.view.View;
import com.alibaba.fastjson.JSONObject;

public interface TinyCanvasListener {
    void onCanvasChange();

    void onCanvasCreate();

    void onCanvasInit();

    void onDispose();

    void onFrameReceive();

    void onFrameRenderFinish(String a0, boolean a1);

    void onFrameRenderStart(String a0, boolean a1);

    void onFrameSendFinish();

    void onGestureEvent(View a0, String a1, JSONObject a2);

    void onPause();

    void onResume();
}
