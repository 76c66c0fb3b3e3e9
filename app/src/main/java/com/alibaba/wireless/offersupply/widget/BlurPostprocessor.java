/*
 * Fixes the blur helper's constructor arguments to 25 and 1 for every instance.
 */
package com.alibaba.wireless.offersupply.widget;

import android.content.Context;

import app.bitmap.BlurUtils;

public final class BlurPostprocessor extends BlurUtils {
    public BlurPostprocessor(Context context) {
        super(context, 25, 1);
    }
}
