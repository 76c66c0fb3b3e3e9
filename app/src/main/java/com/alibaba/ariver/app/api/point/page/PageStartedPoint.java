/*
 * Declares an extension callback that receives a URL string, and registers with ExtensionOpt a
 * dispatcher mapping the method name onStarted to a direct call. Inner.setupMethodInvokeOptimizer
 * must run before ExtensionOpt holds a dispatcher for this interface.
 */
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface PageStartedPoint extends Extension {
    void onStarted(String url);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(PageStartedPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // Only onStarted is accepted, and args[0] is cast to String, so a null element
                    // passes through as a null URL while a non-String element throws
                    // ClassCastException.
                    if ((methodName.hashCode() == -560905822 && methodName.equals("onStarted") ? 0 : -1) == 0) {
                        ((PageStartedPoint) extension).onStarted((String) args[0]);
                        return null;
                    }
                    // The message joins the requested name and the extension's runtime class, such
                    // as onStop@ followed by that class name.
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
