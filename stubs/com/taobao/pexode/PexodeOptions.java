// Stand-in for the outside class PexodeOptions (com.taobao.pexode, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode;

import android.graphics.Bitmap;

public class PexodeOptions {
    public PexodeOptions() {
    }

    /** The bitmap format the decoder uses when none is asked for. */
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
}
