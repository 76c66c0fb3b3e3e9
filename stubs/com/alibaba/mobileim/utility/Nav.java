// Stand-in for the IM SDK class Nav (com.alibaba.mobileim.utility.Nav): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class Nav {
    public static <T> T startActivityWithUri(android.app.Activity p0, Object p1, android.content.Intent p2, int p3) {
        return null;
    }

    /** A copy of the intent made explicit with the activity that the package manager resolves it to; the copy is returned as it is when nothing resolves, so it is never null. */
    public static android.content.Intent resolveActivitySafe(android.content.Context context, android.content.pm.PackageManager pm, android.content.Intent intent) {
        android.content.Intent resolved = new android.content.Intent(intent);
        android.content.ComponentName component = intent.resolveActivity(pm);
        if (component != null) {
            resolved.setComponent(component);
        }
        return resolved;
    }
}
