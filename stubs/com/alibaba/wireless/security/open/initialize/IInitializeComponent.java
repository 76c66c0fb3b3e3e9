// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface IInitializeComponent: starts the security guard for the app.
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

public interface IInitializeComponent {
    int initialize(Context context) throws SecException;
}
