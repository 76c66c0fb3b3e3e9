// Stand-in for the Phenix image-loading SDK class f: only what the app calls.
package com.taobao.phenix.cache.memory;

public class f {
    public void b() { }
    public void c() { }
    public android.graphics.Bitmap getBitmap() { return null; }
}
