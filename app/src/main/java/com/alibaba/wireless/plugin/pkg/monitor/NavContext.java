/*
 * Holds an Android Context for the navigation monitoring calls.
 */
package com.alibaba.wireless.plugin.pkg.monitor;

import android.content.Context;

public class NavContext {
    Context mContext;
}
