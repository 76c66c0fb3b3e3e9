// Stand-in for the outside class EmbedCanvas (com.alibaba.mobile.tinycanvas.view, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import co.nstant.in.cbor.model.Map;

public class EmbedCanvas {
    public EmbedCanvas() {
    }

    public EmbedCanvas(Context a0, Map a1) {
    }

    public EmbedCanvas getTinyCanvasWidget() {
        return this;
    }

    public <T> T getView(Map a0) {
        return null;
    }

    public void onWebViewDestory() {
    }

    public void onWebViewPause() {
    }

    public void onWebViewResume() {
    }
}
