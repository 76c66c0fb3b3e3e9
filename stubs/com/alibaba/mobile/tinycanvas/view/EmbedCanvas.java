// Stand-in for the outside class EmbedCanvas (com.alibaba.mobile.tinycanvas.view, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasListener;

public class EmbedCanvas {
    public EmbedCanvas() {
    }

    public EmbedCanvas(Context a0, Object a1) {
    }

    public void getGCanvasObject() {
    }

    public EmbedCanvas getTinyCanvasWidget() {
        return this;
    }

    public android.view.View getView(Object a0) {
        return null;
    }

    public void onWebViewDestory() {
    }

    public void onWebViewPause() {
    }

    public void onWebViewResume() {
    }

    public void setListener(TinyCanvasListener a0) {
    }
}
