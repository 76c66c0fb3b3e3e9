/*
 * Declares the hook an extension implements when the back key is pressed in an App; it returns a
 * Boolean and also extends SimpleSorter. Inner.setupMethodInvokeOptimizer registers with
 * ExtensionOpt an invoker for BackKeyDownPoint.class that accepts only "intercept", casts
 * objects[0] to App and returns the hook's answer.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.extension.SimpleSorter;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

public interface BackKeyDownPoint extends Extension, SimpleSorter {

	/**
	 * SYNC executor; the return type is the boxed Boolean, so an implementation may return null as
	 * well as true or false.
	 */
	@ThreadType(ExecutorType.SYNC)
	Boolean intercept(App app);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Must be called for the invoker to be registered.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(BackKeyDownPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Same name and hash as in AppLoadInterceptorPoint; the cast below ties the
                    // call to this interface's one-argument intercept.
                    if (hashCode == 502538434 && s.equals("intercept")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // Other names throw MismatchMethodException "name@class".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    // The Boolean is passed back as is, null included.
                    return ((BackKeyDownPoint) extension).intercept((App) objects[0]) ;
                }
            });
        }
    }


}
