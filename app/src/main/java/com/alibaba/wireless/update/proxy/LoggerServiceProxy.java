/*
 * A service proxy that builds its base with null, then sets the application context. It returns a
 * new Logger for the name common_logger and null for any other name.
 */
package com.alibaba.wireless.update.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class LoggerServiceProxy extends ServiceProxyBase {
    public LoggerServiceProxy(Context applicationContext) {
        super(null);
        setApplicationContext(applicationContext);
    }

    @Override
    protected Object createServiceDelegate(String name) {
        if (TextUtils.equals(name, "common_logger")) {
            return new Logger();
        }
        return null;
    }
}
