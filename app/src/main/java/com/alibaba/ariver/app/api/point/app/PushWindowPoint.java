/*
 * Declares the hook an extension implements to handle pushing a window for a Page, given a url and
 * two Bundles, returning a boolean. Inner.setupMethodInvokeOptimizer gives ExtensionOpt an invoker
 * for PushWindowPoint.class that matches only "handlePushWindow", casts objects[0..3] to Page,
 * String, Bundle and Bundle, and returns the answer.
 */
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface PushWindowPoint extends Extension {
	
	/**
	 * Has no ThreadType annotation; returns a primitive boolean.
	 */
	boolean handlePushWindow(Page page, String url, Bundle startParams, Bundle extraParams);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * The invoker is registered only when this runs.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(PushWindowPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Hash compare then equals; only "handlePushWindow" passes.
                    if (hashCode == -1050217486 && s.equals("handlePushWindow")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // E.g. "intercept" on class MyExt throws "intercept@MyExt".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    // The primitive boolean is autoboxed to Boolean to fit the Object return, so
                    // it is never null here.
                    return ((PushWindowPoint) extension).handlePushWindow((Page) objects[0], (String) objects[1], (Bundle) objects[2], (Bundle) objects[3]) ;
                }
            });
        }
    }

}
