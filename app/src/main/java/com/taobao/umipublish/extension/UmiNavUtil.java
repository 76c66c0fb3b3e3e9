package com.taobao.umipublish.extension;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.taobao.android.nav.Nav;

/**
 * Opens a publisher page by URL for a result, from an activity or from a fragment (whose
 * onActivityResult then gets the result).
 */
public final class UmiNavUtil {

    private UmiNavUtil() {
    }

    public static boolean nav(Activity activity, String url, int requestCode) {
        return Nav.from(activity).forResult(requestCode).toUri(url);
    }

    public static boolean nav(Fragment fragment, String url, int requestCode) {
        return Nav.from(fragment.getActivity()).withFragment(fragment).forResult(requestCode).toUri(url);
    }
}
