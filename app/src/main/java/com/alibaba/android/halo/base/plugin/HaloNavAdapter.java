/*
 * Host-supplied hook for opening a url from a given Android Context.
 */
package com.alibaba.android.halo.base.plugin;

import android.content.Context;

public interface HaloNavAdapter {
    void navTo(Context context, String url);
}
