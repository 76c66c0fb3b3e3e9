/*
 * Holds one Activity reference, set once in the constructor and returned unchanged by getActivity;
 * no other state is kept.
 */
package com.ali.watchmem.data;

import android.app.Activity;

/**
 * 对Activity的包装，以提供更多扩展信息
 */
public class WatchmemActivityWrapper {
    private final Activity mActivity;

    public WatchmemActivityWrapper(final Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

}
