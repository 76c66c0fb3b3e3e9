/*
 * Declares a no-argument extension callback and registers with ExtensionOpt a dispatcher that
 * invokes it by name. Inner.setupMethodInvokeOptimizer must be called for that dispatcher to be
 * registered.
 */
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface TitleBarCloseClickPoint extends Extension {
    /**
     * It takes no arguments, so the dispatcher never reads args, and a null or empty array still
     * reaches onCloseClick.
     */
    void onCloseClick();

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(TitleBarCloseClickPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    if ((methodName.hashCode() == 1252938159 && methodName.equals("onCloseClick") ? 0 : -1) == 0) {
                        ((TitleBarCloseClickPoint) extension).onCloseClick();
                        return null;
                    }
                    // Any name other than onCloseClick ends here, with the name and extension
                    // class in the message, and nothing is invoked.
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
