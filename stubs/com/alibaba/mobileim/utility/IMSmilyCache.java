// Stand-in for the IM SDK class IMSmilyCache (com.alibaba.mobileim.utility.IMSmilyCache): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

@SuppressWarnings("unchecked")
public class IMSmilyCache {
    private static Object instance;

    public static void prepare(Object p0) {
    }

    public void recycle() {
    }

    public CharSequence getSmilySpan(Object p0, String p1, int p2) {
        return null;
    }

    public boolean containsGif(String p0) {
        return false;
    }

    public void saveGif(String p0, java.util.List p1) {
    }

    public void getGifSmilyUrl(int p0) {
    }

    public static <T> T getInstance() {
        return (T) instance;
    }
}
