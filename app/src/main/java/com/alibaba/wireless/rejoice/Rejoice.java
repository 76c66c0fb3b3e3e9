/*
 * Initializes SoLoader with the given context so native libraries can be loaded later.
 */
package com.alibaba.wireless.rejoice;

import android.content.Context;

import com.facebook.soloader.SoLoader;

public class Rejoice {

    public static void init(Context context) {
        SoLoader.init(context, false);
    }
}
