/*
 * Hands the PHA container its data prefetch pieces: a reused mtop prefetch handler for an empty or
 * "mtop" type, and a fresh triver mtop proxy bound to the controller for "triverMtop". Any other
 * type gets null from either method.
 */
package app.pha.bridge;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.taobao.pha.prefetch.mtop.DefaultMtopPrefetchHandler;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.prefetch.DefaultTriverMtopPrefetchProxy;

public final class PhaDataPrefetchFactory implements IDataPrefetchFactory {
    /**
     * Cached handler, created on the first mtop request and returned to every later one; being
     * public, other code can replace or clear it.
     */
    public DefaultMtopPrefetchHandler prefetchHandler = null;

    /**
     * A null or empty type counts as "mtop", so "" and "mtop" both receive the same single handler
     * instance.
     */
    @MainThread
    @Override
    public final IDataPrefetchHandler createDataPrefetchHandler(String type) {
        //mtop data prefetch
        if (TextUtils.isEmpty(type) || "mtop".equals(type)) {
            if (prefetchHandler == null) {
                prefetchHandler = new DefaultMtopPrefetchHandler();
            }
            return prefetchHandler;
        } else {
            return null;
        }
    }

    @Override
    public final IDataPrefetchProxy createDataPrefetchProxy(@NonNull AppController controller, String type) {
        // A new proxy is built per call, unlike the cached handler; "mtop" or an empty type
        // returns null here.
        if ("triverMtop".equals(type)) {
            return new DefaultTriverMtopPrefetchProxy(controller);
        }
        return null;
    }
}
