// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IInitializeComponent: starts the security guard.
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {
    /** 0 when started. */
    int initialize(Context context);
}
