/*
 * Reads a named asset of the running application into a byte array, returning null when the asset
 * cannot be opened or holds no bytes.
 */
package com.alibaba.wireless.mx.cache;

import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetsCache implements IMBuildInCache {

    @Override
    public byte[] getBuildInCache(String cache) {
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = AppUtil.getApplication().getResources().getAssets().open(cache);
            // The array is sized from available() and filled by a single read call, so a zero size
            // leads to the null return below.
            int size = is.available();

            bytes = new byte[size];
            is.read(bytes);

            if (size > 0) {
                return bytes;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
