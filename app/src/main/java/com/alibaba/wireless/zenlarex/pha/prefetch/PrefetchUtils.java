/*
 * Starts fetching the manifest for a page URI early by handing the URI to the shared manifest
 * manager.
 */
package com.alibaba.wireless.zenlarex.pha.prefetch;

import android.net.Uri;

import com.taobao.pha.core.manifest.ManifestManager;

/**
 * Util class for prefetch
 */
public class PrefetchUtils {
    public static void preFetchManifest(Uri uri) {
        ManifestManager.instance().startRequestManifest(uri);
    }
}
