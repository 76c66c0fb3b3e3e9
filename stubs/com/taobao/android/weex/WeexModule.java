// Stand-in for the Weex 2 SDK interface com.taobao.android.weex.WeexModule. The engine itself is not here.
package com.taobao.android.weex;

public interface WeexModule {
    default void onInit(String p0, com.taobao.android.weex.WeexModuleInterface p1) { }
    default void onMainThreadDestroy() { }
    default void onJSThreadDestroy() { }
}
