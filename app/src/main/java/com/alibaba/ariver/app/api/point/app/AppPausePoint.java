/*
 * Declares the hook an extension implements when an App pauses, and an Inner helper for name-based
 * calls. Inner.setupMethodInvokeOptimizer registers with ExtensionOpt an invoker for
 * AppPausePoint.class that accepts only "onAppPause" and forwards objects[0] as the App.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

/**
 * ExtensionPoint of App.onPause
 *
 */
public interface AppPausePoint extends Extension {
	/**
	 * Tagged ExecutorType.SYNC.
	 */
	@ThreadType(ExecutorType.SYNC)
	void onAppPause(App app);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Nothing is registered until this is called.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppPausePoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Quick hash test, then equals; a null name throws NullPointerException.
                    if (hashCode == -371586220 && s.equals("onAppPause")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // E.g. "onAppResume" on class MyExt throws "onAppResume@MyExt".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppPausePoint) extension).onAppPause((App) objects[0]);
                    // Void hook, so the invoker returns null.
                    return null;
                }
            });
        }
    }
}
