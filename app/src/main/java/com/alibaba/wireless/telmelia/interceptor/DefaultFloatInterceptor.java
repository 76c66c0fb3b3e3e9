/*
 * Terminal chain step that shows the TelmeLia only while the activity is present and not
 * destroyed; it never calls the chain onward.
 */
package com.alibaba.wireless.telmelia.interceptor;

import android.app.Activity;

import com.alibaba.wireless.telmelia.core.TelmeLia;

public class DefaultFloatInterceptor implements Interceptor<TelmeLia> {

    @Override
    public void onInterceptor(Activity activity, final TelmeLia telmeLia, InterceptorChain chain) {
        if (activity != null && !activity.isDestroyed()) {
            telmeLia.show();
        }
    }
}
