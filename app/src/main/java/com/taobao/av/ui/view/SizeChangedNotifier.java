/*
 * Lets a view report its size changes, with the new and old width and height, to a registered
 * Listener.
 */
package com.taobao.av.ui.view;

import android.view.View;

public interface SizeChangedNotifier {
    void setOnSizeChangedListener(Listener l);
    public interface Listener {
        public abstract void onSizeChanged(View view, int w, int h,
                int oldw, int oldh);
    }
}
