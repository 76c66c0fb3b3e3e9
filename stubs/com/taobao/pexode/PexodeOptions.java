// Stand-in for the outside class PexodeOptions (com.taobao.pexode, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode;

import android.util.Config;

public class PexodeOptions {
    public PexodeOptions() {
    }

    public static final Config CONFIG = null;
}
