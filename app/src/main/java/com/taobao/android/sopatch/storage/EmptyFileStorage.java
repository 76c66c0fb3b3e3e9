/*
 * A FileStorage whose every file lookup returns null and whose cleanup does nothing. Code that
 * gets a null cache file, such as SoPatchCache, skips reading and writing it.
 */
package com.taobao.android.sopatch.storage;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

class EmptyFileStorage implements FileStorage {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    @Override
    public File getSoPatchCacheFile() {
        return null;
    }

    @Override
    public File getZipFile(SoPatchZipText soPatchZipText) {
        return null;
    }

    @Override
    public File getSoFile(SoPatchSoText soPatchSoText) {
        return null;
    }

    @Override
    public File getTmpFile(String file) {
        return null;
    }

    @Override
    public void deleteInvalidFiles() {

    }
}
