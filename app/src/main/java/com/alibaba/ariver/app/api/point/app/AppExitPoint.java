/*
 * Declares the hook an extension implements when an App exits, and an Inner helper for calling it
 * by name. Inner.setupMethodInvokeOptimizer gives ExtensionOpt an invoker for AppExitPoint.class
 * that matches only "onAppExit" and forwards objects[0] as the App.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

/**
 * ExtensionPoint of App.onExit
 *
 */
public interface AppExitPoint extends Extension {

	/**
	 * Tagged with ExecutorType.SYNC.
	 */
	@ThreadType(ExecutorType.SYNC)
	void onAppExit(App app);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * The invoker is registered only by this call, not when Inner loads.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppExitPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Hash compare is the quick test, equals the exact one; "onAppExit" is the
                    // only accepted name.
                    if (hashCode == 541896704 && s.equals("onAppExit")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // For example "onAppCreate" on class MyExt throws with message
                        // "onAppCreate@MyExt".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppExitPoint) extension).onAppExit((App) objects[0]);
                    // onAppExit returns nothing, so the invoker returns null.
                    return null;
                }
            });
        }
    }
}
