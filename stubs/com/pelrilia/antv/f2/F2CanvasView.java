// Stand-in for the outside interface F2CanvasView (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

import android.view.View;
import android.widget.TextView;

public interface F2CanvasView {
    void addView(TextView a0, Object a1);

    void destroy();

    View findViewById(int a0);

    android.content.Context getContext();

    <T> T getHeight();

    <T> T getWidth();

    void initCanvasContext();

    void postCanvasDraw();

    void removeView(View a0);

    void setAdapter(Object a0);

    void setZ(int a0);

    public static interface Adapter {
        void onCanvasDraw(F2CanvasView a0);

        void onDestroy();
    }

    public static class ConfigBuilder {
        public ConfigBuilder() {
        }

        public void canvasId(String a0) {
        }
    }
}
