// Stand-in for the router class com.taobao.android.nav.Nav: turns a URL into a VIEW intent for this app
// (with extras, flags, request code), lets the registered hookers see it, and starts the activity that
// resolves it. Some callers use the router's short member names (b, c, e, f, a, d, j); they are kept
// here with the meaning their call sites give them.
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.List;

public class Nav {
    private static final String TAG = "Nav";

    /** Hookers by priority; a hooker returning false stops the navigation. */
    public static final SparseArray<NavHooker> j = new SparseArray<NavHooker>();

    public interface NavHooker {
        boolean hook(Context context, Intent intent);
    }

    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    private final Context context;
    /** The intent being built. */
    public final Intent c = new Intent(Intent.ACTION_VIEW);
    /** When set, the intent is not limited to this app's package. */
    public boolean f;
    private Fragment fragment;
    private int requestCode = -1;

    public Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static Nav b(Context context) {
        return from(context);
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            c.putExtras(extras);
        }
        return this;
    }

    public Nav f(Bundle extras) {
        return withExtras(extras);
    }

    public Nav withFlags(int flags) {
        c.addFlags(flags);
        return this;
    }

    public Nav withCategory(String category) {
        c.addCategory(category);
        return this;
    }

    public Nav withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /** Lets the intent leave this app's package. */
    public Nav allowEscape() {
        f = true;
        return this;
    }

    public Nav disableTransition() {
        c.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Nav a(int requestCode) {
        return forResult(requestCode);
    }

    public Intent intentForUri(String uri) {
        return uri == null ? null : intentForUri(Uri.parse(uri));
    }

    public Intent intentForUri(Uri uri) {
        return c(true, uri);
    }

    /** The intent for the URI; with forceInApp it is limited to this app's package. */
    public Intent c(boolean forceInApp, Uri uri) {
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(c);
        intent.setData(uri);
        if ((forceInApp || !f) && context != null) {
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    public boolean toUri(String uri) {
        return uri != null && toUri(Uri.parse(uri.trim()));
    }

    public boolean e(String uri) {
        return toUri(uri);
    }

    public boolean d(Uri uri) {
        return toUri(uri);
    }

    public boolean start(Uri uri) {
        return toUri(uri);
    }

    /** Starts the activity for the URI; false when nothing in the app handles it or a hooker stops it. */
    public boolean toUri(Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = c(false, uri);
        for (int i = 0; i < j.size(); i++) {
            NavHooker hooker = j.valueAt(i);
            if (hooker != null && !hooker.hook(context, intent)) {
                return false;
            }
        }
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(intent, 0);
        if (targets == null || targets.isEmpty()) {
            Log.w(TAG, "no activity for " + uri);
            return false;
        }
        try {
            if (requestCode >= 0 && fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot start " + uri, e);
            return false;
        }
    }
}
