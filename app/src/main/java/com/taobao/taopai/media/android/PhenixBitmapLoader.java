// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.PhenixBitmapLoader, beside the app's
// BitmapLoader: the loader on the Phenix image library. That library is not in this build, so getInstance throws and
// the compositors take DefaultBitmapLoader, as they do when Phenix is missing.
package com.taobao.taopai.media.android;

import com.taobao.tixel.api.media.android.BitmapLoader;

public final class PhenixBitmapLoader {

    private PhenixBitmapLoader() {
    }

    public static BitmapLoader getInstance() {
        throw new UnsupportedOperationException("no Phenix image library in this build");
    }
}
