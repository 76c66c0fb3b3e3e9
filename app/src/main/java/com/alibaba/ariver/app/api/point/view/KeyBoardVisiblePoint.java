/*
 * Declares an extension callback taking two strings, a visibility value and a height, and
 * registers with ExtensionOpt a dispatcher that forwards a named call to it. The dispatcher exists
 * only after Inner.setupMethodInvokeOptimizer has been called.
 */
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface KeyBoardVisiblePoint extends Extension {
    /**
     * Both values arrive as String rather than boolean or int, so each implementation does its own
     * parsing.
     */
    void onKeyboardVisible(String visible, String height);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(KeyBoardVisiblePoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // args[0] maps to visible and args[1] to height in that order; an args array
                    // shorter than two throws ArrayIndexOutOfBoundsException before the extension
                    // is reached.
                    if ((methodName.hashCode() == 1015251628 && methodName.equals("onKeyboardVisible") ? 0 : -1) == 0) {
                        ((KeyBoardVisiblePoint) extension).onKeyboardVisible((String) args[0], (String) args[1]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
