// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.manifest.ManifestManager. The engine itself is not here.
// A manifest request starts no download here: it is only given its id (the hash of the page uri),
// which the container later uses to look the manifest up and, finding none, loads it itself.
package com.taobao.pha.core.manifest;

import android.net.Uri;

public class ManifestManager {
    private static final ManifestManager INSTANCE = new ManifestManager();

    public static ManifestManager instance() { return INSTANCE; }

    public int startRequestManifest(Uri uri) {
        return uri == null ? 0 : uri.toString().hashCode();
    }
}
