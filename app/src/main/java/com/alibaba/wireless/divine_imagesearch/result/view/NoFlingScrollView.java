/*
 * A ScrollView that still scrolls by dragging but drops fling momentum, since its fling override
 * always hands zero velocity to the platform implementation.
 */
package com.alibaba.wireless.divine_imagesearch.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoFlingScrollView extends ScrollView {

    public NoFlingScrollView(Context context) {
        super(context);
    }

    public NoFlingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFlingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoFlingScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void fling(int velocityY) {
        // Passing zero instead of velocityY leaves the content where the finger lifted, rather
        // than letting it glide on.
        super.fling(0);
    }
}
