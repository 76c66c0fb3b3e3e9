/*
 * Adds nothing to HalfScreenFrame; the constructor hands context, the stub view group and height
 * straight to the superclass.
 */
package com.alibaba.wireless.live.frame.halfScreen;

import android.content.Context;
import android.view.ViewGroup;

public class HalfScreenReplayFrame extends HalfScreenFrame {
    public HalfScreenReplayFrame(Context context, ViewGroup stub, int height) {
        super(context, stub, height);
    }
}
