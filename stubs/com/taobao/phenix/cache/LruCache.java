// Stand-in for the Phenix image-loading SDK class LruCache: only what the app calls.
package com.taobao.phenix.cache;

public class LruCache {
    public void clear() { }
    public int size() { return 0; }
}
