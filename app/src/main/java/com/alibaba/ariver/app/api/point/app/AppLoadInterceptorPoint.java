/*
 * Declares the hook extensions implement to step into an app load, given the app id, two Bundles
 * and an AppLoadResult, with an Inner helper for name-based calls.
 * Inner.setupMethodInvokeOptimizer gives ExtensionOpt an invoker for AppLoadInterceptorPoint.class
 * that accepts only "intercept" and casts objects[0..3] to String, Bundle, Bundle and
 * AppLoadResult, in the same order as the method's parameters.
 */
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

/**
 * ExtensionPoint of AppLoader
 *
 */
public interface AppLoadInterceptorPoint extends Extension {

	/**
	 * SYNC executor; the result travels through the loadResult argument, since the method is void.
	 */
	@ThreadType(ExecutorType.SYNC)
	void intercept(String appId, Bundle startParams, Bundle extraParams, AppLoadResult loadResult);


    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * The invoker exists only after this is called.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppLoadInterceptorPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // The name "intercept" is shared with BackKeyDownPoint, so the same hash
                    // appears there; each invoker is registered against its own interface class.
                    if (hashCode == 502538434 && s.equals("intercept")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // Any other name throws with "name@class" as message.
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppLoadInterceptorPoint) extension).intercept((String) objects[0], (Bundle) objects[1], (Bundle) objects[2], (AppLoadResult) objects[3]);
                    // The four casts need an array of at least four entries in parameter order, or
                    // a cast or index error is thrown; null goes back since intercept is void.
                    return null;
                }
            });
        }
    }
}
