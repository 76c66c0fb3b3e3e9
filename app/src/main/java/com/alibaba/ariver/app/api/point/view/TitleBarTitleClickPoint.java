/*
 * Declares an extension point with two no-argument callbacks and registers with ExtensionOpt one
 * dispatcher that serves both. Dispatch runs in two phases: the method name is first reduced to an
 * index, and then that index selects which callback to call. Any unknown name throws
 * MismatchMethodException, so the dispatcher never silently ignores a call.
 */
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface TitleBarTitleClickPoint extends Extension {
    void onSubTitleClick();

    void onTitleClick();

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(TitleBarTitleClickPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // i records which method matched: 0 for onTitleClick, 1 for onSubTitleClick
                    // and -1 for none, so the name is resolved once and the call is chosen
                    // separately.
                    int i;
                    int hashCode = methodName.hashCode();
                    // The branch is chosen by hash first, so a hash that matches neither constant
                    // goes straight to -1 without any string comparison.
                    if (hashCode != -415754031) {
                        if (hashCode == 1541130575 && methodName.equals("onTitleClick")) {
                            i = 0;
                        } else {
                            i = -1;
                        }
                    } else {
                        if (methodName.equals("onSubTitleClick")) {
                            i = 1;
                        } else {
                            i = -1;
                        }
                    }
                    // For example, onTitleClick yields i = 0 and calls onTitleClick,
                    // onSubTitleClick yields 1, and a name such as onClose yields -1 and throws
                    // before anything is invoked.
                    if (i != 0) {
                        if (i == 1) {
                            ((TitleBarTitleClickPoint) extension).onSubTitleClick();
                        } else {
                            throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                        }
                    } else {
                        ((TitleBarTitleClickPoint) extension).onTitleClick();
                    }
                    // Both callbacks are void, so every successful dispatch returns null.
                    return null;
                }
            });
        }
    }
}
