// Stand-in for the AliVFS file-cache SDK interface CacheKey: only what the app calls.
package com.taobao.alivfssdk.fresco.cache.common;

public interface CacheKey {
    boolean containsUri(android.net.Uri uri);
}
