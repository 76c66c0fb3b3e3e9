/*
 * Declares the hook an extension implements to receive an App together with its AppLoadResult,
 * plus an Inner helper for calling it by name. Inner.setupMethodInvokeOptimizer gives ExtensionOpt
 * an invoker for AppOnLoadResultPoint.class that matches only "onLoadResult" and casts objects[0]
 * to App and objects[1] to AppLoadResult.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

/**
 * ExtensionPoint of the App load result
 *
 */
public interface AppOnLoadResultPoint extends Extension {
	/**
	 * Has no ThreadType annotation.
	 */
	void onLoadResult(App app, AppLoadResult loadResult);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * The invoker is registered only when this is called.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppOnLoadResultPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // The hash constant is negative, as String.hashCode can be; equals still
                    // confirms the match.
                    if (hashCode == -1212607518 && s.equals("onLoadResult")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // Wrong names throw with message "name@class".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppOnLoadResultPoint) extension).onLoadResult((App) objects[0], (AppLoadResult) objects[1]);
                    // Returns null since the hook is void.
                    return null;
                }
            });
        }
    }
}
