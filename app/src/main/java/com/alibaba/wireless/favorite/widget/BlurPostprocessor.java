/*
 * Blur processor that passes the given context with fixed arguments 25 and 1 to BlurUtils.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;

import app.bitmap.BlurUtils;

public final class BlurPostprocessor extends BlurUtils {

    public BlurPostprocessor(Context context) {
        super(context, 25, 1);
    }
}
