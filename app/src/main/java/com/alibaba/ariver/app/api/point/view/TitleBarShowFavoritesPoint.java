/*
 * Declares an extension callback taking one boolean flag, marked with the SYNC executor type, and
 * registers with ExtensionOpt a dispatcher that calls it by name. Unlike showClose, which is
 * tagged UI, this callback carries SYNC. Inner.setupMethodInvokeOptimizer performs the
 * registration.
 */
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.wireless.belrevia.Dog;

public interface TitleBarShowFavoritesPoint extends Extension {
    @ThreadType(ExecutorType.SYNC)
    void showFavorites(boolean show);

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(TitleBarShowFavoritesPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // The unboxing via booleanValue() means a missing or null args[0] fails with
                    // an exception instead of defaulting to false.
                    if ((methodName.hashCode() == 1868413914 && methodName.equals("showFavorites") ? 0 : -1) == 0) {
                        ((TitleBarShowFavoritesPoint) extension).showFavorites(((Boolean) args[0]).booleanValue());
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
