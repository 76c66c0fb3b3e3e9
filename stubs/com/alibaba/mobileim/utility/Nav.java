// Stand-in for the IM SDK class Nav (com.alibaba.mobileim.utility.Nav): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class Nav {
    public static <T> T startActivityWithUri(android.app.Activity p0, Object p1, android.content.Intent p2, int p3) {
        return null;
    }
}
