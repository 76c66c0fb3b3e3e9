/*
 * Declares the hook an extension implements to load an app, with its result handed back through a
 * LoadResultCallback rather than a return value. Inner.setupMethodInvokeOptimizer registers with
 * ExtensionOpt an invoker for AppLoadPoint.class that accepts only "loadApp" and casts
 * objects[0..3] to String, Bundle, Bundle and LoadResultCallback. The invoker itself returns null;
 * the AppLoadResult arrives later when the implementation calls onResult.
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
 * ExtensionPoint of App.onLoad
 *
 */
public interface AppLoadPoint extends Extension {

	/**
	 * ThreadType sets value to URGENT_DISPLAY and lists four thread names in transSyncThreadNames.
	 */
	@ThreadType(transSyncThreadNames = {
	        "BIZ_SPECIFIC",
	        "BIZ_SPECIFIC_SCHEDULED",
	        "URGENT",
	        "URGENT_DISPLAY"},
		    value = ExecutorType.URGENT_DISPLAY)
	void loadApp(String appId, Bundle startParams, Bundle extraParams, LoadResultCallback callback);

    /**
     * Receiver for the outcome of loadApp; the implementation passes its AppLoadResult to
     * onResult.
     */
    interface LoadResultCallback {
        void onResult(AppLoadResult loadResult);
    }

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Must run before ExtensionOpt has an invoker for this interface.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppLoadPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Hash compare then equals; only "loadApp" sets i to 0.
                    if (hashCode == 336612187 && s.equals("loadApp")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // E.g. "intercept" on class MyExt throws MismatchMethodException
                        // "intercept@MyExt".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppLoadPoint) extension).loadApp((String) objects[0], (Bundle) objects[1], (Bundle) objects[2], (LoadResultCallback) objects[3]);
                    // Null here says nothing about the load; the result comes through the callback
                    // in objects[3].
                    return null;
                }
            });
        }
    }
}
