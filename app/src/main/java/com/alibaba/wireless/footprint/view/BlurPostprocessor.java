/*
 * BlurUtils subclass that always passes 25 and 1 with the given context.
 */
package com.alibaba.wireless.footprint.view;

import android.content.Context;

import app.bitmap.BlurUtils;

public final class BlurPostprocessor extends BlurUtils {
    public BlurPostprocessor(Context context) {
        super(context, 25, 1);
    }
}
