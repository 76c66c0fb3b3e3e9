/*
 * Entry point that returns a new CopyCreator for the given context.
 */
package com.taobao.android.audio;

import android.content.Context;

public class CopyAssets {
    public static CopyCreator with(Context context) {
        return new CopyCreator(context);
    }
}
