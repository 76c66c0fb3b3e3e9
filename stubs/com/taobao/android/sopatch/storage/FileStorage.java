// Stand-in for the outside interface FileStorage (com.taobao.android.sopatch.storage, not served): where the
// so-patch files live (the cache file, a zip, a so, a temporary file) and the cleanup of stale ones; the tree's
// EmptyFileStorage implements it.
package com.taobao.android.sopatch.storage;

import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

public interface FileStorage {
    File getSoPatchCacheFile();

    File getZipFile(SoPatchZipText soPatchZipText);

    File getSoFile(SoPatchSoText soPatchSoText);

    File getTmpFile(String file);

    void deleteInvalidFiles();
}
