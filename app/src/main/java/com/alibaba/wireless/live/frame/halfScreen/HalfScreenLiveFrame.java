/*
 * Adds nothing to HalfScreenFrame; the constructor forwards context, view group and height
 * unchanged to the superclass.
 */
package com.alibaba.wireless.live.frame.halfScreen;

import android.content.Context;
import android.view.ViewGroup;

public class HalfScreenLiveFrame extends HalfScreenFrame {
    public HalfScreenLiveFrame(Context context, ViewGroup viewGroup, int height) {
        super(context, viewGroup, height);
    }
}
