/*
 * Declares the hook an extension implements when an App sees an interaction, plus an Inner helper
 * for name-based dispatch. Once Inner.setupMethodInvokeOptimizer runs, ExtensionOpt has an invoker
 * for AppInteractionPoint.class that accepts only "onAppInteraction" and casts objects[0] to App.
 */
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface AppInteractionPoint extends Extension {

    /**
     * Carries no ThreadType annotation, unlike most hooks in this package.
     */
    void onAppInteraction(App app);


    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        /**
         * Call this to register the invoker; Inner's static block does not.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(AppInteractionPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String s, Extension extension, Object[] objects) throws Throwable {
                    int i = -1;
                    int hashCode = s.hashCode();
                    // Quick hash test followed by equals; a null name throws NullPointerException.
                    if (hashCode == 1278653680 && s.equals("onAppInteraction")) {
                        i = 0;
                    }
                    if (i != 0) {
                        // Mismatch message joins the name and the extension's class with "@".
                        throw new ExtensionOpt.MismatchMethodException(s + "@" + extension.getClass().getName());
                    }
                    ((AppInteractionPoint) extension).onAppInteraction((App) objects[0]);
                    // Void hook, so null is returned.
                    return null;
                }
            });
        }
    }
}
