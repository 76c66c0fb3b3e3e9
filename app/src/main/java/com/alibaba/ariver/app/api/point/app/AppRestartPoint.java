/*
 * Declares the hook an extension implements when an App restarts, which, unlike most hooks here,
 * returns an AppRestartResult. Inner.setupMethodInvokeOptimizer gives ExtensionOpt an invoker for
 * AppRestartPoint.class that matches only "onAppRestart", casts objects[0..2] to App, Bundle and
 * Bundle, and hands back the implementation's result.
 */
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppRestartResult;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

/**
 * ExtensionPoint of App.onRestart
 *
 */
public interface AppRestartPoint extends Extension {
	
	/**
	 * Tagged ExecutorType.SYNC.
	 */
	@ThreadType(ExecutorType.SYNC)
	AppRestartResult onAppRestart(App app, Bundle startParams, Bundle extraParams);


    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Registration needs this call; the static block does not do it.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppRestartPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Hash compare then equals; only "onAppRestart" passes.
                    if (hashCode == 1275634669 && s.equals("onAppRestart")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // Other names throw MismatchMethodException with "name@class".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    // The implementation's AppRestartResult, null included, is returned unchanged
                    // as the invoker's Object result.
                    return ((AppRestartPoint) extension).onAppRestart((App) objects[0], (Bundle) objects[1], (Bundle) objects[2]) ;
                }
            });
        }
    }

}
