// Stand-in for the IM SDK class Nav (com.alibaba.mobileim.utility.Nav): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class Nav {
    /** Starts the activity that the intent resolves to, for a result delivered to the activity under requestCode. */
    public static void startActivityWithUri(android.app.Activity activity, android.content.pm.PackageManager pm, android.content.Intent intent, int requestCode) {
        activity.startActivityForResult(resolveActivitySafe(activity, pm, intent), requestCode);
    }

    /** Starts the activity that the intent resolves to, for a result delivered to the fragment under requestCode. */
    public static void startActivityWithUri(androidx.fragment.app.Fragment fragment, android.content.pm.PackageManager pm, android.content.Intent intent, int requestCode) {
        fragment.startActivityForResult(resolveActivitySafe(fragment.getContext(), pm, intent), requestCode);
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
