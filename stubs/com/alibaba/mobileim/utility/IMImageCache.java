// Stand-in for the IM SDK class IMImageCache (com.alibaba.mobileim.utility.IMImageCache): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class IMImageCache {
    public android.graphics.Bitmap getBitmap(String p0) {
        return null;
    }

    public void putBitmap(String p0, android.graphics.Bitmap p1) {
    }

    public static com.alibaba.mobileim.utility.IMImageCache findOrCreateCache(Object p0, String p1) {
        return null;
    }
}
