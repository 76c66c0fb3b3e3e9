/*
 * Returns the Phenix bitmap loader instance and falls back to the default loader when getting it
 * throws anything, Errors as well as exceptions.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.tixel.api.media.android.BitmapLoader;

class BitmapLoaderHelper {

    public static BitmapLoader getBitmapLoader() {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable t) {
            return DefaultBitmapLoader.getInstance();
        }
    }
}
