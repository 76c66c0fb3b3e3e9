// Stand-in for the Phenix image-loading SDK's stat helper that the image flow monitor is given (its name as
// the app sees it): it keeps the application context.
package com.taobao.phenix.compat.stat;

import android.content.Context;

public class f {
    private final Context context;

    public f(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
