/*
 * Declares an extension point that answers a tab bar query through a listener rather than a return
 * value, and registers a dispatcher for it with ExtensionOpt. The caller passes an
 * OnTabBarInfoQueryListener, and the implementation reports back by calling onTabInfoGot with a
 * TabBarModel or by calling showDefaultTabBar.
 */
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.wireless.belrevia.Dog;

public interface TabBarInfoQueryPoint extends Extension {
    void queryTabBarInfo(OnTabBarInfoQueryListener onTabBarInfoQueryListener);

    /**
     * Its two methods are the alternative outcomes of one query: a model was obtained, or the
     * default bar should be shown instead.
     */
    public interface OnTabBarInfoQueryListener {
        void onTabInfoGot(TabBarModel tabBarModel);

        void showDefaultTabBar();
    }

    class Inner {
        static {
            Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        }

        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(TabBarInfoQueryPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                static {
                    Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
                    Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
                }

                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable {
                    // Only the listener is forwarded, and the dispatcher returns null because the
                    // result travels back through the listener, not through doMethodInvoke.
                    if ((methodName.hashCode() == 883016948 && methodName.equals("queryTabBarInfo") ? 0 : -1) == 0) {
                        ((TabBarInfoQueryPoint) extension).queryTabBarInfo((OnTabBarInfoQueryListener) args[0]);
                        return null;
                    }
                    throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                }
            });
        }
    }
}
